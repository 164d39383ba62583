/*
 * Forwards the player's end-of-media callback to its service as a "media_channel_complete" local
 * broadcast, tagged with the service's channel id.
 */
package app.media;

import android.media.MediaPlayer;

public final class PlaybackCompleteListener implements MediaPlayer.OnCompletionListener {
    public final MediaPlaybackService service;

    public PlaybackCompleteListener(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        service.broadcastEvent("media_channel_complete", null);
    }
}
