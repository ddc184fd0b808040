package com.am.shitan.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.utils.DataCleanManager;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.xmpp.XmppHelper;

import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Settings, opened by MeFragment for a result. The three message switches go back to it as the
 * extras isComment, isPraise and isPrivate ("1" on, "0" off) when the screen is left once they are loaded; the rows open
 * the message settings, the phone change and the about screen, clear the cache, or log out, which
 * clears the stored user, ends the chat session and starts the main screen again on its home tab.
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.cb_comment)
    CheckBox mCbComment;
    @BindView(R.id.cb_praise)
    CheckBox mCbPraise;
    @BindView(R.id.cb_private)
    CheckBox mCbPrivate;
    @BindView(R.id.tv_cache_size)
    TextView mTvCacheSize;

    private boolean mSwitchesLoaded;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.setting);
        mTvCacheSize.setText(DataCleanManager.getTotalCacheSize(mContext));
        // The switches start from what was saved, so leaving the screen does not turn them back on.
        Ok.getInstance().userDetail(UserInfoManager.getInstance().getUserId(), new NormalCallBack<ResultBean<UserInfo>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<UserInfo> resultBean) {
                UserInfo user = resultBean.getData();
                mCbComment.setChecked(!"0".equals(user.getIsComment()));
                mCbPraise.setChecked(!"0".equals(user.getIsPraise()));
                mCbPrivate.setChecked(!"0".equals(user.getIsPrivate()));
                mSwitchesLoaded = true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!mSwitchesLoaded) {
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("isComment", mCbComment.isChecked() ? "1" : "0");
        data.putExtra("isPraise", mCbPraise.isChecked() ? "1" : "0");
        data.putExtra("isPrivate", mCbPrivate.isChecked() ? "1" : "0");
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick({R.id.iv_back, R.id.ll_message_manager, R.id.ll_change_phone, R.id.ll_about, R.id.ll_clear_cache, R.id.tv_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_message_manager:
                IntentUtils.startActivity(mContext, MessageMangerActivity.class);
                break;
            case R.id.ll_change_phone:
                IntentUtils.startActivity(mContext, ChangePhoneActivity.class);
                break;
            case R.id.ll_about:
                IntentUtils.startActivity(mContext, AboutActivity.class);
                break;
            case R.id.ll_clear_cache:
                DataCleanManager.clearAllCache(mContext);
                mTvCacheSize.setText(DataCleanManager.getTotalCacheSize(mContext));
                break;
            case R.id.tv_logout:
                UserInfoManager.getInstance().logout();
                XmppHelper.getIntence().closeConnection();
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }
}
