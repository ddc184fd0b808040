package com.am.shitan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the server and the chat store them ("yyyy-MM-dd HH:mm:ss") and as the lists show
 * them: how long ago, or the date once it is a week old.
 */
public class TimeUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private TimeUtils() {
    }

    public static String millis2String(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date(millis));
    }

    /**
     * "just now" under a minute, then "N min ago", "N h ago", "N d ago"; from seven days on the
     * date alone. A time that does not parse is returned as it is.
     */
    public static String string2ago(String time) {
        long then;
        try {
            then = new SimpleDateFormat(PATTERN, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return time;
        }
        long span = System.currentTimeMillis() - then;
        if (span < MINUTE) {
            return "just now";
        } else if (span < HOUR) {
            return span / MINUTE + " min ago";
        } else if (span < DAY) {
            return span / HOUR + " h ago";
        } else if (span < 7 * DAY) {
            return span / DAY + " d ago";
        }
        return time.substring(0, 10);
    }
}
