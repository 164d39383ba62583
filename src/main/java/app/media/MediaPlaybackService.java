/*
 * Abstract Android service that owns one ChannelMediaPlayer per instance and reports its state
 * through local broadcasts. Commands arrive as intent actions in onStartCommand: SET loads a URL
 * asynchronously, the transport actions act on the player directly, UNSET tears playback down and
 * stops the service, and TOGGLE_AUDIO mutes or restores volume. After each intent it broadcasts
 * "media_channel_update" with position, duration and video size. onPrepared, reached after SET's
 * prepareAsync, starts playback, restarts a one-second progress updater and announces
 * "media_channel_ready". The three static surfaces are shared by every instance and chosen by
 * channelId.
 */
package app.media;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Surface;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.channel.MediaChannel;
import utils.ApiConfig;
import app.listeners.ChannelMediaPlayer;
import app.listeners.PlaybackProgressUpdater;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base service for channel playback: owns the media player and broadcasts its state.
 */
public abstract class MediaPlaybackService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    /**
     * Picks which static surface SET attaches and UNSET clears (1, 2 or 3) and is sent as
     * "channel_id" in every broadcast; any other value attaches no surface.
     */
    public int channelId = 1;

    /**
     * A SET with this same URL is ignored until UNSET or a playback error clears it.
     */
    public String currentUrl;

    /** Player */
    public ChannelMediaPlayer player;

    /** Surface to play on */
    public static Surface primarySurface;

    /** Second surface to play on */
    public static Surface secondarySurface;

    /** Third surface to play on */
    public static Surface tertiarySurface;

    /**
     * Broadcast events
     *
     * @param name   Event-name.
     * @param params Event data; String, Integer, Float, Double and Boolean values are forwarded
     */
    public final void broadcastEvent(String name, Bundle params) {
        // channel_id is put first, so a params entry named "channel_id" overwrites it; null values
        // and values of other types are dropped.
        Intent intent = new Intent(name);

        // Include channel-id:
        intent.putExtra("channel_id", channelId);

        if (params != null) {
            Iterator<String> it = params.keySet().iterator();

            while (it.hasNext()) {
                String key = it.next();
                Object val = params.get(key);

                if (val != null) {
                    if (val instanceof String) {
                        intent.putExtra(key, (String) val);
                    } else if (val instanceof Integer) {
                        intent.putExtra(key, (int) val);
                    } else if (val instanceof Float) {
                        intent.putExtra(key, (float) val);
                    } else if (val instanceof Double) {
                        intent.putExtra(key, (double) val);
                    } else if (val instanceof Boolean) {
                        intent.putExtra(key, (boolean) val);
                    }
                }
            }
        }

        // Delivered only to receivers registered with this app's LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Create player instance:
        player = new ChannelMediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Preparation and errors are routed back to this service's onPrepared and onError.
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // After release the native player is freed and must not be used again.
        player.stop();
        player.release();
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The URL is cleared, so a SET with the same URL tries it again.
        currentUrl = null;
        Toast.makeText(this, "Playback error", Toast.LENGTH_LONG).show();
        // Returning true marks the error handled, so the player does not also call the completion
        // listener.
        return true;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Create media channel:
        player.channel = new MediaChannel(this);

        /** Current player update runnable */
        if (player.progressRunnable != null) {
            // The updater from an earlier preparation is cancelled so it does not keep running
            // beside the new one.
            player.handler.removeCallbacks(player.progressRunnable);

            player.progressRunnable = null;
        }

        player.updating = false;

        // new Handler() binds to the looper of the thread calling onPrepared.
        player.handler = new Handler();
        player.progressRunnable = new PlaybackProgressUpdater(player);

        player.updating = true;

        // The first progress tick is posted one second after preparation.
        player.handler.postDelayed(player.progressRunnable, 1000);

        // Attach completion handler:
        player.setOnCompletionListener(new PlaybackCompleteListener(this));

        // Playback starts by itself once prepared, before the ready event goes out.
        mediaPlayer.start();

        broadcastEvent("media_channel_ready", null);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY, a restart delivers a null intent, which has nothing to do. The action
        // of any other intent must be non-null.
        if (intent == null) {
            return START_STICKY;
        }
        // SET needs extras holding "url"; "looping" defaults to false when absent.
        if (intent.getAction().equals("SET")) {
            Bundle params = intent.getExtras();

            String url = params.getString("url");
            boolean looping = params.getBoolean("looping");

            // currentUrl is stored as soon as preparation starts, so a repeated SET for a stream
            // still loading or playing only shows a toast.
            try {
                // Same URL:
                if (currentUrl != null && currentUrl.equals(url)) {
                    Toast.makeText(this, "File already set", Toast.LENGTH_LONG).show();

                    // Else new file:
                } else {
                    // Stop/Release if currently running:
                    if (player.isPlaying()) {
                        player.stop();

                    }

                    // reset() returns the player to idle, the state setDataSource needs, whether
                    // it was playing, paused, stopped or in error.
                    player.reset();

                    // Prepare stream:
                    Uri uri = Uri.parse(url);

                    // Add headers for alternative tokens:
                    Map<String, String> headers = new HashMap<String, String>();
                    // Both headers go with the stream request; the token is read from ApiConfig at
                    // each SET.
                    headers.put("access", "YOUR_ACCESS_KEY");
                    headers.put("token", ApiConfig.token);

                    // Done:
                    player.setDataSource(getApplicationContext(), uri, headers);

                    // Returns at once; playback begins later in onPrepared.
                    player.prepareAsync();

                    // Recorded only after setDataSource succeeded, so after an IOException the
                    // same URL can be set again.
                    currentUrl = url;

                    // Initial surface:
                    // Get correct surface,
                    // based on configured & current channel:
                    if (channelId == 1 && primarySurface != null) {
                        player.setSurface(primarySurface);
                    } else if (channelId == 2 && secondarySurface != null) {
                        player.setSurface(secondarySurface);
                    } else if (channelId == 3 && tertiarySurface != null) {
                        player.setSurface(tertiarySurface);
                    }

                    // Looping:
                    player.setLooping(looping);
                }
            } catch (IOException e) {
                // Only IOException is caught; the command still falls through to the update
                // broadcast.
                Toast.makeText(this, "IO Exception: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Play / Pause
        } else if (intent.getAction().equals("PLAY_PAUSE")) {
            if (player.isPlaying()) {
                player.pause();

            } else {
                player.start();
            }

            // Play
        } else if (intent.getAction().equals("PLAY")) {
            if (!player.isPlaying())
                player.start();

            // Pause
        } else if (intent.getAction().equals("PAUSE")) {
            if (player.isPlaying())
                player.pause();

            // Rewind 15s
        } else if (intent.getAction().equals("REWIND")) {
            // At 10,000 ms this passes -5,000 to seekTo; nothing here clamps it at zero.
            player.seekTo(player.getCurrentPosition() - (15 * 1000));

            // Rewind to start:
        } else if (intent.getAction().equals("REWIND_TO_START")) {
            player.seekTo(0);

            // Forward 15s
        } else if (intent.getAction().equals("FORWARD")) {
            // At 10,000 ms this seeks to 25,000; nothing here caps it at getDuration().
            player.seekTo(player.getCurrentPosition() + (15 * 1000));

            // Unset:
        } else if (intent.getAction().equals("UNSET")) {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }

                // Clearing currentUrl lets a later SET load the same URL again.
                currentUrl = null;

                // Audio enabled:
                player.setVolume(player.volume, player.volume);
                // Volume and the audio flag are restored together, undoing any TOGGLE_AUDIO mute.
                player.audioEnabled = true;

                // Remove surfaces:
                if (channelId == 1 && primarySurface != null) {
                    // Only this channel's static surface is dropped; the other channels' entries
                    // stay.
                    primarySurface = null;
                } else if (channelId == 2 && secondarySurface != null) {
                    secondarySurface = null;
                } else if (channelId == 3 && tertiarySurface != null) {
                    tertiarySurface = null;
                }

                // Detaching the surface before reset keeps the player from holding the surface
                // just cleared.
                player.setSurface(null);

                // After reset, stopSelf(startId) ends the service only if no newer start request
                // has arrived, and the cleanup below runs either way.
                player.reset();

                // Stop service:
                stopSelf(startId);

                // Stop progress updates:
                if (player.progressRunnable != null) {
                    // Cancels the pending tick of the updater posted in onPrepared.
                    player.handler.removeCallbacks(player.progressRunnable);

                    player.progressRunnable = null;
                }

                player.updating = false;

                player.channel = null;

                // With the listener removed, the stopped stream raises no completion event.
                player.setOnCompletionListener(null);
            }

            // Toggle audio:
        } else if (intent.getAction().equals("TOGGLE_AUDIO")) {
            // Muting sets both sides to 0 while player.volume keeps the level to restore.
            boolean audioEnabled = !player.audioEnabled;
            if (audioEnabled) {
                player.setVolume(player.volume, player.volume);
            } else {
                player.setVolume(0.0F, 0.0F);
            }
            player.audioEnabled = audioEnabled;
        }

        /**
         * Broadcast update:
         */
        Intent intentBroadcast = new Intent("media_channel_update");

        // This update is sent after each intent with an action, including unknown actions and a
        // same-URL SET, so listeners can resync.
        intentBroadcast.putExtra("channel_id", channelId);

        intentBroadcast.putExtra("playing", player.isPlaying());
        intentBroadcast.putExtra("audio_enabled", player.audioEnabled);
        // current_time and duration are in milliseconds, as MediaPlayer reports them.
        intentBroadcast.putExtra("current_time", player.getCurrentPosition());
        intentBroadcast.putExtra("duration", player.getDuration());

        intentBroadcast.putExtra("video_width", player.getVideoWidth());
        intentBroadcast.putExtra("video_height", player.getVideoHeight());

        LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);

        // START_STICKY asks the system to recreate the service after it is killed, delivering the
        // null intent handled at the top.
        return START_STICKY;
    }
}
