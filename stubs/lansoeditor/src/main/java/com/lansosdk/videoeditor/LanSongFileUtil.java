// Stand-in for LanSoEditor's LanSongFileUtil (com.lansosdk.videoeditor): file helpers of the editor.
package com.lansosdk.videoeditor;

import java.io.File;
import java.io.IOException;

/**
 * The editor's result folder (set by LanSoEditor.initSDK) and the file checks callers use.
 */
public class LanSongFileUtil {

    static File sBox;

    /** The result folder, made if missing. */
    public static String getPath() {
        sBox.mkdirs();
        return sBox.getAbsolutePath();
    }

    /** A new empty file in the result folder. */
    static File newFile(String suffix) throws IOException {
        getPath();
        return File.createTempFile("lansong", suffix, sBox);
    }

    public static boolean fileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
