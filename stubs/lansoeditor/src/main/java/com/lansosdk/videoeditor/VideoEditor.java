// Stand-in for LanSoEditor's VideoEditor (com.lansosdk.videoeditor): edits made by plain file copies.
package com.lansosdk.videoeditor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The video edits the app asks for. There is no codec here, so each edit writes the source,
 * unchanged, to a new file in LanSongFileUtil.getPath() and returns its path (null when the
 * copy fails); the progress of the copy goes to the progress listener on the main thread.
 * Each edit runs on the caller's thread. Nothing is encoded, so the encoder never changes.
 */
public class VideoEditor {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private onVideoEditorProgressListener mProgressListener;

    public void setOnProgessListener(onVideoEditorProgressListener listener) {
        mProgressListener = listener;
    }

    /** Ignored; the encoder never changes here. */
    public void setOnEncodeChangedListener(onVideoEditorEncodeChangedListener listener) {
    }

    /** The part of durationS seconds from startS; here the whole source. */
    public String executeCutVideo(String srcPath, float startS, float durationS) {
        return copy(srcPath);
    }

    /** The source at width x height; here its own size. */
    public String executeScaleVideoFrame(String srcPath, int width, int height) {
        return copy(srcPath);
    }

    /** The source with text drawn on it; here without. */
    public String executeAddText(String srcPath, String text) {
        return copy(srcPath);
    }

    private String copy(String srcPath) {
        File dst = null;
        try {
            dst = LanSongFileUtil.newFile(".mp4");
            long total = new File(srcPath).length();
            InputStream in = new FileInputStream(srcPath);
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[64 * 1024];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (done < total) {
                        progress((int) (done * 100 / total));
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            progress(100);
            return dst.getAbsolutePath();
        } catch (IOException e) {
            if (dst != null) {
                dst.delete();
            }
            return null;
        }
    }

    private void progress(final int percent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressListener != null) {
                    mProgressListener.onProgress(VideoEditor.this, percent);
                }
            }
        });
    }
}
