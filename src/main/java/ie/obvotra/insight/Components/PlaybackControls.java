/*
 * Compound playback bar with subtitles, rewind, play, pause, forward and audio buttons inflated
 * from a layout. Each button gets a click listener from the app.listeners or app.clicks packages,
 * built with this control and an integer code, so what each press does is decided in those
 * classes. updateButtonStates shows player state in the buttons' visuals. Two XML attributes
 * decide whether the subtitles and audio toggles are usable at all. The listener field is set by
 * setListener and is not read within this class.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.clicks.ClickListener;

import app.listeners.PlaybackSeekClickListener;
import app.listeners.PlaybackSkipClickListener;
import app.listeners.ScreenActionClickListener;


import app.interfaces.AudioControlsListener;

import ie.obvotra.insight.R;

public class PlaybackControls extends LinearLayout {
    public AudioControlsListener listener;
    public ImageButton subtitlesButton;
    public ImageButton rewindButton;
    public ImageButton playButton;
    public ImageButton pauseButton;
    public ImageButton forwardButton;
    public ImageButton audioButton;


    public PlaybackControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.component_playback_controls, this);

        subtitlesButton = this.findViewById(R.id.btnToggleSubtitles);
        rewindButton = this.findViewById(R.id.btnRewind);
        playButton = this.findViewById(R.id.btnPlay);
        pauseButton = this.findViewById(R.id.btnPause);
        forwardButton = this.findViewById(R.id.btnForward);
        audioButton = this.findViewById(R.id.btnToggleAudio);

        // Subtitles and forward share PlaybackSkipClickListener with codes 0 and 1, and rewind and
        // audio share PlaybackSeekClickListener with codes 0 and 1, so within each pair only the
        // code differs.
        subtitlesButton.setOnClickListener(new PlaybackSkipClickListener(this, 0));
        rewindButton.setOnClickListener(new PlaybackSeekClickListener(this, 0));
        playButton.setOnClickListener(new ClickListener(5, this));
        pauseButton.setOnClickListener(new ScreenActionClickListener(this, 2));
        forwardButton.setOnClickListener(new PlaybackSkipClickListener(this, 1));
        audioButton.setOnClickListener(new PlaybackSeekClickListener(this, 1));

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PlaybackControls);
        // Index 1 of the PlaybackControls styleable controls the subtitles toggle and index 0 the
        // audio toggle; both default to true, so a tag without these attributes shows both.
        Boolean subsEnabled = ta.getBoolean(1, true);
        Boolean audioEnabled = ta.getBoolean(0, true);

        setToggleSubtitlesEnabled(subsEnabled);
        setToggleAudioEnabled(audioEnabled);
        // The TypedArray is recycled only after both values have been read into locals.
        ta.recycle();
    }

    /**
     * Each argument is tri-state, and null leaves that part untouched; e.g.
     * updateButtonStates(true, null, null) swaps to the pause button and keeps both toggle
     * backgrounds as they were.
     */
    public final void updateButtonStates(Boolean updatePlayPause, Boolean subtitlesOn, Boolean audioOn){
        if(updatePlayPause != null){
            // True means playing: play is hidden and pause is shown, and GONE frees play's space
            // so pause takes its place.
            if(updatePlayPause == true){
                this.playButton.setVisibility(GONE);
                this.pauseButton.setVisibility(VISIBLE);
            }
            else{
                this.playButton.setVisibility(VISIBLE);
                this.pauseButton.setVisibility(GONE);
            }
        }

        if(subtitlesOn != null){
            if(subtitlesOn == true){
                this.subtitlesButton.setBackgroundResource(R.drawable.playback_subtitles_enabled);
            }
            else{
                this.subtitlesButton.setBackgroundResource(R.drawable.playback_subtitles_disabled);
            }
        }

        if(audioOn != null){
            if(audioOn == true){
                this.audioButton.setBackgroundResource(R.drawable.playback_audio_enabled);
            }
            else{
                this.audioButton.setBackgroundResource(R.drawable.playback_audio_disabled);
            }
        }
    }

    public void setListener(AudioControlsListener listener){
        this.listener = listener;
    }

    /**
     * A disabled toggle uses INVISIBLE rather than GONE, so it keeps its space and the other
     * buttons do not shift; it is also made unclickable.
     */
    public void setToggleAudioEnabled(Boolean enabled){
        if(enabled){
            audioButton.setVisibility(View.VISIBLE);
            audioButton.setClickable(true);
        }
        else{
            audioButton.setVisibility(View.INVISIBLE);
            audioButton.setClickable(false);
        }
    }

    /**
     * Follows the same rule as setToggleAudioEnabled, for the subtitles button.
     */
    public void setToggleSubtitlesEnabled(Boolean enabled){
        if(enabled){
            subtitlesButton.setVisibility(View.VISIBLE);
            subtitlesButton.setClickable(true);
        }
        else{
            subtitlesButton.setVisibility(View.INVISIBLE);
            subtitlesButton.setClickable(false);
        }
    }
}
