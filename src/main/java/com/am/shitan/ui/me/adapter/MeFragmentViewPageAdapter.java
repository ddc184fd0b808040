package com.am.shitan.ui.me.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.am.shitan.ui.detail.adapter.UserInfoPagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * The pages of the Me tab (issued, vip, loved), one per fragment, titled from the array at the
 * same index.
 */
public class MeFragmentViewPageAdapter extends UserInfoPagerAdapter {

    public MeFragmentViewPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, Arrays.asList(titles));
    }
}
