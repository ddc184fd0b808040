/*
 * Renders each comment as an item_comment_for_image row: the author's name, an optional recipient
 * name when the comment is a reply, and the comment text prefixed with a full-width colon.
 */
package com.am.shitan.ui.me.adapter;

import android.text.TextUtils;

import com.am.shitan.R;
import com.am.shitan.entity.VideoInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommentForImageAdapter extends BaseQuickAdapter<VideoInfo.CommentListBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, VideoInfo.CommentListBean item) {
        convertComment(helper, item);
    }

    public CommentForImageAdapter(List<VideoInfo.CommentListBean> data) {
        super(R.layout.item_comment_for_image, data);
    }

    protected void convertComment(BaseViewHolder helper, VideoInfo.CommentListBean item) {

        // With no recipient nickname, setGone(..., false) hides tv_des and only the author is
        // shown; otherwise tv_des is made visible and tv_name_2 shows the recipient.
        if (TextUtils.isEmpty(item.getAcceptNickName())) {
            helper.setGone(R.id.tv_des, false);
            helper.setText(R.id.tv_name_1, item.getNickNameX());
        } else {
            helper.setText(R.id.tv_name_1, item.getNickNameX());
            helper.setGone(R.id.tv_des, true);
            helper.setText(R.id.tv_name_2, item.getAcceptNickName());

        }
        helper.setText(R.id.tv_content, "：" + item.getComment());
    }


}
