package com.am.shitan.widget;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 描述：生成视频的WebP封面
 * Takes the first frame of the video at the given path, scales it to at most 360 px wide and
 * writes it as a WebP file beside the video (same name, ".webp"). The listener gets the file, or
 * null when the frame could not be read or written.
 */
public class MakeWebpTask extends AsyncTask<String, Void, File> {

    private static final int MAX_WIDTH = 360;
    private final EncodeListener mListener;

    public MakeWebpTask(EncodeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected File doInBackground(String... paths) {
        String path = paths[0];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            if (frame.getWidth() > MAX_WIDTH) {
                frame = Bitmap.createScaledBitmap(frame, MAX_WIDTH, frame.getHeight() * MAX_WIDTH / frame.getWidth(), true);
            }
            int dot = path.lastIndexOf('.');
            File file = new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".webp");
            FileOutputStream out = new FileOutputStream(file);
            boolean ok = frame.compress(Bitmap.CompressFormat.WEBP, 80, out);
            out.close();
            return ok ? file : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onPostExecute(File file) {
        mListener.onEncodeSuccess(file);
    }

    public interface EncodeListener {
        void onEncodeSuccess(File file);
    }
}
