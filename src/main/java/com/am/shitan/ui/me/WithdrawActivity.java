/*
 * Lets the user request a withdrawal. initData reads a UserInfo from the intent extras, shows the
 * nickname and icon, and asks the server for income to fill the balance and total-income texts.
 * The withdraw button runs checkwithdraw; if every check passes, income_pay_add sends the amount
 * and account, and on success the shown balance is reduced by the amount and the new value is
 * posted on EventBus as a Balance. The balance TextView is the shared state: the income response
 * writes it, validation parses it, and the success handler rewrites it.
 */
package com.am.shitan.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.dialog.TipDialog;
import com.am.shitan.entity.Balance;
import com.am.shitan.entity.Income;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.ToastUitls;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;

public class WithdrawActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_recode)
    TextView mTvRecode;
    @BindView(R.id.tv_totalIncome)
    TextView mTvTotalIncome;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.et_money)
    EditText mEtMoney;
    @BindView(R.id.et_ali_account)
    EditText mEtAliAccount;
    @BindView(R.id.et_check_ali_account)
    EditText mEtCheckAliAccount;
    @BindView(R.id.btn_withdraw)
    Button mBtnWithdraw;
    /**
     * Read from the intent extras in initData and used only there, for the nickname and the id
     * sent with the income request.
     */
    private UserInfo mUserInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(getString(R.string.withdraw));
        // The activity expects to be started with a UserInfo stored under the key "userInfo".
        mUserInfo = (UserInfo) getIntent().getExtras().get("userInfo");
        if (mUserInfo != null) {
            if (EmptyUtils.isNotEmpty(mUserInfo.getNickName()))
                mTvUserName.setText(mUserInfo.getNickName());
            // The icon URL comes from UserInfoManager, not from mUserInfo.
            String iconUrl = UserInfoManager.getInstance().getUserIcon();
            if (EmptyUtils.isNotEmpty(iconUrl))
                Glide.with(mContext).load(iconUrl).into(mIvIcon);
            //查看该用户收益情况
            Ok.getInstance().income(mUserInfo.getId(), new NormalCallBack<ResultBean<Income>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean bean) {
                    // The view fields are null once bindings have been cleared, so a response that
                    // arrives after that is dropped instead of touching views that are gone.
                    if (mTvBalance == null) return;
                    Income income = (Income) bean.getData();
                    mTvBalance.setText(String.valueOf(income.getIncomeNow()));
                    mTvTotalIncome.setText(String.valueOf(income.getIncomeTotal()));
                }
            });
        }

    }


    @OnClick({R.id.iv_back, R.id.btn_withdraw, R.id.tv_recode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_withdraw:
                if (checkwithdraw()) {
                    // Parsing cannot throw here, because checkwithdraw has already confirmed the
                    // amount text parses as a double.
                    Ok.getInstance().income_pay_add(Double.parseDouble(mEtMoney.getText().toString()),
                            mEtAliAccount.getText().toString(),
                            new DialogCallBack<ResultBean>(mContext, getString(R.string.waitting)) {
                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean bean) {
                                    TipDialog.init("提现申请已提交!").show(getSupportFragmentManager());
                                    if (mTvBalance != null) {
                                        // Subtraction is done on BigDecimal copies of the two
                                        // texts to avoid binary rounding: "0.3" minus "0.1" gives
                                        // 0.2, while 0.3 - 0.1 in double gives
                                        // 0.19999999999999998.
                                        double balance = new BigDecimal(mTvBalance.getText().toString())
                                                .subtract(new BigDecimal(mEtMoney.getText().toString())).doubleValue();
                                        mTvBalance.setText(String.valueOf(balance));
                                        // Posts the reduced balance so EventBus subscribers in
                                        // other screens can update without another request.
                                        EventBus.getDefault()
                                                .post(new Balance(balance));
                                    }
                                }
                            });
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_recode:
                IntentUtils.startActivity(mContext, WithdrawList.class);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, showing a toast and returning
     * false. The isNumber check must come before the parseDouble comparisons so they cannot throw
     * on the amount. Example: with balance "30", amount "50" fails the balance check, "0" passes
     * it but fails the > 0 check, and "-5" is rejected by that same last check.
     */
    private boolean checkwithdraw() {
        boolean flag = false;
        if (TextUtils.isEmpty(mEtMoney.getText())) {
            ToastUitls.showShort("提现金额不能为空！");
        } else if (TextUtils.isEmpty(mEtAliAccount.getText())) {
            ToastUitls.showShort("账号不能为空！");
        } else if (TextUtils.isEmpty(mEtCheckAliAccount.getText())) {
            ToastUitls.showShort("请验证账号！");
        } else if (!mEtAliAccount.getText().toString().equals(mEtCheckAliAccount.getText().toString())) {
            ToastUitls.showShort("账号验证不一致，请重新核对！");
        } else if (!isNumber(mEtMoney.getText().toString())) {
            ToastUitls.showShort("提现金额必须>0！");
        } else if (Double.parseDouble(mEtMoney.getText().toString()) > Double.parseDouble(mTvBalance.getText().toString())) {
            ToastUitls.showShort("提现金额不能大于余额！");
        } else if (Double.parseDouble(mEtMoney.getText().toString()) <= 0F) {
            ToastUitls.showShort("提现金额必须>0！");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Returns true when Double.parseDouble accepts the text, which includes exponent forms such as
     * "1e3" (1000.0) and surrounding spaces.
     */
    private boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
