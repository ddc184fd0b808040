package com.am.shitan.entity;

/**
 * EventBus event: the home video started (true) or stopped (false) buffering.
 */
public class ShortVideoStatus {
    private boolean loading;

    public ShortVideoStatus(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
