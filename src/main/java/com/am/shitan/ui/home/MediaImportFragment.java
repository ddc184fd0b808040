/*
 * Fragment that supplies only the fragment_upload layout to its base class and does no view setup.
 */
package com.am.shitan.ui.home;

import android.os.Bundle;

import com.am.shitan.R;
import com.am.shitan.base.BaseFragment;

public class MediaImportFragment extends BaseFragment  {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
}
