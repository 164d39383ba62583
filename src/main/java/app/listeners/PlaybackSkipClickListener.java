package app.listeners;

import android.view.View;

import app.interfaces.AudioControlsListener;

import ie.obvotra.insight.Components.PlaybackControls;

/**
 * kind 0 is the subtitles button and any other kind the forward button. With no listener the click
 * does nothing.
 */
public final class PlaybackSkipClickListener implements View.OnClickListener {
    public final PlaybackControls controls;
    public final int kind;

    public PlaybackSkipClickListener(PlaybackControls playbackControls, int kind) {
        this.kind = kind;
        this.controls = playbackControls;
    }

    @Override
    public final void onClick(View view) {
        // kind is fixed at construction, so each button keeps one action for its lifetime.
        switch(kind) {
            case 0:
                AudioControlsListener audioControlsListener = this.controls.listener;
                if (audioControlsListener != null) {
                    audioControlsListener.onControlsToggled();
                }
                break;
            default:
                AudioControlsListener audioControlsListener2 = this.controls.listener;
                if (audioControlsListener2 != null) {
                    audioControlsListener2.onForwardClicked();
                }
                break;
        }
    }
}
