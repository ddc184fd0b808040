package com.am.shitan.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.entity.Country;
import com.am.shitan.view.PinnedSectionListView;

import java.util.HashMap;
import java.util.List;

/**
 * The country list of ChooseCountryActivity: header rows (type TITLE) show the group's letter,
 * country rows (type ITEM) the name and dialling code; the header of the group being scrolled
 * through stays pinned at the top. map_IsHead, shared with the activity, maps
 * each letter to its header's row so the letter index can jump there.
 */
public class ChooseCountryAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private final Context mContext;
    private final List<Country> mList;
    public HashMap<String, Integer> map_IsHead;

    public ChooseCountryAdapter(Context context, List<Country> list, HashMap<String, Integer> map_IsHead) {
        this.mContext = context;
        this.mList = list;
        this.map_IsHead = map_IsHead;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Country getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == ChooseCountryActivity.TITLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Country country = mList.get(position);
        boolean title = country.getType() == ChooseCountryActivity.TITLE;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(title ? R.layout.item_country_title : R.layout.item_country,
                    parent, false);
        }
        if (title) {
            ((TextView) convertView.findViewById(R.id.tv_head)).setText(country.getHeadChar());
        } else {
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(country.getName());
            ((TextView) convertView.findViewById(R.id.tv_area_code)).setText(country.getAreaCode());
        }
        return convertView;
    }
}
