package com.am.shitan.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：本地视频的读取
 * Reads the device's videos from MediaStore, newest first, in the background. Each batch is
 * appended to the one list {@link #getMediaList()} returns and then handed to the listener, on the
 * UI thread.
 */
public class MediaStorage {

    private final ContentResolver mResolver;
    private final List<MediaInfo> mMediaList = new ArrayList<>();
    private OnMediaDataUpdateListener mListener;
    private CaptureTask mTask;

    public MediaStorage(Context context) {
        mResolver = context.getContentResolver();
    }

    public List<MediaInfo> getMediaList() {
        return mMediaList;
    }

    public void setOnMediaDataUpdateListener(OnMediaDataUpdateListener listener) {
        this.mListener = listener;
    }

    /**
     * Starts reading; the listener hears about every batchSize videos and about the rest at the
     * end.
     */
    public void startCaptureMedias(int batchSize) {
        cancelTask();
        mTask = new CaptureTask(batchSize);
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelTask() {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }

    private class CaptureTask extends AsyncTask<Void, List<MediaInfo>, Void> {
        private final int mBatchSize;

        CaptureTask(int batchSize) {
            mBatchSize = batchSize;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE};
            Cursor cursor = mResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return null;
            }
            List<MediaInfo> batch = new ArrayList<>();
            while (cursor.moveToNext() && !isCancelled()) {
                MediaInfo info = new MediaInfo();
                info.id = cursor.getInt(0);
                info.filePath = cursor.getString(1);
                info.title = cursor.getString(2);
                info.duration = cursor.getInt(3);
                info.mimeType = cursor.getString(4);
                info.type = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                batch.add(info);
                if (batch.size() == mBatchSize) {
                    publishProgress(batch);
                    batch = new ArrayList<>();
                }
            }
            cursor.close();
            if (!batch.isEmpty()) {
                publishProgress(batch);
            }
            return null;
        }

        @SafeVarargs
        @Override
        protected final void onProgressUpdate(List<MediaInfo>... batches) {
            // The list grows before the listener hears of the batch, so the adapter's count
            // already includes it.
            mMediaList.addAll(batches[0]);
            if (mListener != null) {
                mListener.onDateUpdate(batches[0]);
            }
        }
    }

    public interface OnMediaDataUpdateListener {
        void onDateUpdate(List<MediaInfo> infoList);
    }
}
