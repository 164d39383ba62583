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

import com.google.firebase.messaging.FirebaseMessagingService;

import d6.s_2;

import ie.obvotra.insight.R;
import ie.obvotra.insight.activities.HandleNotificationActivity;

import r2.f_2;

import w.n_2;

/**
 * Turns incoming messages that carry a notification body into a system notification that opens
 * HandleNotificationActivity.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The same id is used for the builder and the channel it posts to, so the two must match.
     */
    public final String CHANNEL_ID = "ie.obvotra.insight.firebase";

    @Override
    public final void onMessageReceived(s_2 message) {
        // Build the notification payload from the message bundle if it has not been built yet
        if (message.p == null && f_2.m(message.o)) {
            message.p = new s_2.a_2(new f_2(message.o));
        }
        // Messages without a notification part, or without a body, produce no notification.
        if (message.p != null && message.p.b != null) {
            String title, body;
            if (message.p == null && f_2.m(message.o)) {
                message.p = new s_2.a_2(new f_2(message.o));
            }

            s_2.a_2 notification = message.p;
            title = notification.a;
            body = notification.b;

            // Log the message
            Log.v("FIREBASE", "Firebase Message Received: " + title + " - " + body);

            // Create an intent, which launches the HandleNotificationActivity activity
            Intent intent = new Intent(this, HandleNotificationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With request code 0 and FLAG_ONE_SHOT, the pending intent can be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            n_2 notificationBuilder = new n_2(this, CHANNEL_ID);
            notificationBuilder.t.icon = R.drawable.playback_notification_icon;
            notificationBuilder.e = n_2.b(title);
            notificationBuilder.f = n_2.b(body);
            // Flag 16: cancel the notification when it is tapped
            notificationBuilder.c(16, true);
            notificationBuilder.e(defaultSoundUri);
            notificationBuilder.g = pendingIntent;

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Create the channel if necessary
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        "News",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            // The fixed id 0 means each new message replaces the notification already shown.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.a());
        }
    }

    @Override
    public final void onNewToken(String token) {
    }
}
