/*
 * Shows a foreground media notification with play/pause and close buttons, and keeps it in step
 * with playback on three media channel services. A "SHOW" start command creates the notification
 * channel, enters the foreground and fills in the title and author. "HIDE" leaves the foreground,
 * and "PLAY_PAUSE", which the notification buttons send, is forwarded to all three channel
 * services. While the notification is showing, local "media_channel_update" broadcasts for channel
 * 1 redraw its play state, progress bar and times. The RemoteViews layout is created once in
 * onCreate and shared by every build and update.
 */
package ie.obvotra.insight.services

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.view.View
import android.widget.RemoteViews

import utils.TimeFormatter

import ie.obvotra.insight.R

import androidx.core.app.NotificationCompat

import androidx.core.content.ContextCompat

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class PlaybackControlsService : Service() {

    private lateinit var mNotificationManager: NotificationManager
    private lateinit var remoteViews: RemoteViews
    /**
     * Built by the first updateNotification call and reposted under id 101 after that; the
     * notification passed to startForeground is a separate build.
     */
    private var notification: Notification? = null
    /**
     * Set by SHOW and cleared by HIDE; broadcasts that arrive while it is false are dropped, so a
     * hidden notification is not posted again.
     */
    private var isShowing: Boolean = false
    private lateinit var updateReceiver: BroadcastReceiver

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        remoteViews = RemoteViews(packageName, R.layout.notification_playback_service)
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val extras = intent.extras
                    if (extras != null) {
                        // Only channel 1 drives the notification. A missing channel key reads as
                        // 0, so such broadcasts are ignored too; inside, a missing flag reads as
                        // false and missing times as 0, which leaves the progress display
                        // untouched.
                        val channelId = extras.getInt("channel_id")
                        if (channelId == 1) {
                            val playing = extras.getBoolean("playing")
                            val currentTime = extras.getInt("current_time")
                            val duration = extras.getInt("duration")
                            if (isShowing) {
                                // Null title and author keep the texts already shown.
                                updateNotification(null, null, currentTime, duration, playing)
                            }
                        }
                    }
                }
            }.also { updateReceiver = it }, IntentFilter("media_channel_update"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, which is why the same receiver instance is kept
        // in updateReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY lets the system restart the service with a null intent; a null or unknown
        // action then matches no branch and changes nothing.
        when (intent?.action) {
            "SHOW" -> {
                // Notification channels exist only on Android O and later; buildNotification uses
                // this same channel id.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    val channel = android.app.NotificationChannel(
                        "ie.obvotra.insight.playbackcontrols",
                        "Playback Service",
                        android.app.NotificationManager.IMPORTANCE_LOW
                    )
                    channel.lightColor = android.graphics.Color.BLUE
                    channel.lockscreenVisibility = android.app.Notification.VISIBILITY_PRIVATE
                    (getSystemService(android.content.Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).createNotificationChannel(
                        channel
                    )
                }
                // Posted under id 101, the same id updateNotification reposts under, so later
                // updates replace this notification instead of adding a second one.
                startForeground(101, buildNotification())
                isShowing = true

                // Resets the buttons to the paused state, and with a duration of 0 the progress
                // bar and times stay as they are.
                intent.extras?.let {
                    updateNotification(
                        title = it.getString("title"),
                        authorName = it.getString("author_name"),
                        currentTime = 0,
                        duration = 0,
                        isPlaying = false
                    )
                }
            }
            "HIDE" -> {
                // Both calls drop the foreground state and remove the notification; the service
                // itself is not stopped here.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    stopForeground(android.app.Service.STOP_FOREGROUND_REMOVE)
                } else {
                    stopForeground(true)
                }
                isShowing = false
            }
            "PLAY_PAUSE" -> {
                // One tap is sent to all three channel services, whichever of them is playing.
                startPlaybackForChannel(1)
                startPlaybackForChannel(2)
                startPlaybackForChannel(3)
            }
        }
        return Service.START_STICKY
    }

    private fun startPlaybackForChannel(id: Int) {
        // Any id other than 1 to 3 falls back to channel A's service.
        val intent = when(id) {
            1 -> Intent(this, MediaChannelAService::class.java)
            2 -> Intent(this, MediaChannelBService::class.java)
            3 -> Intent(this, MediaChannelCService::class.java)
            else -> Intent(this, MediaChannelAService::class.java)
        }
        intent.action = "PLAY_PAUSE"
        startService(intent)
    }

    private fun buildNotification(): Notification {
        // Action Hide
        val stopIntent = Intent(this, PlaybackControlsService::class.java)
        stopIntent.action = "HIDE"
        val flags =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        // Both pending intents use request code 0 but differ in action, so they stay distinct;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
        val pendingIntent = PendingIntent.getService(this, 0, stopIntent, flags)
        remoteViews.setOnClickPendingIntent(R.id.btnClose, pendingIntent)

        // Action Play / Pause
        val playIntent = Intent(this, PlaybackControlsService::class.java)
        playIntent.action = "PLAY_PAUSE"
        val pendingPlayIntent = PendingIntent.getService(this, 0, playIntent, flags)
        remoteViews.setOnClickPendingIntent(R.id.btnPlay, pendingPlayIntent)
        // Play and pause share one intent; updateNotification makes only one of the two buttons
        // visible at a time.
        remoteViews.setOnClickPendingIntent(R.id.btnPause, pendingPlayIntent)

        val builder = NotificationCompat.Builder(applicationContext, "ie.obvotra.insight.playbackcontrols")
        builder.setOngoing(true)
        builder.setSmallIcon(R.drawable.ic_insight_notification)
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        builder.setColor(ContextCompat.getColor(this, R.color.darkPurple))
        builder.setCustomContentView(remoteViews)

        return builder.build()
    }

    private fun updateNotification(title: String?, authorName: String?, currentTime: Int, duration: Int, isPlaying: Boolean) {
        if (title != null) {
            remoteViews.setTextViewText(R.id.txtTitle, title)
        }

        if (authorName != null) {
            remoteViews.setTextViewText(R.id.txtAuthorName, authorName)
        }

        if (isPlaying) {
            remoteViews.setViewVisibility(R.id.btnPlay, View.GONE)
            remoteViews.setViewVisibility(R.id.btnPause, View.VISIBLE)
        } else {
            remoteViews.setViewVisibility(R.id.btnPlay, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.btnPause, View.GONE)
        }

        // Times are divided by 1000 and truncated, so a current time of 65500 and a duration of
        // 180000 give 65 of 180 on the bar, each also formatted by TimeFormatter. A duration of 0
        // or less skips this and keeps the last values shown.
        if(duration > 0) {
            val seconds = currentTime / 1000
            val totalSeconds= duration / 1000
            remoteViews.setProgressBar(R.id.progressBar, totalSeconds, seconds, false)
            remoteViews.setTextViewText(R.id.txtCurrentTime, TimeFormatter.format(seconds))
            remoteViews.setTextViewText(R.id.txtEndTime, TimeFormatter.format(totalSeconds))
        }

        if (notification == null) {
            notification = buildNotification()
        }

        // Non-null here because the check above builds it on first use.
        mNotificationManager.notify(101, notification!!)
    }

}
