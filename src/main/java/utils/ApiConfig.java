package utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The session, held in static fields for the whole app.
 */
public class ApiConfig {
    public static String token;
    public static Calendar sessionExpiry;
    // 1 parent, 2 teen
    public static int accountTypeId;
    public static int appType;
    public static String email;
    public static boolean subscribed;
    public static boolean newlyRegistered;
    public static int activeTopic;
    public static int unreadCount;
    public static boolean isOnline = true;
    public static boolean redirectToNotifications;

    /**
     * Stores the session that login, register and reset-password reply with.
     */
    public static void save(JSONObject session) throws JSONException {
        token = session.getString("token");
        sessionExpiry = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        try {
            sessionExpiry.setTime(serverDateFormat().parse(session.getString("token_expiry")));
        } catch (ParseException e) {
            throw new JSONException("Invalid token_expiry: " + e.getMessage());
        }
        accountTypeId = session.getInt("account_type_id");
        appType = session.getInt("app_type");
        email = session.getString("email");
        subscribed = session.getInt("subscribed") > 0;
        newlyRegistered = session.getInt("newly_registered") > 0;
        activeTopic = session.getInt("active_topic");
    }

    /**
     * Dates from the server are UTC, written as "yyyy-MM-dd HH:mm:ss".
     */
    public static SimpleDateFormat serverDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
