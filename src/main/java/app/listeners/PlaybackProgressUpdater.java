/*
 * Runs on the player's handler while the player's updating flag is true. On each run it gathers
 * playback state into a Bundle, broadcasts it as media_channel_update through the channel's
 * service, and reposts itself one second later. Setting updating to false ends the loop at the
 * next run.
 */
package app.listeners;

import android.os.Bundle;
import android.view.Surface;

import app.channel.MediaChannel;
import app.media.MediaPlaybackService;

public final class PlaybackProgressUpdater implements Runnable {
    public final ChannelMediaPlayer player;

    public PlaybackProgressUpdater(ChannelMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        ChannelMediaPlayer player = this.player;
        if (player.updating) {
            int currentPosition = player.getCurrentPosition() / 1000;
            int duration = player.getDuration() / 1000;
            MediaChannel channel = player.channel;
            player.isPlaying();
            MediaPlaybackService service = channel.service;
            Surface surface = MediaPlaybackService.primarySurface;
            // Report the current playback state once a second
            Bundle bundle = new Bundle();
            // These values come from the service's player, and current_time and duration stay in
            // the milliseconds that MediaPlayer returns.
            bundle.putBoolean("playing", service.player.isPlaying());
            bundle.putBoolean("audio_enabled", service.player.audioEnabled);
            bundle.putInt("current_time", service.player.getCurrentPosition());
            bundle.putInt("duration", service.player.getDuration());
            bundle.putInt("video_width", service.player.getVideoWidth());
            bundle.putInt("video_height", service.player.getVideoHeight());
            service.broadcastEvent("media_channel_update", bundle);
            // The repost sits inside the updating branch, so a single run that finds the flag
            // false ends the chain.
            player.handler.postDelayed(this, 1000L);
        }
    }
}
