package com.am.shitan.utils;

import java.text.DecimalFormat;

/**
 * Counts as shown on screen: likes and comments in units of ten thousand ("w") from 10000 on,
 * unread badges capped at "99+".
 */
public class CountUtils {

    private CountUtils() {
    }

    /** 9999 stays "9999"; 12345 becomes "1.2w". */
    public static String intToStr(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return new DecimalFormat("0.0").format(count / 10000.0) + "w";
    }

    /** 99 stays "99"; 100 and more become "99+". */
    public static String intToStr99(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
