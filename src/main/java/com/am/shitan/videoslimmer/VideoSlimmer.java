package com.am.shitan.videoslimmer;

import android.os.Handler;
import android.os.Looper;

import com.am.shitan.utils.LanSongFunctions;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

import java.io.File;

/**
 * 描述：视频压缩
 * Re-encodes a video at a smaller frame size, on a worker thread, through the LanSong editor, and
 * writes the result to the path asked for. The listener hears the start at once, then the
 * progress (0 to 100) and the outcome on the main thread. The editor picks the bit rate itself,
 * so maxBitRate is only the ceiling the caller wants.
 */
public class VideoSlimmer {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void convertVideo(final String srcPath, final String destPath, final int outputWidth,
                                    final int outputHeight, int maxBitRate, final ProgressListener listener) {
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoEditor editor = new VideoEditor();
                editor.setOnProgessListener(new onVideoEditorProgressListener() {
                    @Override
                    public void onProgress(VideoEditor v, int percent) {
                        listener.onProgress(percent);
                    }
                });
                boolean result = false;
                String scaled = editor.executeScaleVideoFrame(srcPath, outputWidth, outputHeight);
                if (scaled != null) {
                    try {
                        new File(destPath).getParentFile().mkdirs();
                        LanSongFunctions.copy(scaled, destPath);
                        result = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new File(scaled).delete();
                }
                final boolean success = result;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(success);
                    }
                });
            }
        }).start();
    }

    public interface ProgressListener {
        void onStart();

        void onFinish(boolean result);

        void onProgress(float percent);
    }
}
