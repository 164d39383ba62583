/*
 * Holds one playback service, fixed at construction and never replaced; the class adds no
 * behaviour.
 */
package app.channel;

import app.media.MediaPlaybackService;

/**
 * Ties a prepared player to the channel service that reports its progress.
 */
public final class MediaChannel {
    public final MediaPlaybackService service;

    public MediaChannel(MediaPlaybackService service) {
        this.service = service;
    }
}
