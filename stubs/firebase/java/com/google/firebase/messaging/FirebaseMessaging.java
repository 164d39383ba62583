// Stand-in for Firebase Cloud Messaging (not served here): hands out a token per install and
// records the topics subscribed to; messages arrive by calling FirebaseMessagingService.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    public final Set<String> topics = new LinkedHashSet<>();
    private String token;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            FirebaseApp app = FirebaseApp.getInstance();
            SharedPreferences prefs = app == null ? null
                    : app.context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
            token = prefs == null ? null : prefs.getString("token", null);
            if (token == null) {
                // The token is a random UUID made on the device, not one issued by the Firebase
                // servers.
                token = UUID.randomUUID().toString();
                if (prefs != null) {
                    prefs.edit().putString("token", token).apply();
                }
            }
        }
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Only recorded in topics; nothing reaches a server.
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
