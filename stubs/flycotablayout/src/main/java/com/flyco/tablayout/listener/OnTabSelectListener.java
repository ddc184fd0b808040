// Stand-in for FlycoTabLayout 2.x OnTabSelectListener (not on Maven Central).
package com.flyco.tablayout.listener;

/** Told when a tab is tapped: another one (select) or the current one again (reselect). */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
