// Stand-in for SmartRefreshLayout 1.x OnRefreshListener (not on Maven Central).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Told when the content was pulled down far enough to be refreshed. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
