/*
 * Pins the text CountUtils and TimeUtils produce for list counts, badges and relative times.
 */
package com.am.shitan.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Counts (likes, comments, unread badges) and times ("how long ago") as the lists show them. */
public class FormatsTest {

    @Test
    public void countsTurnToTenThousandsAndBadgesStopAt99() {
        assertEquals("9999", CountUtils.intToStr(9999));
        // From 10000 on, counts show in units of ten thousand with one decimal, so 12345 gives
        // 1.2w.
        assertEquals("1.0w", CountUtils.intToStr(10000));
        assertEquals("1.2w", CountUtils.intToStr(12345));
        assertEquals("99", CountUtils.intToStr99(99));
        // intToStr99 caps a badge: 99 shows as it is, and 100 shows as 99+.
        assertEquals("99+", CountUtils.intToStr99(100));
    }

    @Test
    public void timesReadAsHowLongAgoThenAsTheDate() {
        long now = System.currentTimeMillis();
        long minute = 60 * 1000L;
        assertEquals("just now", TimeUtils.string2ago(TimeUtils.millis2String(now - 30 * 1000L)));
        // Each offset is one second past its boundary so the time taken by the call cannot pull it
        // below: 5 min, 180 min read as 3 h, 2880 min read as 2 d.
        assertEquals("5 min ago", TimeUtils.string2ago(TimeUtils.millis2String(now - 5 * minute - 1000)));
        assertEquals("3 h ago", TimeUtils.string2ago(TimeUtils.millis2String(now - 180 * minute - 1000)));
        assertEquals("2 d ago", TimeUtils.string2ago(TimeUtils.millis2String(now - 2 * 1440 * minute - 1000)));
        String old = TimeUtils.millis2String(now - 10 * 1440 * minute);
        // Ten days back, the result is the first ten characters of the formatted time.
        assertEquals(old.substring(0, 10), TimeUtils.string2ago(old));
        // Input that is not a formatted time comes back unchanged.
        assertEquals("yesterday", TimeUtils.string2ago("yesterday"));
    }
}
