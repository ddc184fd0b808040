/*
 * Shows a status line, and a small spinner while loading, under a list that loads more when pulled
 * up. SmartRefreshLayout drives it through onStateChanged as the pull moves, onFinish when a load
 * ends and setNoMoreData when the list runs out or is reset. The no-more flag is the one piece of
 * shared state: while it is set, state changes are ignored and no outcome text is written, so the
 * "nothing more" line stays until the flag is cleared.
 */
package com.am.shitan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.am.shitan.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The footer of the SmartRefreshLayout lists on light pages: a line saying where the pull stands
 * ("pull up", "release", "loading", the outcome, or "no more"), with a spinner while loading.
 */
public class NormalClassicsFooter extends LinearLayout implements RefreshFooter {

    /**
     * Returned from onFinish as the time, in milliseconds, that the success or failure text stays
     * shown.
     */
    private static final int FINISH_SHOW_MS = 500;
    protected final TextView mTitle;
    private final ProgressBar mProgress;
    private boolean mNoMoreData;

    public NormalClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        addView(mProgress);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTitle.setTextColor(Color.GRAY);
        // An 8 dp gap between spinner and text, turned into pixels: at density 2.0 this is 16 px.
        mTitle.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        mTitle.setText(R.string.footer_pull_up);
        addView(mTitle);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        // The spinner shows only in Loading; every other state, including None after a load, hides
        // it.
        mProgress.setVisibility(newState == RefreshState.Loading ? VISIBLE : GONE);
        // States not listed here, such as the header's refresh states, leave the text as it was.
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitle.setText(R.string.footer_pull_up);
                break;
            case ReleaseToLoad:
                mTitle.setText(R.string.footer_release);
                break;
            case Loading:
                mTitle.setText(R.string.footer_loading);
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mProgress.setVisibility(GONE);
        if (!mNoMoreData) {
            // The spinner is hidden either way, but with no more data the "nothing" text is kept
            // rather than replaced by the outcome.
            mTitle.setText(success ? R.string.footer_finish : R.string.footer_failed);
        }
        return FINISH_SHOW_MS;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mProgress.setVisibility(GONE);
        // Clearing the flag puts the pull-up text back at once, since onStateChanged will not
        // touch the text until the next state change.
        mTitle.setText(noMoreData ? R.string.footer_nothing : R.string.footer_pull_up);
        return true;
    }
}
