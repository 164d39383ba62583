package ie.obvotra.insight.services;

import app.media.MediaPlaybackService;

/**
 * Playback service fixed to channel 3, starting at half volume.
 */
public class MediaChannelCService extends MediaPlaybackService {

    @Override
    public final void onCreate() {
        super.onCreate();
        this.channelId = 3;

        // This channel plays at half volume by default
        player.volume = 0.5f;
        player.setVolume(0.5f, 0.5f);
    }
}
