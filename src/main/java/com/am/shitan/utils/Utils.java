/*
 * Tells whether the WeChat, QQ and Weibo apps are installed by asking the package manager about
 * each one's package name.
 */
package com.am.shitan.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the apps a video can be shared to (WeChat, QQ, Weibo) are installed.
 */
public class Utils {

    private Utils() {
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeiboAvailable(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    /**
     * An unknown package makes getPackageInfo throw NameNotFoundException, which is read as not
     * installed. Any other result counts as installed.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
