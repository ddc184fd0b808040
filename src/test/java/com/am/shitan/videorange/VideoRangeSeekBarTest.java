/*
 * Exercises VideoRangeSeekBar laid out at 1000 by 100 pixels. setRange must clamp the selection to
 * maxRange and widen it to minRange. A touch near a handle drags that handle and reports through
 * OnRangeBarChangeListener. A touch between the handles is forwarded whole to
 * OnVideoMaskScrollListener and leaves the range as it was. The bar helper lays the view out
 * before it sets the ranges.
 */
package com.am.shitan.videorange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Import: the span the cut uses stays within the bar's bounds; strip scroll maps to seconds. */
@RunWith(RobolectricTestRunner.class)
public class VideoRangeSeekBarTest {

    /** 1000 px wide: masks of 100 px, so 800 px show maxRange seconds. */
    private VideoRangeSeekBar bar(float max, float min) {
        VideoRangeSeekBar bar = new VideoRangeSeekBar(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 100);
        bar.setMaxRange(max);
        bar.setMinRange(min);
        return bar;
    }

    private static void touch(View v, int action, float x) {
        // Each event has y 50, the middle of the 100 px height, and is recycled once it has been
        // handled.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 50, 0);
        v.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void setRangeKeepsInsideMaxAndAtLeastMinApart() {
        VideoRangeSeekBar bar = bar(60, 3);
        // An end past maxRange is clamped, so 300 becomes 60.
        bar.setRange(0, 300);
        assertEquals(0, bar.getRangeStart(), 0);
        assertEquals(60, bar.getRangeEnd(), 0);
        // A span shorter than minRange is widened at the end, so 10 to 11 becomes 10 to 13.
        bar.setRange(10, 11);
        assertEquals(13, bar.getRangeEnd(), 0.001);
        // At the top of the range the end cannot move out, so the start moves back instead: 59 to
        // 60 becomes 57 to 60.
        bar.setRange(59, 60);
        assertEquals(57, bar.getRangeStart(), 0.001);
        // A source shorter than the minimum selects all of it.
        VideoRangeSeekBar shortBar = bar(2, 3);
        shortBar.setRange(0, 2);
        assertEquals(0, shortBar.getRangeStart(), 0);
        assertEquals(2, shortBar.getRangeEnd(), 0);
    }

    @Test
    public void draggingAHandleStopsAtTheMinimumSpanAndTheScrollMapsToSeconds() {
        VideoRangeSeekBar bar = bar(60, 3);
        bar.setRange(0, 60);
        final float[] reported = new float[3];
        final int[] ups = {0};
        bar.setOnRangeBarChangeListener(new VideoRangeSeekBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(VideoRangeSeekBar seekBar, float minIndex, float maxIndex, int type, boolean isSeekbarDragging) {
                reported[0] = minIndex;
                reported[1] = maxIndex;
                reported[2] = type;
            }

            @Override
            public void onActionUp() {
                ups[0]++;
            }
        });
        // The end handle sits at x 900; dragged to x 100 (second 0) it stops 3 s after the start.
        touch(bar, MotionEvent.ACTION_DOWN, 895);
        // x 895 is close enough to the end handle at 900 for the down to start a handle drag.
        assertTrue(bar.isTouching());
        touch(bar, MotionEvent.ACTION_MOVE, 100);
        assertEquals(3, bar.getRangeEnd(), 0.001);
        assertEquals(3, reported[1], 0.001);
        // type names the handle that moved, here TYPE_END, and is kept in the float array as an
        // int value.
        assertEquals(VideoRangeSeekBar.TYPE_END, (int) reported[2]);
        touch(bar, MotionEvent.ACTION_UP, 100);
        assertFalse(bar.isTouching());
        // onActionUp is called once for the single release.
        assertEquals(1, ups[0]);

        // A drag between the handles goes to the strip instead.
        final int[] forwarded = {0};
        bar.setOnVideoMaskScrollListener(new VideoRangeSeekBar.OnVideoMaskScrollListener() {
            @Override
            public void onVideoMaskScrollListener(VideoRangeSeekBar seekBar, MotionEvent event) {
                forwarded[0]++;
            }
        });
        touch(bar, MotionEvent.ACTION_DOWN, 500);
        touch(bar, MotionEvent.ACTION_MOVE, 400);
        touch(bar, MotionEvent.ACTION_UP, 400);
        // The down, the move and the up are all forwarded, three events in all, and the end stays
        // at 3.
        assertEquals(3, forwarded[0]);
        assertEquals(3, bar.getRangeEnd(), 0.001);

        assertEquals(100, bar.getMaskWidth(), 0);
        // Both widths are 100 px at this layout.
        assertEquals(100, bar.getFrameWidth(), 0);
        // 100 px over the 800 px window holding 60 s gives 100 / 800 * 60 = 7.5 s.
        assertEquals(7.5f, bar.getRange(100), 0.001);
    }
}
