package com.am.shitan.ui.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.am.shitan.ui.detail.adapter.UserInfoPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The search result pages, one per fragment, titled from the array at the same index.
 */
public class MyPagerAdapter extends UserInfoPagerAdapter {

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm, fragments, Arrays.asList(titles));
    }
}
