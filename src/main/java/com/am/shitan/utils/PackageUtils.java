package com.am.shitan.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own version, as shown on the about screen and sent at login.
 */
public class PackageUtils {

    private PackageUtils() {
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
