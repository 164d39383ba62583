/*
 * Looks up the shared analytics client once, at construction, and keeps it in a final field.
 */
package app.core;

import android.content.Context;

import analytics.AnalyticsClient;

/**
 * Tracks what the user opens through the analytics service's client.
 */
public class AnalyticsTracker {
    public final AnalyticsClient client;

    public AnalyticsTracker(Context context) {
        client = AnalyticsClient.getInstance(context);
    }
}
