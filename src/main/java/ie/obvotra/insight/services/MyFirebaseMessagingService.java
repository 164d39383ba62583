/*
 * Turns each incoming Firebase notification message that has a body into a local system
 * notification that opens HandleNotificationActivity when tapped. onMessageReceived logs the title
 * and body, builds the notification against the CHANNEL_ID channel, creates that channel on
 * Android 8.0 and later, and posts it under a fixed notification id.
 */
package ie.obvotra.insight.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ie.obvotra.insight.R;
import ie.obvotra.insight.activities.HandleNotificationActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The builder and the channel creation both use this id, so notifications land in the channel
     * created below.
     */
    public final String CHANNEL_ID = "ie.obvotra.insight.firebase";

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // Messages with no notification part, or one without a body, are ignored; a null title is
        // passed on as it is.
        if (message.getNotification() != null && message.getNotification().getBody() != null) {
            String title, body;

            RemoteMessage.Notification notification = message.getNotification();
            title = notification.getTitle();
            body = notification.getBody();

            // Log the message
            Log.v("FIREBASE", "Firebase Message Received: " + title + " - " + body);

            // Create an intent, which launches the HandleNotificationActivity activity
            Intent intent = new Intent(this, HandleNotificationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets the pending intent fire only once; FLAG_IMMUTABLE stops the
            // receiver from altering the intent, and Android 12 and later require a mutability
            // flag.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            notificationBuilder.setSmallIcon(R.drawable.playback_notification_icon);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(body);
            // Cancel the notification when it is tapped
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Create the channel if necessary
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        "News",
                        NotificationManager.IMPORTANCE_HIGH);
                // Creating a channel whose id already exists does not add a second one, so
                // repeating this for each message leaves a single channel.
                notificationManager.createNotificationChannel(channel);
            }

            // The fixed id 0 means each new message replaces the previous notification instead of
            // stacking.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }

    @Override
    public final void onNewToken(String token) {
    }
}
