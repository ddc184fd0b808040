package com.am.shitan.view;

/**
 * Told by DoubleHandler, on the UI thread, whether a click turned out single or double.
 */
public interface OnDoubleClickListener {
    void onSinglePress();

    void onDoublePress();
}
