package com.am.shitan.utils;

import android.widget.Toast;

import com.am.shitan.base.BaseApplication;

/**
 * Short toasts on the application context, so that they can be shown from code without an
 * Activity (network callbacks, adapters).
 */
public class ToastUitls {

    private ToastUitls() {
    }

    public static void showShort(CharSequence message) {
        Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(BaseApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
