/*
 * Shows images loaded with Glide from each item's URL; tapping one opens a full-screen preview of
 * all the adapter's images, starting at the tapped one.
 */
package com.am.shitan.ui.me.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.am.shitan.R;
import com.am.shitan.entity.VideoInfo;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.previewlibrary.GPreviewBuilder;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<VideoInfo.ImgListBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, VideoInfo.ImgListBean item) {
        convertImage(helper, item);
    }

    public ImageAdapter(List<VideoInfo.ImgListBean> data) {
        super(R.layout.item_upload_image, data);
    }

    protected void convertImage(final BaseViewHolder holder, VideoInfo.ImgListBean item) {
        ImageView imageView = holder.getView(R.id.image);
        // Glide loads asynchronously into the view, using the adapter's context.
        Glide.with(mContext).load(item.getUrl()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the context to Activity, so the adapter must be attached inside an
                // Activity. getAdapterPosition is read at tap time, so the start index follows the
                // current list; the preview uses dot indicators with drag and single fling off.
                GPreviewBuilder.from((Activity) mContext).setData(getData()).setCurrentIndex(holder.getAdapterPosition()).setSingleFling(false).setDrag(false).setType(GPreviewBuilder.IndicatorType.Dot).start();
            }
        });

    }
}
