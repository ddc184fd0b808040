package com.am.shitan.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Clearing of cached files: one folder (the work folders after an upload or a save), or the whole
 * cache of the app with its size for the settings screen.
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    /**
     * Deletes everything inside the folder at path, and the folder itself when deleteThisPath is
     * set. A missing path is left alone.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        if (EmptyUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /** The size of the internal and external caches, e.g. "1.50MB". */
    public static String getTotalCacheSize(Context context) {
        return getFormatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
    }

    /** Empties the internal and external caches, keeping the cache folders themselves. */
    public static void clearAllCache(Context context) {
        deleteFolderFile(context.getCacheDir().getAbsolutePath(), false);
        if (context.getExternalCacheDir() != null) {
            deleteFolderFile(context.getExternalCacheDir().getAbsolutePath(), false);
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /** Bytes as "512B", "1.50KB", "2.00MB" or "1.00GB". */
    public static String getFormatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
