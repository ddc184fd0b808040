/*
 * Fills item_nickname_list rows from SearchUser results of a nickname search. The signed-in user's
 * id is read once in the constructor, and setKey stores the search text that bindNickname later
 * hands to TextUtils.matcherSearchTitle together with the nickname. Each bind fills avatar, name,
 * number and signature with fallbacks for empty values, and hides the follow button on the user's
 * own row. The button's label and background are chosen from the isBothAttention code, and its
 * taps are routed to the hosting screen's child-click listener.
 */
package com.am.shitan.ui.search.adapter;

import android.support.annotation.Nullable;
import android.text.Html;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.SearchUser;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NicknameAdapter extends BaseQuickAdapter<SearchUser, BaseViewHolder> {
    /**
     * Read at bind time, so setKey must run before rows are bound or refreshed for the new key to
     * appear.
     */
    private String mKey;
    /**
     * Snapshot of the signed-in id taken in the constructor; an existing adapter does not see a
     * later change of user.
     */
    private int mUserId = -1;

    public NicknameAdapter(@Nullable List<SearchUser> data) {
        super(R.layout.item_nickname_list, data);
        mUserId = UserInfoManager.getInstance().getUserId();

    }

    public void setKey(String key) {
        this.mKey = key;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUser item) {
        bindNickname(helper, item);
    }

    protected void bindNickname(BaseViewHolder holder, SearchUser item) {
        // Sends taps on tv_is_attention to the adapter's OnItemChildClickListener instead of to
        // the row click.
        holder.addOnClickListener(R.id.tv_is_attention);

        CircleImageView iv_icon = holder.getView(R.id.iv_icon);
        String icoUrl = item.getIcoUrl();
        // Rows are recycled, so the else branch loads the default icon over any avatar left from
        // an earlier row.
        if (EmptyUtils.isNotEmpty(icoUrl)) {
            Glide.with(BaseApplication.getAppContext()).load(icoUrl).into(iv_icon);
        } else {
            Glide.with(BaseApplication.getAppContext()).load(R.drawable.default_icon).into(iv_icon);
        }

        String nickName = item.getNickName();
        if (EmptyUtils.isNotEmpty(nickName)) {
            // The nickname and the current key go through TextUtils.matcherSearchTitle, and the
            // result is parsed as HTML, so that method must return markup rather than plain text.
            holder.setText(R.id.user_name, Html.fromHtml(TextUtils.matcherSearchTitle(mKey, nickName)));
        } else {
            holder.setText(R.id.user_name, BaseApplication.getAppResources().getString(R.string.empty_nick_name));
        }

        Integer willNumber = item.getWillNumber();
        if (EmptyUtils.isNotEmpty(willNumber)) {

            holder.setText(R.id.tv_willo_id, String.valueOf(willNumber));
        } else {
            holder.setText(R.id.tv_willo_id, "");
        }

        String sign = item.getSign();
        if (EmptyUtils.isNotEmpty(sign)) {
            holder.setText(R.id.tv_signature, sign);
        } else {
            holder.setText(R.id.tv_signature, BaseApplication.getAppResources().getString(R.string.signature));
        }

        Integer userId = item.getId();
        // userId is unboxed only after the empty check. A row without an id is treated as another
        // user's row and shows the follow button.
        if (EmptyUtils.isNotEmpty(userId)) {
            //自己
            if (mUserId == userId) {
                holder.setVisible(R.id.iv_next, true);
                holder.setVisible(R.id.tv_is_attention, false);
            } else {
                holder.setVisible(R.id.iv_next, false);
                holder.setVisible(R.id.tv_is_attention, true);
            }
        } else {
            holder.setVisible(R.id.iv_next, false);
            holder.setVisible(R.id.tv_is_attention, true);
        }

        String isBothAttention = item.getIsBothAttention();
        if (EmptyUtils.isNotEmpty(isBothAttention)) {
            // "0" shows attention_add on red, "1" shows attentioned on gray, and "3" shows
            // attentioned_eachother on gray. Any other code, "2" included, and an empty code fall
            // back to attention_add on red.
            if (isBothAttention.equals("0")) {
                holder.setText(R.id.tv_is_attention, R.string.attention_add);
                holder.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_red2);
            } else if (isBothAttention.equals("1")) {
                holder.setText(R.id.tv_is_attention, R.string.attentioned);
                holder.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_gray2);
            } else if (isBothAttention.equals("3")) {
                holder.setText(R.id.tv_is_attention, R.string.attentioned_eachother);
                holder.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_gray2);
            } else {
                holder.setText(R.id.tv_is_attention, R.string.attention_add);
                holder.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_red2);
            }
        }else{
            holder.setText(R.id.tv_is_attention, R.string.attention_add);
            holder.setBackgroundRes(R.id.tv_is_attention, R.drawable.bg_btn_red2);
        }

        holder.addOnClickListener(R.id.tv_is_attention);
    }
}
