/*
 * One no-argument callback per control, so each implementer decides what a click changes.
 */
package app.interfaces;

/**
 * The six buttons of PlaybackControls.
 */
public interface AudioControlsListener {
    void onPlayClicked();

    void onPauseClicked();

    void onRewindClicked();

    void onForwardClicked();

    void onAudioClicked();

    // The subtitles button
    void onControlsToggled();
}
