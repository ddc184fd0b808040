package com.am.shitan.utils;

import android.content.Context;

import com.am.shitan.base.BaseApplication;

import java.io.File;

/**
 * The app's working folders (picture, record, compose, webp, music, follow ...) under its cache
 * on external storage, or under the internal cache when no external storage is mounted.
 */
public class WilloFileUtils {

    private WilloFileUtils() {
    }

    /** The folder's path, without a trailing '/'; the folder is made when missing. */
    public static String getCacheDirectory(String type) {
        Context context = BaseApplication.getAppContext();
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, type);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
