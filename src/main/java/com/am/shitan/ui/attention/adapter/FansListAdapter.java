/*
 * Binds each Attention item in the fans list into the same item_attention_list row layout used for
 * followed users. convert casts the item and passes it to bindFan, which fills the name, avatar,
 * follow button and two counts. The signed-in user's id is captured in the constructor and
 * compared per row to swap the follow button for a next arrow.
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
 * 我的粉丝的adapter
 */

public class FansListAdapter extends BaseQuickAdapter {

    /**
     * Starts at -1 and is overwritten once in the constructor; later account changes are not
     * picked up by an existing adapter.
     */
    private  int mUserId = -1;

    public FansListAdapter(@Nullable List data) {
        super(R.layout.item_attention_list, data);
        mUserId = UserInfoManager.getInstance().getUserId();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // A non-Attention item fails this cast with ClassCastException.
        bindFan(baseViewHolder, (Attention) o);
    }

    protected void bindFan(BaseViewHolder holder, Attention attention) {

        String nickName = attention.getNickName();
        // The else branch clears the name so a recycled row does not keep the previous fan's text.
        if (EmptyUtils.isNotEmpty(nickName)){
            holder.setText(R.id.user_name,nickName);
        } else {
            holder.setText(R.id.user_name, "");
        }

        String icoUrl = attention.getIcoUrl();
        CircleImageView imageView = holder.getView(R.id.iv_icon);
        if (EmptyUtils.isNotEmpty(icoUrl)) {
            // The application context keeps the load independent of the screen's lifecycle;
            // default_icon is shown when there is no URL.
            Glide.with(BaseApplication.getAppContext()).load(icoUrl).into(imageView);
        } else {
            Glide.with(BaseApplication.getAppContext()).load(R.drawable.default_icon).into(imageView);
        }

        Integer id = attention.getId();
        if (EmptyUtils.isNotEmpty(id)) {
            // This comparison unboxes id, so it runs only after the emptiness check; a matching id
            // means the row is the signed-in user, who gets the arrow instead of a follow button.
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
            // For example, status 1 shows attentioned on a gray background, 3 shows
            // attentioned_eachother on gray, and 0, any unlisted value or a missing status shows
            // attention_add on red.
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
        // Lets the adapter's item child click listener receive taps on the follow button.
        holder.addOnClickListener(R.id.tv_is_attention);

        Integer beAttentionedCount = attention.getBeAttentionedCount();
        // A missing count shows "0" so the row never stays blank.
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
