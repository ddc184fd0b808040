package com.am.shitan.entity;

/**
 * EventBus event: hide (true) or show (false) the main screen's bottom tab bar.
 */
public class HideTab {
    private boolean hideTab;

    public HideTab(boolean hideTab) {
        this.hideTab = hideTab;
    }

    public boolean isHideTab() {
        return hideTab;
    }
}
