/*
 * Extends MediaPlayer with per-channel state: the owning channel, a volume, an audio flag, and the
 * progress runnable with the Handler that reposts it, while updating controls whether that loop
 * continues.
 */
package app.listeners;

import android.media.MediaPlayer;
import android.os.Handler;

import app.channel.MediaChannel;

public final class ChannelMediaPlayer extends MediaPlayer {
    public MediaChannel channel;
    public float volume = 1.0f;
    public PlaybackProgressUpdater progressRunnable;
    public Handler handler = new Handler();
    public Boolean audioEnabled = Boolean.TRUE;
    public Boolean updating = Boolean.FALSE;
}
