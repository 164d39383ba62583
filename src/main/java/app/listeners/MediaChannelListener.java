/*
 * Every callback takes the channel number first, so one listener can serve several channels. The
 * Boolean arguments are boxed and may be null.
 */
package app.listeners;

/**
 * The events of one media channel, as its receivers hand them on. Positions and durations are in
 * milliseconds.
 */
public interface MediaChannelListener {
    void onReady(int channel);

    void onFinished(int channel);

    void onStateChanged(int channel, Boolean playing, int position, int duration, Boolean audioEnabled);

    void onProgress(int channel, int videoWidth, int videoHeight);
}
