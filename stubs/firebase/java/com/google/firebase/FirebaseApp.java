// Stand-in for Firebase (com.google.firebase, not served here): only what the app calls.
package com.google.firebase;

import android.content.Context;

/**
 * Keeps the application context that the push stand-in stores its install token in.
 */
public class FirebaseApp {
    private static FirebaseApp instance;
    public final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static FirebaseApp getInstance() {
        // Gives null before initializeApp, where Firebase throws IllegalStateException.
        return instance;
    }
}
