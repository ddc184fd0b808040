package com.am.shitan.utils;

import android.app.Activity;

import com.am.shitan.constant.Constant;
import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The video edits the app makes with LanSong's VideoEditor, each run on the caller's background
 * thread and reporting progress through the editor's listener: cut an imported video to the
 * chosen range, scale a recording for upload, and stamp the author's number on a saved video.
 * Each returns the path of its output, or null when the edit failed.
 */
public class LanSongFunctions {

    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;

    private LanSongFunctions() {
    }

    /** The part from startMs to endMs (milliseconds). */
    public static String demoVideoCut(VideoEditor editor, String srcPath, long startMs, long endMs) {
        return editor.executeCutVideo(srcPath, startMs / 1000f, (endMs - startMs) / 1000f);
    }

    /** The recording at 720 x 1280, the size videos are uploaded in. */
    public static String demoVideoScale(VideoEditor editor, String srcPath) {
        return editor.executeScaleVideoFrame(srcPath, WIDTH, HEIGHT);
    }

    /**
     * Stamps "ID: number" on the downloaded video and saves it to the camera folder under
     * {@link #waterMarkName} of its name ("/abc.mp4" becomes Constant.SD_LOCAL_PATH +
     * "/abcwater.mp4"), the path the callers wait for.
     */
    public static String demoAddTextToDCIM(Activity activity, String number, VideoEditor editor, String srcPath) {
        String dstPath = Constant.SD_LOCAL_PATH + waterMarkName(srcPath.substring(srcPath.lastIndexOf('/')));
        String stamped = editor.executeAddText(srcPath, "ID: " + number);
        if (stamped == null) {
            return null;
        }
        new File(Constant.SD_LOCAL_PATH).mkdirs();
        try {
            copy(stamped, dstPath);
        } catch (IOException e) {
            LogUtils.e("LanSongFunctions", "save to camera folder: " + e.getMessage());
            return null;
        }
        new File(stamped).delete();
        return dstPath;
    }

    /**
     * The stamped video's name: "water" before the last dot, or at the end without one
     * ("/a.b.mp4" gives "/a.bwater.mp4", "/clip" gives "/clipwater").
     */
    public static String waterMarkName(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name + "water" : name.substring(0, dot) + "water" + name.substring(dot);
    }

    /** Copies the file at src to dst; VideoSlimmer takes its result out of the editor's folder so too. */
    public static void copy(String src, String dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }
}
