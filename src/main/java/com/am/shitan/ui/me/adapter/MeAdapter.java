/*
 * Renders video items as item_short_video_info cells that show the play count and a cover image
 * loaded with Glide.
 */
package com.am.shitan.ui.me.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.am.shitan.R;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.utils.EmptyUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MeAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {
        convertVideo(helper, item);
    }

    public MeAdapter(@Nullable List<VideoInfo> data) {
        super(R.layout.item_short_video_info, data);
    }

    protected void convertVideo(BaseViewHolder helper, VideoInfo item) {

        Integer integer = item.getLookCount();
        // Falls back to the text "0" when EmptyUtils reports the count as empty; otherwise the
        // number is converted to text by concatenation.
        if (EmptyUtils.isNotEmpty(integer)) {
            helper.setText(R.id.tv_play_count, integer + "");
        } else {
            helper.setText(R.id.tv_play_count, "0");
        }

        String coverUrl = item.getCoverUrl();
        ImageView imageView = helper.getView(R.id.iv_cover);
        // Without a cover URL the bundled default background is loaded instead, so every cell
        // receives an image load whether or not its item has a cover.
        if (EmptyUtils.isNotEmpty(coverUrl)) {
            Glide.with(mContext).load(coverUrl).into(imageView);
        }else {
            Glide.with(mContext).load(R.drawable.bg_default).into(imageView);
        }

    }
}
