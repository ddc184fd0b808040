// Stand-in for LanSoEditor's LanSoEditor (com.lansosdk.videoeditor): the SDK's start.
package com.lansosdk.videoeditor;

import android.content.Context;

import java.io.File;

/**
 * Sets up the folder VideoEditor writes its results to: "lansongBox" in the app's cache.
 */
public class LanSoEditor {

    public static void initSDK(Context context, String str) {
        LanSongFileUtil.sBox = new File(context.getCacheDir(), "lansongBox");
    }
}
