/*
 * Records clips through RecordProgressController with a Chronometer and a RecordProgressView
 * capped at 15000 ms, advancing time by idling the main looper. The test checks both the summed
 * clip length and the order of listener calls as the total crosses the minimum and the maximum.
 */
package com.am.shitan.recordclip;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.widget.Chronometer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Recording: clips add up, Next follows the 5 s point both ways, the limit stops recording. */
@RunWith(RobolectricTestRunner.class)
public class RecordProgressControllerTest {

    private final List<String> heard = new ArrayList<>();
    private Chronometer chronometer;
    private RecordProgressController ctl;

    private void record(long ms) {
        // Resetting the base to the current clock makes each clip start at zero before the looper
        // is advanced by ms.
        chronometer.setBase(SystemClock.elapsedRealtime());
        ctl.startRecording();
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        ctl.stopRecording();
    }

    @Test
    public void clipsAddUpAndRollbackCrossesTheMinimumBack() {
        RecordProgressView view = new RecordProgressView(RuntimeEnvironment.getApplication());
        view.setMaxDuration(15000);
        chronometer = new Chronometer(RuntimeEnvironment.getApplication());
        ctl = new RecordProgressController(view, chronometer);
        ctl.setRecordingLengthChangedListener(new RecordProgressController.RecordingLengthChangedListener() {
            @Override
            public void passMinPoint(boolean isPass) {
                heard.add("min " + isPass);
            }

            @Override
            public void passMaxPoint() {
                heard.add("max");
            }
        });
        ctl.start();

        record(3000);
        record(2500);
        assertEquals(2, ctl.getClipListSize());
        // 3000 + 2500 = 5500 crosses the minimum once, heard as min true.
        assertEquals(5500, ctl.getTotalRecordTime());
        ctl.setLastClipPending();
        ctl.rollback();
        // Rollback drops the pending 2500 ms clip, taking 5500 back to 3000, below the minimum,
        // heard as min false.
        assertEquals(3000, ctl.getTotalRecordTime());
        assertEquals("[min true, min false]", heard.toString());

        // 3000 + 13000 would pass 15000, so the minimum is crossed again before the maximum is
        // reported.
        record(13000);
        assertEquals("[min true, min false, min true, max]", heard.toString());
    }
}
