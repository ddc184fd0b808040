/*
 * Lets the user replace the account's phone number. The user picks a country and dialing code
 * through ChooseCountryActivity, enters a number, requests a verification code, then submits
 * number, code and dialing code together. Requesting a code locks the number field and the code
 * button for a 60-second countdown that unlocks them again, and onDestroy cancels that timer. A
 * successful submit stores the new number through UserInfoManager, shows a toast and closes the
 * screen two seconds later.
 */
package com.am.shitan.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.ToastUitls;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

public class ChangePhoneActivity extends BaseActivity {


    private static final String TAG = "ChangePhoneActivity";

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_country)
    TextView mTvCountry;
    @BindView(R.id.ll_country)
    LinearLayout mLlCountry;
    @BindView(R.id.tv_country_code)
    TextView mTvCountryCode;
    @BindView(R.id.et_tel)
    EditText mEtTel;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.ll_tel)
    LinearLayout mLlTel;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.ll_code)
    LinearLayout mLlCode;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    /**
     * Result code that, together with CHOOSE_COUNTYR_CODE as request code, makes onActivityResult
     * apply a picked country. ChooseCountryActivity returns it whenever the caller's "swith" extra
     * is not SettingInfoActivity's code.
     */
    public static final int RESULT_CODE_OK=507;
    /**
     * Serves both as the request code and as the "swith" extra value sent to the chooser.
     */
    public static final int CHOOSE_COUNTYR_CODE =508;
    private boolean isTelNull = true;
    private boolean isCodeNull = true;
    private boolean mIsfristGoSetting=true;


    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.change_phone));
        mEtTel.setEnabled(true);
        // Default dialing code and matching country name, used until a pick comes back from the
        // chooser.
        mTvCountryCode.setText("+86");
        mTvCountry.setText("中国");


    }

    @OnClick({R.id.ll_country, R.id.tv_get_code, R.id.btn_submit,R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_country:
                // ChooseCountryActivity reads the "swith" key to decide which result code to send
                // back.
                Bundle swith = new Bundle();
                swith.putInt("swith", CHOOSE_COUNTYR_CODE);
                IntentUtils.startActivityForResult(mActivity, ChooseCountryActivity.class, CHOOSE_COUNTYR_CODE, swith);
                break;

            case R.id.tv_get_code:
                // Only an empty number is rejected here. Its format is left to the server.
                if (checked_phone()) {
                    // The number is frozen so the code goes to the number shown. onFinish unlocks
                    // it after 60 seconds, whatever the request's outcome.
                    mEtTel.setEnabled(false);
                    mTimer.start();
                    mTvGetCode.setEnabled(false);

                    // Sends the untrimmed number with the displayed dialing code. Only the success
                    // case is handled here, with a toast.
                    Ok.getInstance().verify(mEtTel.getText().toString(), mTvCountryCode.getText().toString(), new NormalCallBack<ResultBean<String>>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean<String> stringResultBean) {
                            ToastUitls.showShort(getResources().getString(R.string.send_code_success));
                        }
                    });
                }
                break;

            case R.id.btn_submit:

                // The checks run left to right and stop at the first failure, so the user sees one
                // toast naming the first empty field.
                if (checked_country() && checked_phone() && checked_code()) {
                    // Unlike the code request, all three values are trimmed here before sending.
                    Ok.getInstance().userUpdatePhone(mTvCountryCode.getText().toString().trim(),
                            mEtTel.getText().toString().trim(),
                            mEtCode.getText().toString().trim(),
                            new DialogCallBack<ResultBean>(mContext, BaseApplication.getAppContext().getResources().getString(R.string.dialog_login)) {

                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean baseResultBean) {


                                    // Stores the trimmed number read again from the field as the
                                    // user's phone.
                                    UserInfoManager.getInstance().saveTel(mEtTel.getText().toString().trim());
                                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.change_phone_success));
                                    // Delays 2000 ms so the success toast can be seen. isFinishing
                                    // avoids finishing a screen that is already closing.
                                    mEtTel.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isFinishing()){
                                                finish();
                                            }
                                        }
                                    },2000);

                                }
                            }
                    );

                }
                break;
        }
    }
    /**
     * Counts 60000 ms down in 1000 ms ticks, and the label shows whole seconds left. For example,
     * 59999 ms remaining gives 59999 / 1000 = 59.
     */
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mTvGetCode.setText(millisUntilFinished / 1000 + " " + getResources().getString(R.string.seconds));
        }

        @Override
        public void onFinish() {
            // Restores both controls so the user can request a new code or edit the number.
            mTvGetCode.setText(getResources().getString(R.string.get_code_again));
            mTvGetCode.setEnabled(true);
            mEtTel.setEnabled(true);
        }
    };
    /**
     * This check and the two below each toast their own message and return false only when the
     * text is empty.
     */
    private boolean checked_country() {

        boolean flag = true;
        if (EmptyUtils.isEmpty(mTvCountry.getText().toString())) {
            ToastUitls.showShort(getResources().getString(R.string.choose_country_pls));
            flag = false;
        }
        return flag;

    }

    private boolean checked_phone() {

        boolean flag = true;
        if (EmptyUtils.isEmpty(mEtTel.getText().toString())) {
            ToastUitls.showShort(getResources().getString(R.string.please_enter_phone));
            flag = false;
        }
        return flag;
    }

    private boolean checked_code() {

        boolean flag = true;
        if (EmptyUtils.isEmpty(mEtCode.getText().toString())) {
            ToastUitls.showShort(getResources().getString(R.string.pls_input_code));
            flag = false;
        }
        return flag;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked country and its dialing code, which verify and userUpdatePhone then send.
        if (requestCode == CHOOSE_COUNTYR_CODE && resultCode == RESULT_CODE_OK) {
            // A result carrying RESULT_CODE_OK from the chooser puts both "name" and "areaCode"
            // extras on the intent.
            mTvCountry.setText(data.getStringExtra("name"));
            mTvCountryCode.setText(data.getStringExtra("areaCode"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling prevents onTick and onFinish from touching views after the screen is
        // destroyed.
        mTimer.cancel();
    }



}
