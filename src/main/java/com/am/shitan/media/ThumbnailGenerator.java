package com.am.shitan.media;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.LruCache;

/**
 * 描述：本地视频缩略图的生成
 * Makes the MediaStore thumbnail of a local video in the background and hands it back on the UI
 * thread, keyed by {@link #generateKey(int, int)} so a recycled row can tell whether it is still
 * the one asked for. Thumbnails already made are kept in memory.
 */
public class ThumbnailGenerator {

    private final ContentResolver mResolver;
    private final LruCache<Integer, Bitmap> mCache = new LruCache<>(60);

    public ThumbnailGenerator(Context context) {
        mResolver = context.getContentResolver();
    }

    public static int generateKey(int type, int id) {
        return id * 10 + type;
    }

    /**
     * @param kind a MediaStore.Video.Thumbnails kind; 0 takes MINI_KIND.
     */
    public void generateThumbnail(int type, final int id, int kind, final OnThumbnailGenerateListener listener) {
        final int key = generateKey(type, id);
        Bitmap cached = mCache.get(key);
        if (cached != null) {
            listener.onThumbnailGenerate(key, cached);
            return;
        }
        final int thumbKind = kind == 0 ? MediaStore.Video.Thumbnails.MINI_KIND : kind;
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                return MediaStore.Video.Thumbnails.getThumbnail(mResolver, id, thumbKind, null);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    mCache.put(key, bitmap);
                    listener.onThumbnailGenerate(key, bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public interface OnThumbnailGenerateListener {
        void onThumbnailGenerate(int key, Bitmap thumb);
    }
}
