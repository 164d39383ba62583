// Stand-in for the analytics service's client (the service is unnamed and can't be had here):
// records each event with its properties and logs it.
package analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsClient {
    private static AnalyticsClient instance;
    public final List<String> events = new ArrayList<>();
    public final List<JSONObject> properties = new ArrayList<>();

    public static synchronized AnalyticsClient getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsClient();
        }
        return instance;
    }

    public void track(String event, JSONObject eventProperties) {
        events.add(event);
        properties.add(eventProperties);
        Log.i("Analytics", event + " " + eventProperties);
    }
}
