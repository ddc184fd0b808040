/*
 * Shows the user's wallet: nickname, avatar, two coin balances and current income, plus six top-up
 * packages to pick from and pay for. initData fills the header from the "userInfo" extra and then
 * fetches the package list, the service contact and the income without waiting on each other;
 * onResume refreshes the balances every time the screen returns. A tile tap stores that tile's
 * Coin in mCoin, and the top-up button asks PayChooseDialog for a channel, then getOrder creates
 * an order and opens its pay URL in WebForPayActivity. Alipay SDK results arrive through
 * handleMessage and WeChat results through EventBus, and both look the order up again by mOrderId
 * before changing the balances.
 */
package com.am.shitan.ui.me;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.constant.Constant;
import com.am.shitan.dialog.PayChooseDialog;
import com.am.shitan.entity.Balance;
import com.am.shitan.entity.Coin;
import com.am.shitan.entity.Income;
import com.am.shitan.entity.Order;
import com.am.shitan.entity.OrderInfo;
import com.am.shitan.entity.PayOrder;
import com.am.shitan.entity.PayResult;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.ServerPayResult;
import com.am.shitan.entity.ServiceWechat;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.entity.WeChatPayResult;
import com.am.shitan.entity.WechatOrder;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.other.WebForPayActivity;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.utils.ToastUitls;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletActivity extends BaseActivity {

    int selectedIndex;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_income)
    TextView mTvIncome;
    @BindView(R.id.tv_withDraw)
    TextView mTvWithDraw;
    /**
     * The tile ids name amounts, but their text comes from the server list by position: entry 0
     * fills the _10 views and entry 5 fills the _500 views, whatever their prices are.
     */
    @BindView(R.id.ll_10)
    LinearLayout mLl10;
    @BindView(R.id.ll_20)
    LinearLayout mLl20;
    @BindView(R.id.ll_30)
    LinearLayout mLl30;
    @BindView(R.id.ll_50)
    LinearLayout mLl50;
    @BindView(R.id.ll_100)
    LinearLayout mLl100;
    @BindView(R.id.ll_500)
    LinearLayout mLl500;
    @BindView(R.id.btn_chongzhi)
    Button mBtnChongzhi;
    /**
     * The m_ views show the price and also carry that package's Coin as their view tag, which the
     * tile click handlers read back; the v_ views show the package's val.
     */
    @BindView(R.id.m_10)
    TextView mM10;
    @BindView(R.id.m_20)
    TextView mM20;
    @BindView(R.id.m_30)
    TextView mM30;
    @BindView(R.id.m_50)
    TextView mM50;
    @BindView(R.id.m_100)
    TextView mM100;
    @BindView(R.id.m_500)
    TextView mM500;
    @BindView(R.id.v_10)
    TextView mV10;
    @BindView(R.id.v_20)
    TextView mV20;
    @BindView(R.id.v_30)
    TextView mV30;
    @BindView(R.id.v_50)
    TextView mV50;
    @BindView(R.id.v_100)
    TextView mV100;
    @BindView(R.id.v_500)
    TextView mV500;
    @BindView(R.id.tv_service_wechat)
    TextView mTvServiceWechat;
    @BindView(R.id.tv_douquan_count)
    TextView mTvCoinShare;
    @BindView(R.id.tv_doubi_count)
    TextView mTvCoin;
    /**
     * Starts as the "userInfo" extra, is replaced by each userDetail response in onResume, and is
     * what the withdraw screen receives.
     */
    private UserInfo mUserInfo;
    /**
     * The package that top-up will order; it stays null until the list arrives or a tile holding a
     * tag is tapped, and getOrder does nothing while it is null.
     */
    private Coin mCoin;
    /**
     * Set by each successful coin order and read by both result paths, so a later order replaces
     * the id that earlier results are checked against.
     */
    private String mOrderId;
    /**
     * Supplies the order string for the Alipay SDK call in payRunnable.
     */
    private OrderInfo mOrderInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(getString(R.string.wallet));

        // Greys every tile first so that only the first tile is highlighted below, even before the
        // package list has loaded.
        resetState();

        selectedIndex = -1;
        // -1 means no channel has been chosen yet; the dialog callback overwrites it before
        // getOrder reads it.
        mPay_channel = -1;
        mCoin = null;
        mM10.setTextColor(getResources().getColor(R.color.white));
        mV10.setTextColor(getResources().getColor(R.color.white));
        mLl10.setBackground(getResources().getDrawable(R.drawable.money_on));

        // Expects the launcher to pass a UserInfo under "userInfo"; when that value is null the
        // header keeps its layout text and no income request is made.
        Bundle extras = getIntent().getExtras();
        mUserInfo = (UserInfo) extras.get("userInfo");
        if (mUserInfo != null) {
            if (EmptyUtils.isNotEmpty(mUserInfo.getNickName())) {
                mTvUserName.setText(mUserInfo.getNickName());
            }

            // The avatar comes from UserInfoManager rather than from the passed UserInfo, so it
            // shows the stored icon of the user who is logged in.
            String userIcon = UserInfoManager.getInstance().getUserIcon();
            if (EmptyUtils.isNotEmpty(userIcon)) {
                Glide.with(mContext).load(userIcon).into(mIvIcon);
            }

            // Values are shown as they arrive from the server; onResume replaces them with fresh
            // ones shortly after.
            if (EmptyUtils.isNotEmpty(mUserInfo.getCoin())) {
                mTvCoin.setText(String.valueOf(mUserInfo.getCoin()));
            }

            if (EmptyUtils.isNotEmpty(mUserInfo.getCoinShare())) {
                mTvCoinShare.setText(String.valueOf(mUserInfo.getCoinShare()));
            }
        }

        // Only the first six entries are used and later ones are ignored; with fewer than six, the
        // remaining tiles keep their layout text and have no tag, so tapping one sets mCoin to
        // null. A price of 6.0 is shown as "6.0元", because a double joined to a string keeps its
        // decimal.
        Ok.getInstance().coin_list(new NormalCallBack<ResultBean<List<Coin>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
                List<Coin> coins = (List<Coin>) result.getData();
                if (coins != null) {
                    for (int i = 0; i < coins.size(); i++) {
                        double price = coins.get(i).getPrice();
                        double val = coins.get(i).getVal();
                        Coin tag = coins.get(i);
                        if (i == 0) {
                            // The first tile is shown as chosen, so it is what Top up orders.
                            mCoin = tag;
                            // These null checks cover a response that arrives after the views are
                            // no longer bound.
                            if (mM10 != null) {
                                mM10.setText(price + "元");
                                mV10.setText(val + "");
                                mM10.setTag(tag);
                            }
                        } else if (i == 1) {
                            if (mM20 != null) {
                                mM20.setText(price + "元");
                                mV20.setText(val + "");
                                mM20.setTag(tag);
                            }
                        } else if (i == 2) {
                            if (mM30 != null) {
                                mM30.setText(price + "元");
                                mV30.setText(val + "");
                                mM30.setTag(tag);
                            }
                        } else if (i == 3) {
                            if (mM50 != null) {
                                mM50.setText(price + "元");
                                mV50.setText(val + "");
                                mM50.setTag(tag);
                            }
                        } else if (i == 4) {
                            if (mM100 != null) {
                                mM100.setText(price + "元");
                                mV100.setText(val + "");
                                mM100.setTag(tag);
                            }
                        } else if (i == 5) {
                            if (mM500 != null) {
                                mM500.setText(price + "元");
                                mV500.setText(val + "");
                                mM500.setTag(tag);
                            }
                        }
                    }

                }
            }
        });

        Ok.getInstance().get_wechat(new NormalCallBack<ResultBean<ServiceWechat>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
                if (mTvServiceWechat != null) {
                    ServiceWechat data = (ServiceWechat) result.getData();
                    // The service_wetchat string resource is used as a format pattern, with the
                    // WeChat number filled into its placeholder.
                    mTvServiceWechat.setText(String.format(getString(R.string.service_wetchat), data.getWechatNum()));
                }
            }
        });

        if (mUserInfo != null) {
            // Income is requested only for a passed user, using that user's id, and is shown with
            // the yuan suffix.
            Ok.getInstance().income(mUserInfo.getId(), new NormalCallBack<ResultBean<Income>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean result) {
                    Income data = (Income) result.getData();
                    if (mTvIncome != null) {
                        mTvIncome.setText(data.getIncomeNow() + "元");
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after the web payment page or the
        // withdraw screen closes, so balances paid on the web show here without an event. It uses
        // the stored user id, not the extra.
        Ok.getInstance().userDetail(UserInfoManager.getInstance().getUserId(), new NormalCallBack<ResultBean<UserInfo>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
                mUserInfo = (UserInfo) result.getData();
                if (mTvCoin != null && mTvCoinShare != null) {
                    mTvCoin.setText(String.valueOf(mUserInfo.getCoin()));
                    mTvCoinShare.setText(String.valueOf(mUserInfo.getCoinShare()));
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_withDraw, R.id.btn_chongzhi, R.id.ll_10, R.id.ll_20, R.id.ll_30, R.id.ll_50, R.id.ll_100, R.id.ll_500})
    public void onViewClicked(View view) {
        // Each tile case first greys all six tiles and then highlights its own, so exactly one
        // tile looks selected; tapping the tile that is already selected just selects it again.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_withDraw:
                Bundle bundle = new Bundle();
                // Passes the latest mUserInfo, which after onResume is the refreshed copy rather
                // than the launch extra.
                bundle.putParcelable("userInfo", mUserInfo);
                IntentUtils.startActivity(mContext, WithdrawActivity.class, bundle);
                break;
            case R.id.ll_10:
                resetState();
                mCoin = (Coin) mM10.getTag();
                mM10.setTextColor(getResources().getColor(R.color.white));
                mV10.setTextColor(getResources().getColor(R.color.white));
                mLl10.setBackground(getResources().getDrawable(R.drawable.money_on));
                break;
            case R.id.ll_20:
                resetState();
                mCoin = (Coin) mM20.getTag();
                mM20.setTextColor(getResources().getColor(R.color.white));
                mV20.setTextColor(getResources().getColor(R.color.white));
                mLl20.setBackground(getResources().getDrawable(R.drawable.money_on));
                break;
            case R.id.ll_30:
                resetState();
                mCoin = (Coin) mM30.getTag();
                mM30.setTextColor(getResources().getColor(R.color.white));
                mV30.setTextColor(getResources().getColor(R.color.white));
                mLl30.setBackground(getResources().getDrawable(R.drawable.money_on));
                break;
            case R.id.ll_50:
                resetState();
                mCoin = (Coin) mM50.getTag();
                mM50.setTextColor(getResources().getColor(R.color.white));
                mV50.setTextColor(getResources().getColor(R.color.white));
                mLl50.setBackground(getResources().getDrawable(R.drawable.money_on));
                break;
            case R.id.ll_100:
                resetState();
                mCoin = (Coin) mM100.getTag();
                mM100.setTextColor(getResources().getColor(R.color.white));
                mV100.setTextColor(getResources().getColor(R.color.white));
                mLl100.setBackground(getResources().getDrawable(R.drawable.money_on));
                break;
            case R.id.ll_500:
                resetState();
                mCoin = (Coin) mM500.getTag();
                mM500.setTextColor(getResources().getColor(R.color.white));
                mV500.setTextColor(getResources().getColor(R.color.white));
                mLl500.setBackground(getResources().getDrawable(R.drawable.money_on));
                break;
            case R.id.btn_chongzhi:
                PayChooseDialog dialog = new PayChooseDialog();
                dialog.setOnPayChooseListener(new PayChooseDialog.OnPayChooseListener() {
                    @Override
                    public void onPayChoosed(int pay_channel) {
                        // The channel is stored before getOrder runs because getOrder reads it
                        // only later, inside the order callback.
                        mPay_channel = pay_channel;
                        getOrder();
                    }
                });
                dialog.show(mActivity.getSupportFragmentManager());
                break;
        }
    }

    /**
     * Works in two requests: coin creates an order for the selected package and returns its id,
     * then channel 0 asks for a WeChat pay URL and any other value asks for an Alipay one. Either
     * URL opens in WebForPayActivity under "content". An empty order id stops the flow, and only
     * the first request shows the waiting dialog.
     */
    private void getOrder() {
        if (mCoin != null) {
            Ok.getInstance().coin(mCoin.getId(), new DialogCallBack<ResultBean<Order>>(mContext, getResources().getString(R.string.waitting)) {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean result) {
                    Order data = (Order) result.getData();
                    mOrderId = data.getOrderId();
                    if (!TextUtils.isEmpty(mOrderId)) {
                        if (mPay_channel == 0) {
                            Ok.getInstance().wechat_pay(mOrderId, new NormalCallBack<ResultBean<PayOrder>>() {
                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean result) {
                                    PayOrder data = (PayOrder) result.getData();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", data.getPayUrl());
                                    IntentUtils.startActivity(WalletActivity.this, WebForPayActivity.class, bundle);
                                }
                            });
                        } else {
                            Ok.getInstance().ali_pay(mOrderId, new NormalCallBack<ResultBean<PayOrder>>() {
                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean result) {
                                    PayOrder data = (PayOrder) result.getData();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", data.getPayUrl());
                                    IntentUtils.startActivity(WalletActivity.this, WebForPayActivity.class, bundle);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Puts all six tiles in the unselected look: grey price and value text and the money_off
     * background. Callers then highlight a single tile.
     */
    private void resetState() {
        mM10.setTextColor(getResources().getColor(R.color.text_gray2));
        mM20.setTextColor(getResources().getColor(R.color.text_gray2));
        mM30.setTextColor(getResources().getColor(R.color.text_gray2));
        mM50.setTextColor(getResources().getColor(R.color.text_gray2));
        mM100.setTextColor(getResources().getColor(R.color.text_gray2));
        mM500.setTextColor(getResources().getColor(R.color.text_gray2));

        mV10.setTextColor(getResources().getColor(R.color.text_gray2));
        mV20.setTextColor(getResources().getColor(R.color.text_gray2));
        mV30.setTextColor(getResources().getColor(R.color.text_gray2));
        mV50.setTextColor(getResources().getColor(R.color.text_gray2));
        mV100.setTextColor(getResources().getColor(R.color.text_gray2));
        mV500.setTextColor(getResources().getColor(R.color.text_gray2));

        mLl10.setBackground(getResources().getDrawable(R.drawable.money_off));
        mLl20.setBackground(getResources().getDrawable(R.drawable.money_off));
        mLl30.setBackground(getResources().getDrawable(R.drawable.money_off));
        mLl50.setBackground(getResources().getDrawable(R.drawable.money_off));
        mLl100.setBackground(getResources().getDrawable(R.drawable.money_off));
        mLl500.setBackground(getResources().getDrawable(R.drawable.money_off));
    }

    /**
     * Builds a WeChat PayReq from the server's WechatOrder fields. The app is registered before
     * sendReq, and packageValue is the fixed "Sign=WXPay" value used by the WeChat SDK for app
     * payments.
     */
    private void goWechatPay(WechatOrder result) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constant.WECHAT_ID, true);
        api.registerApp(Constant.WECHAT_ID);
        PayReq req = new PayReq();
        req.appId = result.getAppid();
        req.partnerId = result.getPartnerid();
        req.prepayId = result.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = result.getNoncestr();
        req.timeStamp = result.getTimestamp();
        req.sign = result.getSign();
        api.sendReq(req);
    }

    /**
     * Carries the Alipay result from the worker thread back to handleMessage, so the toasts and
     * text changes run on the main thread.
     */
    private BaseHandler mMainHandler = new BaseHandler(this);
    private int mPay_channel;
    /**
     * Marks a message as an Alipay result so handleMessage can tell it apart from other messages.
     */
    private final int SDK_PAY_FLAG = 117;
    /**
     * payV2 is called off the main thread, since the Alipay SDK call waits until its payment
     * screen finishes; true asks the SDK to show its loading view. The returned map is then handed
     * to the handler.
     */
    final Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask(WalletActivity.this);
            Map<String, String> result = alipay.payV2(mOrderInfo.getOrderString(), true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            if (mMainHandler != null) mMainHandler.sendMessage(msg);
        }
    };

    /**
     * Starts a new thread for each payment attempt, with every thread running the same
     * payRunnable.
     */
    private void goAliPay() {
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * An SDK success status only starts a server check: the balances change only when order_detail
     * reports status 1 for mOrderId, and any other status or SDK result shows pay_failed.
     */
    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == SDK_PAY_FLAG) {
            LogUtils.e("ok", "支付结果回调");
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                LogUtils.e("ok", "mOrderId->" + mOrderId);
                Ok.getInstance().order_detail(mOrderId, new DialogCallBack<ResultBean<ServerPayResult>>(mContext, getResources().getString(R.string.waitting)) {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean result) {
                        ServerPayResult data = (ServerPayResult) result.getData();
                        if (data.getOrderStatus() == 1) {
                            ToastUitls.showShort(R.string.pay_success);
                            mTvCoin.setText(String.valueOf(data.getCoin()));
                            mTvCoinShare.setText(String.valueOf(data.getCoinShare()));
                        } else {
                            ToastUitls.showShort(R.string.pay_failed);
                        }
                    }
                });

            } else {
                ToastUitls.showShort(R.string.pay_failed);
            }
        }
    }

    @Override
    protected void registerEventBus() {
        // Lets this activity receive the WeChatPayResult and Balance events handled by the two
        // @Subscribe methods below.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatPaySuccess(WeChatPayResult event) {
        if (mOrderId != null) {
            Ok.getInstance().order_detail(mOrderId, new DialogCallBack<ResultBean<ServerPayResult>>(mContext, getResources().getString(R.string.waitting)) {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean result) {
                    ServerPayResult data = (ServerPayResult) result.getData();
                    if (data.getOrderStatus() == 1) {
                        if (mTvCoin != null && mTvCoinShare != null) {
                            mTvCoin.setText(String.valueOf(data.getCoin()));
                            mTvCoinShare.setText(String.valueOf(data.getCoinShare()));
                        }
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashBalance(Balance event) {
        if (mTvIncome != null) {
            mTvIncome.setText(event.getB() + "元");
        }
    }
}
