/*
 * Binds Attention entries into item_friends_list rows through BaseQuickAdapter, which calls
 * convert once per row. Each row shows the nickname, the avatar or a default icon, and the
 * signature or a default signature string.
 */
package com.am.shitan.ui.record.adapter;

import android.support.annotation.Nullable;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.Attention;
import com.am.shitan.utils.EmptyUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FriendsListAdapter extends  BaseQuickAdapter{


    public FriendsListAdapter(@Nullable List data) {
        super(R.layout.item_friends_list, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The list must hold only Attention objects, or this cast throws ClassCastException.
        bindAttention(helper, (Attention)item);
    }

    protected void bindAttention(BaseViewHolder holder, Attention attention) {
        String nickName = attention.getNickName();
        // An empty nickname leaves the name view as it was, so a recycled row may keep an older
        // name.
        if(EmptyUtils.isNotEmpty(nickName)) {
            holder.setText(R.id.tv_user_name, nickName);
        }
        String icoUrl = attention.getIcoUrl();
        CircleImageView mCiv = holder.getView(R.id.iv_icon);
        if (EmptyUtils.isNotEmpty(icoUrl)) {
            // Glide is bound to the application context, not to a screen.
            Glide.with(BaseApplication.getAppContext()).load(icoUrl).into(mCiv);
        } else {
            Glide.with(BaseApplication.getAppContext()).load(R.drawable.default_icon).into(mCiv);
        }

        if(EmptyUtils.isNotEmpty(attention.getSign())){
            holder.setText(R.id.tv_signature, attention.getSign());
        } else {
            holder.setText(R.id.tv_signature, BaseApplication.getAppResources().getString(R.string.signature));
        }

    }
}
