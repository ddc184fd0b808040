/*
 * Shows local media from MediaStorage as a grid of square cells, each one third of the screen
 * width wide. A thumbnail file that exists on disk is loaded through Glide. Otherwise the cell
 * turns gray and ThumbnailGenerator is asked for a bitmap, which is applied only if its key still
 * matches the item the row shows when it arrives. The adapter itself is every cell's click
 * listener: it finds the holder through the view tag and passes the item and its thumbnail view to
 * OnItemClickListener.
 */
package com.am.shitan.ui.record.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.media.MediaInfo;
import com.am.shitan.media.MediaStorage;
import com.am.shitan.media.ThumbnailGenerator;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Description：adapter for RecyclerView to show local media to choose
 */

public class BottomDialogMediaImportRVAdapter extends RecyclerView.Adapter<BottomDialogMediaImportRVAdapter.ViewHolder>
        implements View.OnClickListener {

    /**
     * Taken once from the storage in the constructor; later storage changes are seen only if that
     * call returned the live list.
     */
    private List<MediaInfo> mMediaList;
    private Context mContext;
    private ThumbnailGenerator mGenerator;
    private MediaStorage mStorage;
    private OnItemClickListener mItemListener;
    private ViewGroup.LayoutParams mParams;


    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemListener = listener;
    }



    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbImage;
        private TextView duration;

        ViewHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.gallery_item_view);
            duration = (TextView) itemView.findViewById(R.id.gallery_item_duration);
            // The tag is how the adapter-wide onClick finds the holder of the tapped cell.
            itemView.setTag(this);
        }

    }

    public BottomDialogMediaImportRVAdapter(MediaStorage mediaStorage, ThumbnailGenerator generator, Context context ) {
        super();
        mStorage = mediaStorage;
        mGenerator = generator;
        mMediaList = mStorage.getMediaList();
        mContext = context;

    }



    @Override
    public BottomDialogMediaImportRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_dialog_import_music, parent, false);
        //获取屏幕信息
        DisplayMetrics metrics = parent.getContext().getResources().getDisplayMetrics();
        //计算出控件的高与宽
        int mItemWidth = metrics.widthPixels / 3;
        //设置item的高与宽
        mParams = view.getLayoutParams();

        //赋值
        mParams.width = mItemWidth;
        mParams.height = mItemWidth;
        view.setLayoutParams(mParams);

        // One listener instance serves all cells.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BottomDialogMediaImportRVAdapter.ViewHolder holder, int position) {
        bindDate(mMediaList.get(position), holder);
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    private void bindDate(final MediaInfo mediaInfo, ViewHolder holder) {
        // A null item leaves the recycled cell showing whatever it showed before.
        if (mediaInfo == null) {
            return;
        }


        if (mediaInfo.thumbPath != null && isFileExist(mediaInfo.thumbPath)) {
            // Glide is given a file URI built from the absolute thumbnail path.
            String imagePath = "file://" + mediaInfo.thumbPath;
            Glide.with(mContext)
                    .load(imagePath).into(holder.thumbImage);
        }else{
            // Gray placeholder while the bitmap is generated, so a recycled cell does not show
            // another item's image.
            holder.thumbImage.setImageDrawable(new ColorDrawable(Color.GRAY));
            mGenerator.generateThumbnail(mediaInfo.type, mediaInfo.id, 0, new ThumbnailGenerator.OnThumbnailGenerateListener() {
                @Override
                public void onThumbnailGenerate(int key, Bitmap thumb) {
                    // The bitmap is applied only when the callback key matches the type and id
                    // of the item the row currently shows.
                    int pos = holder.getAdapterPosition();
                    // A row no longer in the adapter has NO_POSITION and gets no bitmap.
                    MediaInfo current = pos == RecyclerView.NO_POSITION ? null : mMediaList.get(pos);
                    if (current != null && key == ThumbnailGenerator.generateKey(current.type, current.id)) {
                        holder.thumbImage.setImageBitmap(thumb);
                    }
                }
            });
        }

        int duration = mediaInfo.duration;
        if (duration > 0) {
            // Milliseconds are rounded to seconds: 125400 becomes 125, shown as 2:05, where h
            // holds whole minutes, not capped at 60. A zero duration leaves the old text.
            duration = Math.round(duration / 1000.0f);
            int h = duration / 60;
            int s = duration % 60;
            holder.duration.setText(String.format(String.format("%d:%02d", h, s)));
        }
    }



    private boolean isFileExist(String filepath) {
        if (filepath == null) {
            return false;
        }

        File file = new File(filepath);
        Boolean exist = file.exists();
        return exist;
    }

    @Override
    public void onClick(View v) {
        //这里可以做项目中itemView的点击事件
        ViewHolder holder = (ViewHolder) v.getTag();
        // The current adapter position, so the reported item matches the list even after rows
        // move.
        int position = holder.getAdapterPosition();
        if (mItemListener != null) {
            mItemListener.onItemClick(mMediaList.get(position), holder.thumbImage);
        }


    }

    public interface OnItemClickListener {

        void onItemClick(MediaInfo mediaInfo, View view);
    }

}
