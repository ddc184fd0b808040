/*
 * Classifies each click as single or double by its time since the last single click. It hands that
 * verdict to a shared DoubleRunnable, whose background thread it starts on the first click only.
 */
package com.am.shitan.view;

public class DoubleManager {
    private static final int DOUBLE_SPAN = 300;
    private DoubleRunnable mDoubleRunnable = null;
    private Thread mThread = null;
    private long mClickTime = 0L;


    public DoubleManager(DoubleRunnable doubleRunnable) {
        if (doubleRunnable != null) {
            if (mDoubleRunnable == null) {
                doubleRunnable.setDoubleSpan(DOUBLE_SPAN);
                mDoubleRunnable = doubleRunnable;
            }
        }
    }

    public void start() {
        if (mDoubleRunnable != null) {
            boolean isDoubleClicked;
            // mClickTime moves only on single clicks. With clicks at 1000, 1200 and 1350 ms, the
            // second gives 200 < 300 and is a double. The third measures 350 from 1000 and is a
            // single. The initial 0 makes the first click a single.
            if (((System.currentTimeMillis() - mClickTime) < DOUBLE_SPAN)) {
                isDoubleClicked = true;
            } else {
                isDoubleClicked = false;
                mClickTime = System.currentTimeMillis();
            }
            mDoubleRunnable.setPreparedState(true, isDoubleClicked);
            if (mThread == null) {
                mThread = new Thread(mDoubleRunnable);
                mThread.start();
            }
        }
    }
}
