/*
 * Fragment that supplies fragment_ta_issue as its layout and declares a bound
 * NoScrollRecyclerView, but its initViews sets up nothing, so no adapter or data is attached here.
 */
package com.am.shitan.ui.me;

import android.os.Bundle;

import butterknife.BindView;

import com.am.shitan.R;
import com.am.shitan.base.BaseFragment;
import com.am.shitan.view.NoScrollRecyclerView;

public class TaIssueFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    NoScrollRecyclerView mRecyclerview;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ta_issue;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }
}
