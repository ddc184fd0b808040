/*
 * Binds VideoInfo items into item_vp_attention rows: author avatar and nickname, cover image,
 * description and creation time. convert casts each item and passes it to bindVideo. bindVideo
 * writes every view in both branches, so a recycled row never keeps an earlier item's content, and
 * each image falls back to a bundled drawable when its URL is empty.
 */
package com.am.shitan.ui.attention.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.am.shitan.R;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AttentionAdapter extends BaseQuickAdapter {

    private static final String TAG = "AttentionAdapter";

    public AttentionAdapter(@Nullable List data) {
        super(R.layout.item_vp_attention, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Every item must be a VideoInfo, or the cast fails.
        bindVideo(baseViewHolder, (VideoInfo) o);
    }

    protected void bindVideo(BaseViewHolder holder, VideoInfo info) {

        String iconUrl = info.getIconUrl();
        ImageView user_icon = holder.getView(R.id.user_icon);
        if (EmptyUtils.isNotEmpty(iconUrl)) {
            // Requests go through the adapter's mContext; an empty avatar URL loads default_icon
            // instead.
            Glide.with(mContext).load(iconUrl).into(user_icon);
        } else {
            Glide.with(mContext).load(R.drawable.default_icon).into(user_icon);
        }

        String nickName = info.getNickName();
        if (EmptyUtils.isNotEmpty(nickName)) {
            holder.setText(R.id.user_name, nickName);
        } else {
            holder.setText(R.id.user_name, "");
        }

        String coverUrl = info.getCoverUrl();
        ImageView iv_cover = holder.getView(R.id.iv_cover);
        if (EmptyUtils.isNotEmpty(coverUrl)) {
            Glide.with(mContext).load(coverUrl).into(iv_cover);
        } else {
            // An empty cover URL shows bg_default rather than the previous row's cover.
            Glide.with(mContext).load(R.drawable.bg_default).into(iv_cover);
        }

        String text = info.getText();
        if (EmptyUtils.isNotEmpty(text)) {
            holder.setText(R.id.tv_describe, text);
        } else {
            holder.setText(R.id.tv_describe, "");
        }

        String createtime = info.getCreatetime();
        if (EmptyUtils.isNotEmpty(createtime)) {
            // Only a non-empty createtime is passed to TimeUtils.string2ago; an empty one leaves
            // the time text blank.
            holder.setText(R.id.tv_time, TimeUtils.string2ago(createtime));
        } else {
            holder.setText(R.id.tv_time, "");
        }


    }

}
