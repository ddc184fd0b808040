package com.am.shitan.ui.record.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.am.shitan.videorange.VideoThumbnailInfo;
import com.ksyun.media.shortvideo.kit.KSYEditKit;

/**
 * The import screen's thumbnail strip: the frames of the video being previewed, each read from the
 * edit kit off the main thread, between the two blank masks that sit under the range bar's ends.
 */
public class VideoThumbnailAdapter extends BaseAdapter {
    private final Context mContext;
    private final VideoThumbnailInfo[] mInfos;
    private final KSYEditKit mEditKit;

    public VideoThumbnailAdapter(Context context, VideoThumbnailInfo[] infos, KSYEditKit editKit) {
        this.mContext = context;
        this.mInfos = infos;
        this.mEditKit = editKit;
    }

    @Override
    public int getCount() {
        return mInfos.length;
    }

    @Override
    public VideoThumbnailInfo getItem(int position) {
        return mInfos[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoThumbnailInfo info = mInfos[position];
        ImageView view = new ImageView(mContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(info.mWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Type 2 is a frame; the masks (1 and 3) stay blank.
        if (info.mType == 2) {
            new FrameTask(view, info).execute();
        }
        return view;
    }

    private class FrameTask extends AsyncTask<Void, Void, Bitmap> {
        private final ImageView mView;
        private final VideoThumbnailInfo mInfo;

        FrameTask(ImageView view, VideoThumbnailInfo info) {
            this.mView = view;
            this.mInfo = info;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // mCurrentTime is in seconds, the kit counts milliseconds.
            return mEditKit.getVideoThumbnailAtTime((long) (mInfo.mCurrentTime * 1000), 0, 0, false);
        }

        @Override
        protected void onPostExecute(Bitmap frame) {
            mView.setImageBitmap(frame);
        }
    }
}
