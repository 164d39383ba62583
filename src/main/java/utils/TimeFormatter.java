package utils;

import android.graphics.Color;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times and dates as the screens show them, and the tints that lists give their rows by position.
 */
public class TimeFormatter {
    private static final int[] IMAGE_COLORS = {
            Color.parseColor("#9999E4"), Color.parseColor("#9093F2"), Color.parseColor("#A894E7")
    };
    private static final int[] BACKGROUND_COLORS = {
            Color.parseColor("#575989"), Color.parseColor("#9093F2"), Color.parseColor("#A894E7")
    };

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from an hour up.
     */
    public static String format(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }

    /**
     * An SRT time, "hh:mm:ss,mmm", in milliseconds.
     */
    public static int parseTime(String time) {
        String[] parts = time.trim().split("[:,.]");
        return ((Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) * 60
                + Integer.parseInt(parts[2])) * 1000 + Integer.parseInt(parts[3]);
    }

    /**
     * A server date ("yyyy-MM-dd HH:mm:ss", UTC) in the given pattern, or the date unchanged when
     * it can't be read.
     */
    public static String formatDate(String serverDate, String pattern) {
        try {
            Date date = ApiConfig.serverDateFormat().parse(serverDate);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return serverDate;
        }
    }

    public static int getImageColor(int position) {
        return IMAGE_COLORS[position % IMAGE_COLORS.length];
    }

    public static int getBackgroundColor(int position) {
        return BACKGROUND_COLORS[position % BACKGROUND_COLORS.length];
    }
}
