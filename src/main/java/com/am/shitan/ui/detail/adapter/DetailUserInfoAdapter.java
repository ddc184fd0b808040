/*
 * Binds each VideoInfo to an item_short_video_info row, showing its look count as the play count
 * and loading its cover with Glide. convert only forwards to bindVideoInfo, which is protected so
 * a subclass can override the row binding.
 */
package com.am.shitan.ui.detail.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.am.shitan.R;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.utils.EmptyUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DetailUserInfoAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    public DetailUserInfoAdapter(@Nullable List<VideoInfo> data) {
        super(R.layout.item_short_video_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {
        bindVideoInfo(helper, item);
    }

    protected void bindVideoInfo(BaseViewHolder helper, VideoInfo item) {
        Integer playCount = item.getLookCount();
        // Every other case writes "0", so a recycled row never keeps a previous item's count.
        if (EmptyUtils.isNotEmpty(playCount)) {
            helper.setText(R.id.tv_play_count, playCount + "");
        } else {
            helper.setText(R.id.tv_play_count, "0");
        }

        String coverUrl = item.getCoverUrl();
        ImageView ivCover = helper.getView(R.id.iv_cover);
        // Without a cover URL the default drawable is loaded, which also replaces any image left
        // in a recycled row.
        if (EmptyUtils.isNotEmpty(coverUrl)) {
            Glide.with(mContext).load(coverUrl).into(ivCover);
        } else {
            Glide.with(mContext).load(R.drawable.bg_default).into(ivCover);
        }

    }
}
