/*
 * Fragment that only inflates fragment_choose_music through BaseFragment; initViews does no setup.
 */
package com.am.shitan.ui.home;

import android.os.Bundle;

import com.am.shitan.R;
import com.am.shitan.base.BaseFragment;

public class ChooseMusicFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_music;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
}
