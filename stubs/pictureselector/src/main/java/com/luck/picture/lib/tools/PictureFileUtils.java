// Stand-in for PictureSelector 2.x PictureFileUtils (com.luck.picture.lib, not on Maven Central).
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

/** The files the picker leaves behind. */
public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /** Deletes the copies of picked pictures (PictureSelector keeps them in the cache dir "picture_selector"). */
    public static void deleteCacheDirFile(Context context) {
        File[] files = new File(context.getCacheDir(), "picture_selector").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
