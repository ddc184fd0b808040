/*
 * Inflates the publish preview layout and has its TextureView bound by ButterKnife; init performs
 * no setup, so nothing here draws into the view.
 */
package com.am.shitan.ui.record;

import android.os.Bundle;
import android.view.TextureView;

import butterknife.BindView;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;

public class PublishPreviewActivity extends BaseActivity{
    @BindView(R.id.preview)
    TextureView mPreview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_preview;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }
}
