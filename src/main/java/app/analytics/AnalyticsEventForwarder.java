package app.analytics;

import android.os.Bundle;

import app.common.Preconditions;
import app.connector.EventFilter;
import app.measurement.MeasurementHost;

import com.google.android.gms.internal.measurement.l1_2;
import com.google.android.gms.internal.measurement.m1_2;
import com.google.android.gms.internal.measurement.s1_2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Events go out under origin "fcm"; an event is dropped if that origin, its name or any one of its
 * parameter keys is blocked.
 */
public final class AnalyticsEventForwarder implements AnalyticsListener {
    public static volatile AnalyticsEventForwarder instance;
    public final MeasurementHost host;

    public AnalyticsEventForwarder(MeasurementHost host) {
        Preconditions.checkNotNull(host);
        this.host = host;
        new ConcurrentHashMap();
    }

    @Override
    public final void logEvent(String str, Bundle bundle) {
        if (EventFilter.blockedOrigins.contains("fcm")) {
            return;
        }
        // Drop events whose name or parameters are blocked
        if (EventFilter.blockedEvents.contains(str)) {
            return;
        }
        for (String param : EventFilter.blockedParams) {
            // The bundle must not be null here.
            if (bundle.containsKey(param)) {
                return;
            }
        }
        if ("_cmp".equals(str)) {
            if (EventFilter.blockedOrigins.contains("fcm")) {
                return;
            }
            for (String param : EventFilter.blockedParams) {
                if (bundle.containsKey(param)) {
                    return;
                }
            }
            // Only "_cmp" events are tagged, and the caller's bundle is changed in place, so the
            // caller sees the added "_cis" key.
            bundle.putString("_cis", "fcm_integration");
        }
        // The host's client must be an s1_2 or this cast throws ClassCastException.
        s1_2 p = (s1_2) this.host.client;
        p.b(new l1_2(p, "fcm", str, bundle));
    }

    @Override
    public final void clearEvent(String str) {
        if (EventFilter.blockedOrigins.contains("fcm")) {
            return;
        }
        s1_2 p = (s1_2) this.host.client;
        p.getClass();
        p.b(new m1_2(p, str));
    }
}
