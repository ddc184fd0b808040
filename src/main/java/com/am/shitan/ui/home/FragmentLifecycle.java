/*
 * Callbacks for forwarding an activity's pause, resume, destroy and back-press events to a
 * fragment.
 */
package com.am.shitan.ui.home;

public interface FragmentLifecycle {
    public void onActivityPause();
    public void onActivityResume();
    public void onActivityDestroy();
    public void onBackPressed();
}
