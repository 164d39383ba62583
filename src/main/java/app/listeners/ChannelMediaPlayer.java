package app.listeners;

import android.media.MediaPlayer;
import android.os.Handler;

/**
 * The no-argument Handler binds to the constructing thread's Looper, so create this player on a
 * Looper thread.
 */
public final class ChannelMediaPlayer extends MediaPlayer {
    public m2.b_2 channel;
    public float volume = 1.0f;
    public PlaybackProgressUpdater progressRunnable;
    public Handler handler = new Handler();
    public Boolean audioEnabled = Boolean.TRUE;
    public Boolean updating = Boolean.FALSE;
}
