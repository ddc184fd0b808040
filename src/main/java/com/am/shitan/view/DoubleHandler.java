/*
 * Turns click results into listener calls on the main looper. DoubleRunnable posts a message whose
 * obj is a Boolean, and this handler calls the double or single press. DoubleRunnable's
 * constructor registers itself here before any message can arrive.
 */
package com.am.shitan.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DoubleHandler extends Handler {
    private DoubleRunnable mDoubleRunnable;
    private OnDoubleClickListener mListener;

    public DoubleHandler(OnDoubleClickListener listener) {
        super(Looper.getMainLooper());
        this.mListener = listener;
    }

    @Override
    public void handleMessage(Message message) {
        boolean isDoubleClicked = (boolean) message.obj;
        if (isDoubleClicked) {
            mListener.onDoublePress();
        } else {
            mListener.onSinglePress();
        }
        // Clearing the flag only after the listener has run means that a click landing during
        // delivery is not timed as a new span.
        mDoubleRunnable.setIsStarted(false);
    }

    public void setDoubleRunnable(DoubleRunnable doubleRunnable) {
        this.mDoubleRunnable = doubleRunnable;
    }
}
