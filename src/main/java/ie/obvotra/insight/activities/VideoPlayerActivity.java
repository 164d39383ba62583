/*
 * Full-screen video screen. On create it looks up its views, wires the playback buttons to send
 * each command to media channels 1 and 3, and registers for the TextureView's surface callbacks.
 * Once the surface exists and the launch extras gave a content id, it requests that content from
 * the API behind a loader. Channel callbacks then drive the UI: onReady hides the loader,
 * onProgress sizes the video view once per configuration, onStateChanged updates controls,
 * progress and subtitles and auto-hides the controls, and onFinished rewinds channel 3. The
 * callbacks and click handlers share lastInteractionTime, controlsVisible and layoutApplied.
 */
package ie.obvotra.insight.activities;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import network.ApiClient;

import app.callbacks.BottomBarActivity;
import app.callbacks.VideoContentCallback;

import bindings.VideoPlayerBinding;

import app.ui.clicks.ClickHandler;

import app.listeners.ScreenActionClickListener;
import app.listeners.ValueAnimatorDispatcher;

import ie.obvotra.insight.Components.PlaybackControls;
import ie.obvotra.insight.Components.ProgressIndicator;
import ie.obvotra.insight.Components.SubtitleBar;
import ie.obvotra.insight.R;
import ie.obvotra.insight.services.PlaybackControlsService;

import app.interfaces.AudioControlsListener;
import app.listeners.MediaChannelListener;

import models.Subtitle;

import timber.log.Timber;

/**
 * Acts as both the TextureView surface listener and the media channel listener, so surface and
 * playback events both arrive on this activity.
 */
public class VideoPlayerActivity extends BottomBarActivity implements TextureView.SurfaceTextureListener, MediaChannelListener {

    /**
     * Starts false, so the first toolbox tap calls addToToolbox; btnToolboxOnClick flips it after
     * each add or remove.
     */
    public Boolean favourite = false;
    /**
     * Tracks the subtitle bar only, flipped by the controls-toggle button and separate from
     * controlsVisible.
     */
    public Boolean infoVisible = true;
    /**
     * True while the information panel, playback controls and progress bar are shown;
     * onStateChanged's auto-hide sets it false and textureView_onClick toggles it.
     */
    public Boolean controlsVisible = true;
    /**
     * When true, the end of channel 1 opens FeedbackActivity for this content.
     */
    public Boolean feedbackPending = false;
    public Boolean playbackStarted = false;
    /**
     * Uptime milliseconds (SystemClock, the clock the channel's progress updates run on) of the
     * last user action. onStateChanged hides the controls once more than 5000 ms have passed while
     * playing.
     */
    public long lastInteractionTime;

    /**
     * Read from the launch extras in onStart; if reading throws it keeps its old value, 0 on first
     * start, and onSurfaceTextureAvailable then skips the content request.
     */
    public int contentId;
    /**
     * Wraps the TextureView's texture; created when the texture becomes available and released
     * when it is destroyed.
     */
    public Surface surface;
    /**
     * Set once onProgress has sized the video view for the current configuration;
     * onConfigurationChanged clears it so the next progress report resizes again.
     */
    public Boolean layoutApplied = false;

    /**
     * Assigned only after every view lookup in onCreate succeeds.
     */
    public VideoPlayerBinding binding;   // UI

    //region Activity Lifecycle Overrides
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = inflateContent(R.layout.activity_video_player);

        // Look up every view of the layout, remembering the id of the one being looked up
        int missingId = R.id.btnClose;
        // Each lookup sits inside the previous one's null check, and missingId moves forward just
        // before it, so the first null lookup drops control to the throw naming that view; if
        // llInformation is absent, missingId holds R.id.llInformation at the throw.
        ImageButton btnClose = (ImageButton) ApiClient.findChildViewById(rootView, R.id.btnClose);
        if (btnClose != null) {
            missingId = R.id.btnToolbox;
            ImageButton btnToolbox = (ImageButton) ApiClient.findChildViewById(rootView, R.id.btnToolbox);
            if (btnToolbox != null) {
                missingId = R.id.llInformation;
                LinearLayout llInformation = (LinearLayout) ApiClient.findChildViewById(rootView, R.id.llInformation);
                if (llInformation != null) {
                    missingId = R.id.playbackControls;
                    PlaybackControls playbackControls = (PlaybackControls) ApiClient.findChildViewById(rootView,
                            R.id.playbackControls);
                    if (playbackControls != null) {
                        missingId = R.id.progressIndicator;
                        ProgressIndicator progressIndicator = (ProgressIndicator) ApiClient.findChildViewById(rootView,
                                R.id.progressIndicator);
                        if (progressIndicator != null) {
                            missingId = R.id.subtitleBar;
                            SubtitleBar subtitleBar = (SubtitleBar) ApiClient.findChildViewById(rootView, R.id.subtitleBar);
                            if (subtitleBar != null) {
                                missingId = R.id.textureView;
                                TextureView textureView = (TextureView) ApiClient.findChildViewById(rootView, R.id.textureView);
                                if (textureView != null) {
                                    missingId = R.id.txtAuthorName;
                                    TextView txtAuthorName = (TextView) ApiClient.findChildViewById(rootView, R.id.txtAuthorName);
                                    if (txtAuthorName != null) {
                                        missingId = R.id.txtTitle;
                                        TextView txtTitle = (TextView) ApiClient.findChildViewById(rootView, R.id.txtTitle);
                                        if (txtTitle != null) {
                                            // The root of the layout must be a RelativeLayout
                                            RelativeLayout rootLayout = (RelativeLayout) rootView;
                                            // Reached only when all nine views were found.
                                            binding = new VideoPlayerBinding(btnClose, btnToolbox, llInformation,
                                                    playbackControls, progressIndicator, subtitleBar, textureView,
                                                    txtAuthorName, txtTitle);
                                            hideOverlay();

                                            // Every handler calls recordInteraction, restarting
                                            // the 5000 ms auto-hide countdown that onStateChanged
                                            // checks.
                                            binding.playbackControls.setListener(new AudioControlsListener() {
                                                @Override
                                                public void onPlayClicked() {
                                                    // Transport commands go to both channel 1 and
                                                    // channel 3 so the two move together.
                                                    sendServiceAction(1, "PLAY");
                                                    sendServiceAction(3, "PLAY");
                                                    recordInteraction();
                                                }

                                                @Override
                                                public void onPauseClicked() {
                                                    sendServiceAction(1, "PAUSE");
                                                    sendServiceAction(3, "PAUSE");
                                                    recordInteraction();
                                                }

                                                @Override
                                                public void onRewindClicked() {
                                                    sendServiceAction(1, "REWIND");
                                                    sendServiceAction(3, "REWIND");
                                                    recordInteraction();
                                                }

                                                @Override
                                                public void onForwardClicked() {
                                                    sendServiceAction(1, "FORWARD");
                                                    sendServiceAction(3, "FORWARD");
                                                    recordInteraction();
                                                }

                                                @Override
                                                public void onAudioClicked() {
                                                    // Only channel 1 gets the audio toggle; channel 3's
                                                    // mute state reaches the controls through
                                                    // onStateChanged.
                                                    sendServiceAction(1, "TOGGLE_AUDIO");
                                                    recordInteraction();
                                                }

                                                @Override
                                                public void onControlsToggled() {
                                                    // Shows or hides only the subtitle bar, not the
                                                    // views that controlsVisible covers.
                                                    infoVisible = !infoVisible;
                                                    if (infoVisible) {
                                                        binding.subtitleBar.setVisibility(View.VISIBLE);
                                                    } else {
                                                        binding.subtitleBar.setVisibility(View.GONE);
                                                    }
                                                    binding.playbackControls.updateButtonStates(null, infoVisible, null);

                                                    recordInteraction();
                                                }
                                            });

                                            binding.btnClose.setOnClickListener(new ScreenActionClickListener(this, 14));
                                            binding.btnToolbox.setOnClickListener(new ClickHandler(13, this));
                                            // From here the TextureView reports surface creation,
                                            // resizing, frames and destruction to the four
                                            // overrides below.
                                            binding.textureView.setSurfaceTextureListener(this);
                                            // Returning here skips the throw, which runs only when
                                            // a lookup failed.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the id in package:type/entry form, so the message names the
        // missing view.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Stamps the interaction time when the screen starts, so the auto-hide waits more than
        // 5000 ms from here.
        recordInteraction();

        // Get the content id from the bundle
        try {
            Bundle extras = getIntentExtras();
            // Bundle.getInt returns 0 for an absent key; any exception is caught and shown as a
            // toast instead of closing the screen.
            contentId = extras.getInt("id");
        }
        catch (Exception ex) {
            showToast("Error retrieving content id - " + ex.getMessage());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Sends a HIDE action to PlaybackControlsService, then stops both channels this screen
        // drives.
        Intent serviceIntent = new Intent(this, PlaybackControlsService.class);
        serviceIntent.setAction("HIDE");
        startService(serviceIntent);

        stopMediaChannel(1);
        stopMediaChannel(3);
    }
    //endregion

    //region Texture View Overrides
    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Kept on the activity, which is handed to VideoContentCallback below;
        // onSurfaceTextureDestroyed releases it.
        surface = new Surface(surfaceTexture);

        // The request needs both a surface and a positive id; the loader shown here is hidden by
        // onReady when channel 1 is ready.
        if (contentId > 0) {
            // Get details of the content that is to be played
            showLoader("Loading");
            // The path is built from the id, so id 42 requests app/contents/42, and the reply goes
            // to VideoContentCallback holding this activity.
            ApiClient.get("app/contents/" + contentId, null, new VideoContentCallback(this));
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Releases the wrapping Surface before the texture; returning true tells the TextureView
        // nothing will render into this texture afterwards.
        if (surface != null) {
            surface.release();
        }
        surfaceTexture.release();
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Runs on every new frame, so this logs once per frame.
        Timber.d("Texture updated");
    }
    //endregion

    //region Click Handlers
    public void btnCloseOnClick(View v) {
        this.onBackPressed();
    }

    public void btnToolboxOnClick(View v) {
        // Chooses add or remove from the state before the tap, then flips it: from false, the
        // first tap adds contentId and the second removes it.
        if (favourite) {
            removeFromToolbox(contentId);
        }
        else {
            addToToolbox(contentId);
        }
        favourite = !favourite;

        // Uses the flipped value: heart when favourite, empty heart otherwise.
        updateFavouriteIcon();
    }
    //endregion

    //region Media Channel Listener Overrides
    @Override
    public final void onStateChanged(int channel, Boolean isPlaying, int position, int duration, Boolean audioEnabled) {
        // Channel 1 drives play state, mute state, progress, subtitles and auto-hide; channel 3
        // only updates the mute state.
        if (channel == 1) {
            binding.playbackControls.updateButtonStates(isPlaying, null, null);
            binding.playbackControls.updateButtonStates(null, null, audioEnabled);
            binding.progressIndicator.updateProgress(position, duration);

            // Show the subtitle covering the current position, or hide the subtitle text
            SubtitleBar subtitleBar = binding.subtitleBar;
            // Cues match with inclusive bounds and the first match wins: with cues 0 to 2000 and
            // 2000 to 4000, position 2000 shows the first; a null array or no match hides the
            // text.
            Subtitle[] subtitles = subtitleBar.subtitles;
            boolean subtitleShown = false;
            if (subtitles != null) {
                for (Subtitle subtitle : subtitles) {
                    if (position >= subtitle.start && position <= subtitle.end) {
                        subtitleBar.subtitleText.setText(subtitle.text);
                        subtitleBar.subtitleText.setVisibility(View.VISIBLE);
                        subtitleShown = true;
                        break;
                    }
                }
            }
            if (!subtitleShown) {
                subtitleBar.subtitleText.setVisibility(View.GONE);
            }

            // Hide controls after 5 seconds of inactivity
            if (isPlaying && controlsVisible &&
                    SystemClock.uptimeMillis() - lastInteractionTime > 5000) {
                // Hides only while playing and while shown: last interaction at 10000 ms and an
                // update at 15001 ms gives 5001, over 5000, so the three views go; paused playback
                // never auto-hides.
                binding.llInformation.setVisibility(View.GONE);
                binding.playbackControls.setVisibility(View.GONE);
                binding.progressIndicator.setVisibility(View.GONE);
                // Cleared so the next tap in textureView_onClick shows the views again rather than
                // hiding them.
                controlsVisible = false;
            }
        }
        else if (channel == 3) {
            // Keep the mute state of the playback controls in sync with this channel
            binding.playbackControls.updateButtonStates(null, null, audioEnabled);
        }
    }

    @Override
    public final void onFinished(int channel) {
        if (channel == 1) {
            // When channel 1 ends, channel 3 is paused and moved back to its start so it does not
            // keep playing alone.
            sendServiceAction(3, "PAUSE");
            sendServiceAction(3, "REWIND_TO_START");

            if (feedbackPending) {
                Bundle bundle = new Bundle();
                bundle.putInt("content_id", contentId);
                // Passes the content id under content_id to FeedbackActivity.
                launchActivityForced(FeedbackActivity.class, bundle, false, false);
            }
        }
    }

    @Override
    public final void onProgress(int channel, int vWidth, int vHeight) {

        // Adjust the size of the video player to match the video content and have it occupy
        // as much of the screen as possible while maintaining the video's aspect ratio
        if (channel == 1 && !layoutApplied && vWidth > 0 && vHeight > 0) {
            // Runs for channel 1 only, once per configuration, with nonzero dimensions so neither
            // division is by zero; float division keeps 1920x1080 at about 1.778 instead of
            // truncating to 1.
            float videoRatio = vWidth / (float) vHeight;

            // Get the screen dimensions
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Calculate the dimension of the TextureView
            int tWidth = displayMetrics.widthPixels;
            int tHeight = displayMetrics.heightPixels;
            float screenRatio = tWidth / (float) tHeight;
            // A video wider than the screen fills the width with a reduced height, otherwise it
            // fills the height: portrait 1080x2340 (0.46) with a 1.778 video gives height 1080 /
            // 1.778 = 607, landscape 2340x1080 (2.17) gives width 1080 * 1.778 = 1920.
            if (videoRatio > screenRatio) {
                tHeight = (int)(tWidth / videoRatio);
            }
            else {
                tWidth = (int)(tHeight * videoRatio);
            }

            // Set the size of the TextureView, preserving the video's aspect ratio
            ValueAnimator heightAnimator = ValueAnimator.ofInt(binding.textureView.getHeight(), tHeight);
            heightAnimator.setDuration(500);
            heightAnimator.addUpdateListener(new ValueAnimatorDispatcher(binding.textureView, 1));
            heightAnimator.start();

            ValueAnimator widthAnimator = ValueAnimator.ofInt(binding.textureView.getWidth(), tWidth);
            widthAnimator.setDuration(500);
            widthAnimator.addUpdateListener(new ValueAnimatorDispatcher(this, 3));
            widthAnimator.start();

            // Fades the video view from its current alpha to fully opaque over 1000 ms.
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(binding.textureView, "alpha",
                    binding.textureView.getAlpha(), 1f);
            fadeAnim.setDuration(1000);
            fadeAnim.start();

            // Set after the animations start, so later progress reports skip resizing until
            // onConfigurationChanged clears it.
            layoutApplied = true;
        }
    }

    @Override
    public final void onReady(int channel) {
        if (channel == 1) {
            // Pairs with the showLoader in onSurfaceTextureAvailable.
            hideLoader();

            if (!playbackStarted) {
                playbackStarted = true;
            }
        }
    }
    //endregion

    //region Configuration Change Handling
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Screen dimensions change with rotation, so the next channel 1 progress report recomputes
        // the video size.
        layoutApplied = false;
    }
    //endregion

    //region Helper Methods
    public final void recordInteraction() {
        lastInteractionTime = SystemClock.uptimeMillis();
    }

    public final void updateFavouriteIcon() {
        if (favourite) {
            binding.btnToolbox.setBackgroundResource(R.drawable.heart);
        } else {
            binding.btnToolbox.setBackgroundResource(R.drawable.heart_empty);
        }
    }
    //endregion

    //region Screen Click Handlers
    @SuppressWarnings("unused")
    public void textureView_onClick(View target) {
        // All three views toggle together, and controlsVisible tracks them so onStateChanged's
        // auto-hide and this tap agree.
        if (controlsVisible) {
            binding.llInformation.setVisibility(View.GONE);
            binding.playbackControls.setVisibility(View.GONE);
            binding.progressIndicator.setVisibility(View.GONE);
            controlsVisible = false;
        } else {
            binding.llInformation.setVisibility(View.VISIBLE);
            binding.playbackControls.setVisibility(View.VISIBLE);
            binding.progressIndicator.setVisibility(View.VISIBLE);
            controlsVisible = true;
        }

        // A tap counts as interaction, so controls just shown stay up for more than 5000 ms of
        // playback.
        recordInteraction();
    }

    //endregion
}
