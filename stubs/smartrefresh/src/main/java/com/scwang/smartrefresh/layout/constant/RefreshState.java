// Stand-in for SmartRefreshLayout 1.x RefreshState (not on Maven Central).
package com.scwang.smartrefresh.layout.constant;

/** Where a pull up at the end of the content stands; a RefreshFooter shows it. */
public enum RefreshState {
    None, PullUpToLoad, ReleaseToLoad, Loading
}
