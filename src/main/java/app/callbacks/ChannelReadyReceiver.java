/*
 * Forwards broadcasts to the listener's onReady, but only for the one channel it was created for.
 * startMediaChannel registers it for media_channel_ready on each channel start.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.listeners.MediaChannelListener;

public final class ChannelReadyReceiver extends BroadcastReceiver {

  private final int channelId;
  private final MediaChannelListener callback;

  ChannelReadyReceiver(int channelId, MediaChannelListener listener) {
    this.channelId = channelId;
    this.callback = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Bundle bundle = intent.getExtras();
    // A missing channel_id reads as 0, which matches none of the channels 1 to 3 that
    // startMediaChannel uses.
    int channelId = bundle.getInt("channel_id");

    if (channelId == this.channelId) {
      callback.onReady(channelId);
    }
  }
}
