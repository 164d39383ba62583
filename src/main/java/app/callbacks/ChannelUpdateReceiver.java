/*
 * Unpacks a channel's media_channel_update broadcast into listener calls and ignores broadcasts
 * meant for other channels. Each matching broadcast always produces onStateChanged, and onProgress
 * follows only when a video size is present.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.listeners.MediaChannelListener;

public final class ChannelUpdateReceiver extends BroadcastReceiver {

  private final int channelId;
  private final MediaChannelListener listener;

  ChannelUpdateReceiver(int channelId, MediaChannelListener listener) {
    this.channelId = channelId;
    this.listener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Bundle bundle = intent.getExtras();
    int receivedChannelId = bundle.getInt("channel_id");

    if (receivedChannelId == channelId) {
      // Missing keys read as false for booleans and 0 for ints, so a sparse broadcast reports a
      // stopped state at position 0.
      Boolean isPlaying = bundle.getBoolean("playing");
      Boolean audioEnabled = bundle.getBoolean("audio_enabled");
      int position = bundle.getInt("current_time");
      int duration = bundle.getInt("duration");
      int videoWidth = bundle.getInt("video_width");
      int videoHeight = bundle.getInt("video_height");

      listener.onStateChanged(receivedChannelId, isPlaying, position, duration, audioEnabled);

      // onProgress receives the video size only when both sides are positive. For example, audio
      // reporting 0 x 0 gets no onProgress call.
      if (videoWidth > 0 && videoHeight > 0) {
        listener.onProgress(receivedChannelId, videoWidth, videoHeight);
      }
    }
  }
}
