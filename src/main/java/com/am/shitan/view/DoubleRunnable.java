/*
 * Runs on a thread that DoubleManager starts, polling the volatile flags written by clicks. For
 * each click that finds no span running, it sleeps the span, then sends DoubleHandler the latest
 * double-click flag. The handler clears isStarted when it delivers.
 */
package com.am.shitan.view;

import android.os.Message;

public class DoubleRunnable implements Runnable {
    private DoubleHandler mHandler;
    private volatile boolean isStarted = false;
    private volatile boolean isPrepared = false;
    private volatile boolean isDoubleClicked = false;
    private int doubleSpan;

    public DoubleRunnable(DoubleHandler handler) {
        handler.setDoubleRunnable(this);
        mHandler = handler;
    }

    @Override
    public void run() {
        // Polls for a click, waits the double-click span, then reports a single or double press
        while (true) {
            if (isPrepared) {
                isPrepared = false;
                // A click arriving while a span is already timed only consumes isPrepared. It does
                // not start a second sleep.
                if (!isStarted) {
                    isStarted = true;
                    try {
                        Thread.sleep(doubleSpan);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message message = mHandler.obtainMessage();
                    // Read after the sleep, so a second click within the span changes the pending
                    // result to a double press.
                    message.obj = isDoubleClicked;
                    mHandler.sendMessage(message);


                }
            }
        }
    }

    /**
     * Called from the clicking thread while run() polls. This is why both fields are volatile.
     */
    public void setPreparedState(boolean preparedState, boolean isDoubleClicked) {
        this.isPrepared = preparedState;
        this.isDoubleClicked = isDoubleClicked;
    }

    public void setIsStarted(boolean isStarted) {
        this.isStarted = isStarted;
    }

    public void setDoubleSpan(int doubleSpan) {
        this.doubleSpan = doubleSpan;
    }
}
