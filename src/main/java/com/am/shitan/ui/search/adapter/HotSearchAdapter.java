/*
 * Shows a plain list of hot search words, one item_search_hot row per String. convert passes each
 * word to bindHotWord, which writes it unchanged into tv_title.
 */
package com.am.shitan.ui.search.adapter;

import android.support.annotation.Nullable;

import com.am.shitan.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 热搜
 */
public class HotSearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HotSearchAdapter(@Nullable List<String> data) {
        super(R.layout.item_search_hot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindHotWord(helper, item);
    }

    /**
     * Protected hook, so a subclass can restyle a row without touching convert.
     */
    protected void bindHotWord(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_title, item);
    }
}
