/*
 * Shows each RedPersonBean as a nickname and an image in an item_red_person row. The adapter is
 * created with a null list, and convert casts each item for bindRedPerson.
 */
package com.am.shitan.ui.attention.adapter;

import android.widget.ImageView;

import com.am.shitan.R;
import com.am.shitan.entity.RedPersonBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 红人的adapter
 */
public class RedPersonAdapter extends BaseQuickAdapter{

    public RedPersonAdapter() {
        super(R.layout.item_red_person,null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindRedPerson(baseViewHolder, (RedPersonBean) o);
    }

    protected void bindRedPerson(BaseViewHolder holder, RedPersonBean bean) {
        // Unlike the other adapters here, no empty checks are made: the nickname and icon URL go
        // straight to setText and Glide.
        holder.setText(R.id.tv_name,bean.getNickName());
        ImageView imageView = holder.getView(R.id.iv_image);
        Glide.with(mContext).load(bean.getIcoUrl()).into(imageView);
    }
}
