/*
 * Shows the message management screen: it sets the title, binds the six option rows, and closes
 * when the back button is tapped.
 */
package com.am.shitan.ui.setting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;

public class MessageMangerActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_comment)
    LinearLayout mLlComment;
    @BindView(R.id.ll_attention)
    LinearLayout mLlAttention;
    @BindView(R.id.ll_aite)
    LinearLayout mLlAite;
    @BindView(R.id.ll_video_msg)
    LinearLayout mLlVideoMsg;
    @BindView(R.id.ll_recommend_video)
    LinearLayout mLlRecommendVideo;
    @BindView(R.id.ll_private_msg)
    LinearLayout mLlPrivateMsg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_manger;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The title comes from the application's resources, not from the activity's own.
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.message_manager));
    }


    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
