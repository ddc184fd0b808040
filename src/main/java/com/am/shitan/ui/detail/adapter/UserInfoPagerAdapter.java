/*
 * Supplies a view pager with a fixed list of fragment pages and their tab titles. Page count and
 * page lookup come from the fragment list; titles come by position from the names list, which can
 * be swapped later.
 */
package com.am.shitan.ui.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserInfoPagerAdapter extends FragmentPagerAdapter {
    /**
     * The empty list is replaced by the constructor's argument.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> names;

    public UserInfoPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> names) {
        super(fm);
        this.fragments = fragments;
        this.names = names;
    }

    /**
     * Does not notify the pager, so shown titles change only on the next refresh; setPageTitle
     * below does notify.
     */
    public void setNames(List<String> names) {
        this.names = names;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null list gives empty titles, but a names list shorter than the fragment list throws
        // for the missing positions.
        return names != null ? names.get(position) : "";
    }
    public void setPageTitle(List<String> names){
        this.names=names;
        notifyDataSetChanged();
    }

    /**
     * The page that a re-created screen's fragment manager has restored at position, under the tag
     * FragmentPagerAdapter gives it. Null before the pager has shown that page.
     */
    public static Fragment restored(FragmentManager fm, int pagerId, int position) {
        return fm.findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }
}
