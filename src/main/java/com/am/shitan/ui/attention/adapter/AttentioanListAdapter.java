/*
 * Binds each Attention item in the followed-users list into an item_attention_list row: nickname,
 * round avatar, a follow-state button, and follower and upload counts. BaseQuickAdapter calls
 * convert for each row shown, and convert casts the item and hands it to bindAttention. The
 * signed-in user's id, read once in the constructor, decides whether a row shows the next arrow or
 * the follow button.
 */
package com.am.shitan.ui.attention.adapter;

import android.support.annotation.Nullable;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.Attention;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.utils.EmptyUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 我关注的Adapter
 */

public class AttentioanListAdapter extends BaseQuickAdapter {

    /**
     * Stays -1 only until the constructor runs; it is never refreshed, so rows are compared with
     * the id current at construction.
     */
    private int mUserId = -1;

    public AttentioanListAdapter(@Nullable List data) {
        super(R.layout.item_attention_list, data);
        mUserId = UserInfoManager.getInstance().getUserId();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Every list item must be an Attention, or this cast throws ClassCastException.
        bindAttention(baseViewHolder, (Attention) o);
    }

    protected void bindAttention(BaseViewHolder holder, Attention attention) {

        String nickName = attention.getNickName();
        // Both branches write the view because rows are recycled; without the else, a previous
        // row's name could remain.
        if (EmptyUtils.isNotEmpty(nickName)){
            holder.setText(R.id.user_name,nickName);
        } else {
            holder.setText(R.id.user_name, "");
        }

        String icoUrl = attention.getIcoUrl();
        CircleImageView imageView = holder.getView(R.id.iv_icon);
        if (EmptyUtils.isNotEmpty(icoUrl)) {
            // Loads through the application context, so the request is not tied to the hosting
            // screen's lifecycle; an empty URL falls back to default_icon.
            Glide.with(BaseApplication.getAppContext()).load(icoUrl).into(imageView);
        } else {
            Glide.with(BaseApplication.getAppContext()).load(R.drawable.default_icon).into(imageView);
        }

        Integer id = attention.getId();
        if (EmptyUtils.isNotEmpty(id)) {
            // The int-to-Integer comparison unboxes id, and the emptiness check above comes first;
            // a row for the signed-in user shows the arrow and hides the follow button.
            if (mUserId == id) {
                holder.setVisible(R.id.iv_next,true);
                holder.setVisible(R.id.tv_is_attention,false);
            } else {
                holder.setVisible(R.id.iv_next, false);
                holder.setVisible(R.id.tv_is_attention, true);
            }
        } else {
            holder.setVisible(R.id.iv_next, false);
            holder.setVisible(R.id.tv_is_attention, true);
        }

        Integer attentionStatus = attention.getAttentionStatus();
        if (EmptyUtils.isNotEmpty(attentionStatus)) {
            // Status 0 gives attention_add on red, 1 gives attentioned on gray and 3 gives
            // attentioned_eachother on gray; any other value, such as 2, or no value at all, falls
            // back to attention_add on red.
            if (attentionStatus == 0) {
                holder.setText(R.id.tv_is_attention, R.string.attention_add);
                holder.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_red2);
            } else if (attentionStatus == 1) {
                holder.setText(R.id.tv_is_attention, R.string.attentioned);
                holder.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_gray2);
            } else if (attentionStatus == 3) {
                holder.setText(R.id.tv_is_attention, R.string.attentioned_eachother);
                holder.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_gray2);
            } else {
                holder.setText(R.id.tv_is_attention, R.string.attention_add);
                holder.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_red2);
            }
        } else {
            holder.setText(R.id.tv_is_attention, R.string.attention_add);
            holder.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_red2);
        }

        // Routes taps on the button to the adapter's item child click listener instead of the row
        // click.
        holder.addOnClickListener(R.id.tv_is_attention);

        Integer beAttentionedCount = attention.getBeAttentionedCount();
        // A missing count shows as "0" rather than blank.
        if (EmptyUtils.isNotEmpty(beAttentionedCount)) {
            holder.setText(R.id.tv_beattention_num,String.valueOf(beAttentionedCount));
        } else {
            holder.setText(R.id.tv_beattention_num,String.valueOf(0));
        }

        Integer uploadCount = attention.getUploadCount();
        if (EmptyUtils.isNotEmpty(uploadCount)) {
            holder.setText(R.id.tv_relase_num,String.valueOf(uploadCount));
        } else {
            holder.setText(R.id.tv_relase_num,String.valueOf(0));
        }
    }
}
