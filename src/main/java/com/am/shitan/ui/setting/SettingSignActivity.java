/*
 * Screen that edits the user's signature. initData sets the title and prefills the field from the
 * "sign" intent extra. Submit rejects empty text, then sends the text through Ok.userUpdateSign.
 * On success it posts an UpdateSign event, shows a toast and closes the screen two seconds later.
 */
package com.am.shitan.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UpdateSign;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.ToastUitls;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SettingSignActivity extends BaseActivity {


    @BindView(R.id.et_sign)
    EditText mEtSign;
    @BindView(R.id.tv_title)
    TextView mTvTitle;


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_sign;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.sign));
        // The launching Intent must carry extras; if the "sign" key is absent the default null is
        // used and the field stays empty.
        String sign = getIntent().getExtras().getString("sign", null);
        if (EmptyUtils.isNotEmpty(sign)){
            mEtSign.setText(sign);
            // Moves the cursor to the end of the prefilled text, e.g. position 5 for "hello".
            mEtSign.setSelection(sign.length());
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                // The break skips the network call, so an empty signature never reaches the
                // server.
                if (EmptyUtils.isEmpty(mEtSign.getText().toString())) {
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.sign_empty));
                    break;
                }
               Ok.getInstance().userUpdateSign(mEtSign.getText().toString(), new DialogCallBack<ResultBean>(mContext, BaseApplication.getAppResources().getString(R.string.waitting)) {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        // The text is read again when the response arrives, so edits made during
                        // the request are what subscribers receive.
                        EventBus.getDefault().post(new UpdateSign(mEtSign.getText().toString()));
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.sign_success));
                        // Posting on a view runs the close on the main thread after 2000 ms,
                        // leaving the success toast visible; the isFinishing check skips finish if
                        // the user already left.
                        mTvTitle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing())
                                    finish();
                            }
                        }, 2000);
                    }
                });
                break;
        }
    }
}
