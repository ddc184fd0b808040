/*
 * Runs phone-number login. The user picks a country through ChooseCountryActivity, requests an SMS
 * code that starts a 60-second countdown, then submits number, code and country. On success the
 * token, user id, phone, area code and country are stored through UserInfoManager and MainActivity
 * is restarted. The user is then registered with XMPP via RegisterTask, whose success and error
 * callbacks both close every tracked activity except MainActivity. The country text views, the
 * phone field and the code button are state shared by the click handler, the activity result and
 * the timer.
 */
package com.am.shitan.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.Token;
import com.am.shitan.entity.xmppbean.XmppRegister;
import com.am.shitan.manager.AppManager;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.other.AgreementWebActivity;
import com.am.shitan.utils.Base64Util;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.utils.PackageUtils;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.xmpp.tasks.RegisterTask;
import com.am.shitan.xmpp.tasks.XmppResponse;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements XmppResponse.Listener<XmppRegister> {


    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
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
    @BindView(R.id.et_code)
    EditText mEtCode;

    private static final String[] LOCATION_GPS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int REQUEST_PRESSMION_LOCATION = 11;
    private static final int GPS_REQUEST_CODE = 12;
    /**
     * Sent to the picker both as request code and in the "swith" extra; a pick is accepted only
     * when this code returns with RESULT_CODE_OK.
     */
    public static final int CHOOSE_COUNTYR_CODE = 508;
    /**
     * A custom result code that the picker must set; Activity.RESULT_OK (-1) does not match it.
     */
    public static final int RESULT_CODE_OK = 507;
    private static final String TAG = "LoginActivity";
    private boolean mIsfristGoSetting = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvTitle.setText(getResources().getString(R.string.login));
        // Requesting a code locks this field, and only the timer's onFinish unlocks it again.
        mEtTel.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match before data is read; the "name" and "areaCode" extras are cast to
        // String.
        if (requestCode == CHOOSE_COUNTYR_CODE && resultCode == RESULT_CODE_OK) {
            Bundle bundle = data.getExtras();
            String areaName = (String) bundle.get("name");
            String areaCode = (String) bundle.get("areaCode");
            // These two text views become the country and area code that login and the code
            // request send.
            mTvCountry.setText(areaName);
            mTvCountryCode.setText(areaCode);
        }
    }

    @OnClick({R.id.ll_country, R.id.tv_agreement, R.id.btn_submit, R.id.iv_back, R.id.tv_get_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_country:
                Bundle swith = new Bundle();
                swith.putInt("swith", CHOOSE_COUNTYR_CODE);
                IntentUtils.startActivityForResult(mActivity, ChooseCountryActivity.class, CHOOSE_COUNTYR_CODE, swith);
                break;
            case R.id.tv_agreement:
                IntentUtils.startActivity(mContext, AgreementWebActivity.class);
                break;

            case R.id.btn_submit:
                // The checks stop at the first failure, so only one toast shows; with an empty
                // phone and an unticked box, only the phone prompt appears.
                if (checked_country() && checked_phone() && checked_code() && check_checkBox()) {
                    //进行登录的网络请求
                    Ok.getInstance()
                            .login(mEtTel.getText().toString(), mEtCode.getText().toString(), mTvCountryCode.getText().toString(), mTvCountry.getText().toString(), String.valueOf(PackageUtils.getVersionName(mContext)), "Android", "Android " + Build.VERSION.RELEASE,
                                    new DialogCallBack<ResultBean<String>>(mContext, BaseApplication.getAppContext().getResources().getString(R.string.dialog_login)) {

                                        // The data is a JSON string, parsed here into a Token for
                                        // its signature, user id and encoded IM password.
                                        @Override
                                        protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                            String resultStr = (String) resultBean.getData();
                                            Log.e("ammmm", "登录返回->");
                                            Token token = new Gson().fromJson(resultStr, Token.class);
                                            // Login state and user details are saved before
                                            // MainActivity is restarted.
                                            UserInfoManager.getInstance().saveIsLogin(true);
                                            UserInfoManager.getInstance().saveToken(token.getSing());
                                            UserInfoManager.getInstance().saveUserID(token.getAi());
                                            UserInfoManager.getInstance().saveTel(mEtTel.getText().toString());
                                            UserInfoManager.getInstance().saveAreaCode(mTvCountryCode.getText().toString());
                                            UserInfoManager.getInstance().saveCountry(mTvCountry.getText().toString());
                                            //退出到首页
                                            AppManager.getAppManager().finishActivity(MainActivity.class);
                                            // A fresh MainActivity is started after the old one is
                                            // finished; this screen stays open until an XMPP
                                            // callback closes it.
                                            IntentUtils.startActivity(mContext, MainActivity.class);
                                            //同时发起xmpp的注册
                                            registerXmpp(String.valueOf(token.getAi()), Base64Util.decodeData(token.getImPwd()));
                                        }
                                    });
                }
                break;

            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                // The phone field and button are locked and the countdown starts before the
                // request is sent; they are released only by the timer's onFinish, not by the
                // request's result.
                if (checked_phone()) {
                    mEtTel.setEnabled(false);    //不再允许编辑
                    mTimer.start();
                    mTvGetCode.setEnabled(false);
                    Ok.getInstance().verify(mEtTel.getText().toString(), mTvCountryCode.getText().toString(), new NormalCallBack<ResultBean<String>>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                            //验证码发送成功
                            ToastUitls.showShort(getResources().getString(R.string.send_code_success));
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    /**
     * 注册xmpp
     */
    private void registerXmpp(String userID, String code) {
        LogUtils.e("xmpp", "registerXmpp...");
        // This activity is passed as the listener, so the task reports back through onXmppResponse
        // or onXmppErrorResponse.
        new RegisterTask(this, mContext, userID, code).execute();
    }

    @Override
    public void onXmppResponse(XmppRegister result) {
        LogUtils.e("xmpp", "注册成功回调onResponse...");
        // Subscribers get the registration result before the activities close.
        EventBus.getDefault().post(result);
        finishAllActivity();
    }

    @Override
    public void onXmppErrorResponse(Exception e) {
        //其他错误也直接进入
        finishAllActivity();
    }

    /**
     * 关闭所有Activity,login进入主页面
     */
    private void finishAllActivity() {
        // Closes every tracked activity except MainActivity, this one included; from the top down,
        // as each one leaves the stack.
        for (int i = AppManager.getActivityStack().size() - 1; i >= 0; i--) {
            Activity com = AppManager.getActivityStack().get(i);
            // The classes are compared exactly, so a subclass of MainActivity would also be
            // closed.
            if (!com.getClass().equals(MainActivity.class)) {
                AppManager.getAppManager().finishActivity(AppManager.getActivityStack().get(i));
            }
        }
    }

    /**
     * 确认国家区号
     */
    private boolean checked_country() {
        if (EmptyUtils.isEmpty(mTvCountry.getText().toString())) {
            ToastUitls.showShort(getResources().getString(R.string.choose_country_pls));
            return false;
        }
        return true;
    }

    /**
     * 确认手机号
     */
    private boolean checked_phone() {
        if (EmptyUtils.isEmpty(mEtTel.getText().toString())) {
            ToastUitls.showShort(getResources().getString(R.string.please_enter_phone));
            return false;
        }
        return true;
    }

    /**
     * 验证验证码
     */
    private boolean checked_code() {
        if (EmptyUtils.isEmpty(mEtCode.getText().toString())) {
            ToastUitls.showShort(getResources().getString(R.string.pls_input_code));
            return false;
        }
        return true;
    }

    /**
     * 判断何否同意了用户协议
     */
    private boolean check_checkBox() {
        // Login is refused until the agreement box is ticked.
        if (mCheckBox.isChecked()) {
            return true;
        } else {
            ToastUitls.showShort(getResources().getString(R.string.pls_read_agreement));
            return false;
        }
    }


    //计时器实现
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,999 ms left shows 59; ticks come every 1,000 ms
            // over 60,000 ms.
            mTvGetCode.setText((millisUntilFinished / 1000) + " " + getResources().getString(R.string.seconds));
        }

        @Override
        public void onFinish() {
            // Unlocks the button and the phone field that the code request locked.
            mTvGetCode.setText(getResources().getString(R.string.get_code_again));
            mTvGetCode.setEnabled(true);
            mEtTel.setEnabled(true);
        }
    };

    //返回自动清除计时器
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise touch views
        // after the activity is destroyed.
        mTimer.cancel();
    }
}
