/*
 * Fragment that supplies fragment_ta_love as its layout and does no setup in initViews.
 */
package com.am.shitan.ui.me;

import android.os.Bundle;

import com.am.shitan.R;
import com.am.shitan.base.BaseFragment;

public class TaLoveFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ta_love;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
}
