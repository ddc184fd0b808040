// Stand-in for SmartRefreshLayout 1.x RefreshFooter (not on Maven Central).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** The view a RefreshLayout shows below its content while it is pulled up and loads more. */
public interface RefreshFooter {

    /** The view shown below the content. */
    View getView();

    /** The pull moved to another state: show it (e.g. "pull up", "release", "loading"). */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Loading ended (success or not): show the outcome; returns how many ms it stays shown. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    /** Whether there is nothing more to load (the footer then says so); returns whether it shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
