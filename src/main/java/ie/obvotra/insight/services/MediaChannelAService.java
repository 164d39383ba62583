/*
 * Playback service whose onCreate runs the base setup, then sets channelId 1.
 */
package ie.obvotra.insight.services;

import app.media.MediaPlaybackService;

public class MediaChannelAService extends MediaPlaybackService {

    @Override
    public final void onCreate() {
        super.onCreate();
        this.channelId = 1;
    }
}
