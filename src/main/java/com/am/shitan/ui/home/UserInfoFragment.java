/*
 * Fragment that fills its single bound TextView with a placeholder line around the "key" argument.
 */
package com.am.shitan.ui.home;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.am.shitan.R;
import com.am.shitan.base.BaseFragment;

public class UserInfoFragment extends BaseFragment{

    @BindView(R.id.tv)
    TextView mTv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Requires an arguments Bundle; without a "key" entry getString returns null, which is
        // shown as "null".
        String key = getArguments().getString("key");
        // For key "u7" the text reads 其他用户信息>>>u7<<<.
        mTv.setText("其他用户信息>>>" + key + "<<<");
    }
}
