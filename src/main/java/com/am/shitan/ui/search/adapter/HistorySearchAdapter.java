/*
 * Shows a list of SearchHistory records, one item_search_history row each. The library calls
 * convert for each bound row, and convert passes the work to bindHistory, which writes the
 * record's title into tv_title.
 */
package com.am.shitan.ui.search.adapter;

import android.support.annotation.Nullable;

import com.am.shitan.R;
import com.am.shitan.entity.db.SearchHistory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 搜索历史数据
 */
public class HistorySearchAdapter extends BaseQuickAdapter<SearchHistory, BaseViewHolder> {

    public HistorySearchAdapter(@Nullable List<SearchHistory> data) {
        super(R.layout.item_search_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistory item) {
        bindHistory(helper, item);
    }

    /**
     * Kept separate and protected so a subclass can change how a row is filled while convert stays
     * the same.
     */
    protected void bindHistory(BaseViewHolder holder, SearchHistory item) {
        holder.setText(R.id.tv_title, item.getTitle());
    }
}
