package com.am.shitan.entity;

/**
 * EventBus event for the edit screen: showUI true shows its bars, false hides them.
 */
public class EditActivityState {
    private boolean showUI;

    public EditActivityState(boolean showUI) {
        this.showUI = showUI;
    }

    public boolean isShowUI() {
        return showUI;
    }
}
