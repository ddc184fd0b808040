// Stand-in for SmartRefreshLayout 1.x RefreshLayout (not on Maven Central).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** A layout around content that refreshes it when pulled down and loads more when pulled up at its end. */
public interface RefreshLayout {

    void setRefreshFooter(RefreshFooter footer);

    /** The footer's height, in dp. */
    void setFooterHeight(float dp);

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    boolean isEnableRefresh();

    boolean isEnableLoadMore();

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void finishRefresh();

    void finishLoadMore();

    void finishLoadMore(boolean success);

    void finishLoadMoreWithNoMoreData();

    /** With no more data a pull up shows the footer saying so, and asks for nothing. */
    void setNoMoreData(boolean noMoreData);
}
