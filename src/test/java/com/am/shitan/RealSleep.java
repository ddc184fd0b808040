package com.am.shitan;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep takes its time, as on a device (robolectric.properties names it for every
 * test). Robolectric's own returns at once and moves the shared clock on instead, so the app's
 * timer threads, which sleep in loops, ran that clock away under the tests that came after them.
 */
@Implements(SystemClock.class)
public class RealSleep extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
