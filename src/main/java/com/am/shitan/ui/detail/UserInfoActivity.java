/*
 * Shows one user's profile page. It reads a user id and a self-view flag from the launching intent
 * and builds a three-tab pager of fragments for that user. It then fetches the profile from the
 * server and fills the header, counters, follow buttons and personal details. The fetched profile
 * is kept in mUserInfo, and the click handlers read it later. mAttentionStatus is set from the
 * fetched data and changed by follow and unfollow calls; it decides what the main button does.
 * Sending a message may first go through a paid exchange: a price dialog, a balance check on the
 * logged-in user, and then either the exchange request and the chat screen or a recharge dialog.
 */
package com.am.shitan.ui.detail;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.dialog.AddWechatDialog;
import com.am.shitan.dialog.PayCoinNormalDialog;
import com.am.shitan.dialog.RechargeCoinDialog;
import com.am.shitan.entity.Attention;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.attention.AttentionListActivity;
import com.am.shitan.ui.attention.FansListActivity;
import com.am.shitan.ui.detail.adapter.UserInfoPagerAdapter;
import com.am.shitan.ui.me.WalletActivity;
import com.am.shitan.ui.message.ChatActivity;
import com.am.shitan.ui.setting.SettingInfoActivity;
import com.am.shitan.utils.AnimUtils;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.view.DisInterceptNestedScrollView;
import com.am.shitan.view.NoScrollViewPager;
import com.am.shitan.xmpp.xmppconstans.XmppConstans;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.listener.CustomTabEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity {

    private static final String TAG = "UserInfoActivity";

    /**
     * The three values of mAttentionStatus. MYSELF comes only from the intent's isMySelf flag,
     * never from the server's attention field.
     */
    private static final int UNATTENRION = 0;
    private static final int ATTENRIONED = 1;
    private static final int MYSELF = 2;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_camera)
    ImageView mIvCamera;
    @BindView(R.id.iv_head_bg)
    ImageView mIvHeadBg;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.ll_info)
    LinearLayout mLlInfo;
    @BindView(R.id.ll_fans)
    LinearLayout mLlFans;
    @BindView(R.id.ll_attention)
    LinearLayout mLlAttention;
    @BindView(R.id.user_head_container)
    RelativeLayout mUserHeadContainer;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.tv_willo_id)
    TextView mTvWilloId;
    @BindView(R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.scroll)
    DisInterceptNestedScrollView mScroll;
    @BindView(R.id.btn_send_msg)
    Button mBtnSendMsg;
    @BindView(R.id.btn_attention)
    Button mBtnAttention;
    @BindView(R.id.ll_add_wechat)
    LinearLayout mLlAddWechat;
    @BindView(R.id.btn_cancel_attention)
    Button mBtnCancelAttention;
    @BindView(R.id.ll_msg)
    LinearLayout mLlMsg;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.ll_sex)
    LinearLayout mLlSex;
    @BindView(R.id.tv_attention_num)
    TextView mTvAttentionNum;
    @BindView(R.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R.id.tv_flower_num)
    TextView mTvFlowerNum;
    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.tv_fans)
    TextView mTvFans;
    @BindView(R.id.tv_flower)
    TextView mTvFlower;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.ll_flower)
    LinearLayout mLlFlower;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    /**
     * Set once the tab at position 2 has first triggered initRev, so that call runs once per
     * activity instance.
     */
    public boolean mIsInitDataLoveFragment = false;
    /**
     * Constellation names, loaded when the profile arrives; a star value n of 1 or more is shown
     * as entry n - 1.
     */
    private String[] mStringArray;
    /**
     * The id of the profile owner, from the intent extra user_id. It is -1 when the extra is
     * absent; then no profile is fetched, but the fragments still receive -1.
     */
    private int mUserId;
    /**
     * Tab titles for one's own profile. mNamesOther holds the titles for other users; both lists
     * use the same second title.
     */
    private List<String> mNamesMe;
    private List<String> mNamesOther;
    private IssueFragment mIssueFragment;
    private VipFragment mVipFragment;
    private LoveFragment mLoveFragment;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Stays null until the userDetail call in initUserInfo succeeds, and stays null if that call
     * fails.
     */
    private UserInfo mUserInfo;
    /**
     * Decides the action of btn_attention. It is set when the profile loads and changed again
     * after a follow or unfollow request succeeds.
     */
    private int mAttentionStatus = UNATTENRION;
    /**
     * Controls the camera icon, which tab titles are used, the role of the main button, and
     * whether the loaded icon URL is stored in UserInfoManager.
     */
    private boolean mIsMyself;


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both extras are read with defaults, so a missing user_id gives -1 and a missing isMySelf
        // gives false.
        Bundle extras = getIntent().getExtras();
        mUserId = extras.getInt("user_id", -1);
        mIsMyself = extras.getBoolean("isMySelf", false);

        // Cleared here so that the first selection of tab 2 on this instance calls initRev on
        // mLoveFragment.
        mIsInitDataLoveFragment = false;

        LogUtils.e(TAG, "mUserId->" + mUserId);

        // initTab must come before initListener because the tab listener reads mLoveFragment,
        // which initTab assigns. initUserInfo comes last and only starts an asynchronous request.
        initTab(savedInstanceState);
        initListener();
        initUserInfo();

    }

    private void initUserInfo() {
        // With the default id -1 no request is made, and the header keeps its layout defaults.
        if (mUserId != -1) {
            Ok.getInstance().userDetail(mUserId, new NormalCallBack<ResultBean<UserInfo>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<UserInfo> userInfoResultBean) {
                    //1.设置头像和背景
                    //2.总的关注，粉丝，鲜花
                    //3.用户名，willioId,是否关注,年龄，国家，性别
                    mUserInfo = userInfoResultBean.getData();

                    String icoUrl = mUserInfo.getIcoUrl();
                    LogUtils.e(TAG, "icoUrl->" + icoUrl);
                    // A non-empty icon URL is drawn in the round avatar; otherwise the bundled
                    // default_icon is used for both the avatar and the background.
                    if (EmptyUtils.isNotEmpty(icoUrl)) {

                        Glide.with(mContext).load(icoUrl).into(mIvIcon);
                        if (mIsMyself) {
                            // Only on one's own profile is the fetched icon URL written to
                            // UserInfoManager, so the stored icon follows the server. An empty
                            // string is stored when there is none.
                            UserInfoManager.getInstance().saveUserIcon(icoUrl);
                        }

                        // The same image, blurred by BlurTransformation(2, 2) (radius 2, sampling
                        // 2), becomes the header background.
                        Glide.with(mContext).load(icoUrl).apply(RequestOptions.bitmapTransform(
                                new BlurTransformation(2, 2))).into(mIvHeadBg);
                    } else {
                        Glide.with(mContext).load(R.drawable.default_icon).into(mIvIcon);
                        if (mIsMyself) {
                            UserInfoManager.getInstance().saveUserIcon("");
                        }

                        Glide.with(mContext).load(R.drawable.default_icon).apply(RequestOptions.bitmapTransform(
                                new BlurTransformation(2, 2))).into(mIvHeadBg);
                    }

                    Integer attentionCount = mUserInfo.getAttentionCount();
                    // Each counter falls back to "0" when EmptyUtils reports the value as empty.
                    // For example, an attention count of 12 is shown as "12".
                    if (EmptyUtils.isNotEmpty(attentionCount)) {
                        mTvAttentionNum.setText("" + attentionCount);
                    } else {
                        mTvAttentionNum.setText("0");
                    }

                    Integer beAttentionedCount = mUserInfo.getBeAttentionedCount();
                    if (EmptyUtils.isNotEmpty(beAttentionedCount)) {
                        mTvFansNum.setText("" + beAttentionedCount);
                    } else {
                        mTvFansNum.setText("0");
                    }

                    // The flower total arrives as a String and is shown as it is, with no number
                    // parsing.
                    String praisedCountSum = mUserInfo.getPraisedCountSum();
                    if (EmptyUtils.isNotEmpty(praisedCountSum)) {
                        mTvFlowerNum.setText(praisedCountSum);
                    } else {
                        mTvFlowerNum.setText("0");
                    }

                    String nickName = mUserInfo.getNickName();
                    // With no nickname only the toolbar title is cleared; mUserName keeps whatever
                    // text the layout gave it.
                    if (EmptyUtils.isNotEmpty(nickName)) {
                        mUserName.setText(nickName);
                        mTvTitle.setText(nickName);
                    } else {
                        mTvTitle.setText("");
                    }

                    Integer willNumber = mUserInfo.getWillNumber();
                    // The id text is set only when a number is present; otherwise the layout's
                    // text remains.
                    if (EmptyUtils.isNotEmpty(willNumber)) {
                        mTvWilloId.setText(String.valueOf(willNumber));
                    }

                    String isAttention = mUserInfo.getIsAttention();
                    // Self-view is checked first. For other users, an isAttention of "0" means not
                    // followed; any other value, including an empty one, is treated as followed.
                    if (mIsMyself) {
                        mAttentionStatus = MYSELF;
                        mLlMsg.setVisibility(View.GONE);
                        mBtnAttention.setVisibility(View.VISIBLE);
                        mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.set_info));
                    } else {
                        if (EmptyUtils.isNotEmpty(isAttention)) {
                            if (isAttention.equals("0")) {
                                mAttentionStatus = UNATTENRION;
                                mLlMsg.setVisibility(View.GONE);
                                mBtnAttention.setVisibility(View.VISIBLE);
                                mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_ta));
                            } else {
                                mAttentionStatus = ATTENRIONED;
                                // Followed state: the message row is shown and the follow button
                                // is hidden. Its text is still reset to attention_ta.
                                mLlMsg.setVisibility(View.VISIBLE);
                                mBtnAttention.setVisibility(View.GONE);
                                mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_ta));
                            }
                        } else {
                            mAttentionStatus = ATTENRIONED;
                            mLlMsg.setVisibility(View.VISIBLE);
                            mBtnAttention.setVisibility(View.GONE);
                            mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_ta));
                        }
                    }

                    String sex = mUserInfo.getSex();
                    // A sex of "f" in either case gives the girl icon, and any other non-empty
                    // value gives the man icon. An empty value hides the icon and leaves the age
                    // view's visibility unchanged.
                    if (EmptyUtils.isNotEmpty(sex)) {
                        mTvAge.setVisibility(View.VISIBLE);

                        if (sex.toLowerCase().equals("f")) {
                            mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_girl));
                        } else {
                            mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_man));
                        }
                    } else {
                        mIvSex.setVisibility(View.GONE);
                    }

                    Integer age = mUserInfo.getAge();
                    // Age falls back to the no_age string when empty.
                    if (EmptyUtils.isNotEmpty(age)) {
                        mTvAge.setText(String.valueOf(age));
                    } else {
                        mTvAge.setText(BaseApplication.getAppResources().getString(R.string.no_age));
                    }

                    String country = mUserInfo.getCountry();
                    // Country falls back to the no_address string when empty.
                    if (EmptyUtils.isNotEmpty(country)) {
                        mTvAddress.setText(country);
                    } else {
                        mTvAddress.setText(BaseApplication.getAppResources().getString(R.string.no_address));
                    }

                    String star = mUserInfo.getStar();
                    mStringArray = getResources().getStringArray(R.array.constellation_array);
                    // The star value is parsed as an integer. "0" shows no_constellation; for
                    // example, "3" shows entry 2 of constellation_array.
                    if (EmptyUtils.isNotEmpty(star)) {
                        int i1 = Integer.parseInt(star);
                        if (i1 == 0) {
                            mTvConstellation.setText(BaseApplication.getAppResources().getString(R.string.no_constellation));
                        } else {
                            int i = Integer.parseInt(star) - 1;
                            String s = mStringArray[i];
                            mTvConstellation.setText(s);
                        }
                    } else {
                        mTvConstellation.setText(BaseApplication.getAppResources().getString(R.string.no_constellation));
                    }

                }

                // Failures are only logged. mUserInfo stays null, and the header keeps its layout
                // defaults.
                @Override
                protected void onErrorCode(Call call, int errorCode, Exception exception) {
                    Log.e(TAG, "获取用户数据失败");
                }

                @Override
                protected void onNetworkFailure(Call call, IOException exception) {
                    Log.e(TAG, "获取用户数据失败");
                }
            });
        }
    }

    /**
     * Builds the three fragments and their tab titles and wires them to the pager. Positions 0, 1
     * and 2 hold IssueFragment, VipFragment and LoveFragment.
     */
    private void initTab(Bundle savedInstanceState) {

        mNamesMe = new ArrayList<>();
        mNamesOther = new ArrayList<>();
        mNamesMe.add(BaseApplication.getAppResources().getString(R.string.my_issue));
        mNamesMe.add(BaseApplication.getAppResources().getString(R.string.my_vip));
        mNamesMe.add(BaseApplication.getAppResources().getString(R.string.my_love));

        mNamesOther.add(BaseApplication.getAppResources().getString(R.string.ta_issue));
        mNamesOther.add(BaseApplication.getAppResources().getString(R.string.my_vip));
        mNamesOther.add(BaseApplication.getAppResources().getString(R.string.ta_love));


        List<Fragment> list = new ArrayList<>();
        // When the activity is recreated, the fragments are looked up through
        // UserInfoPagerAdapter.restored by pager id and position instead of being made anew.
        if (savedInstanceState != null) {
            mIssueFragment = (IssueFragment) UserInfoPagerAdapter.restored(getSupportFragmentManager(), R.id.viewPager, 0);
            mVipFragment = (VipFragment) UserInfoPagerAdapter.restored(getSupportFragmentManager(), R.id.viewPager, 1);
            mLoveFragment = (LoveFragment) UserInfoPagerAdapter.restored(getSupportFragmentManager(), R.id.viewPager, 2);
        } else {
            // A single Bundle carrying user_id is given to all three new fragments.
            Bundle bundle = new Bundle();
            bundle.putInt("user_id", mUserId);
            mIssueFragment = (IssueFragment) IssueFragment.newInstance(IssueFragment.class, bundle);
            mVipFragment = (VipFragment) VipFragment.newInstance(VipFragment.class, bundle);
            mLoveFragment = (LoveFragment) LoveFragment.newInstance(LoveFragment.class, bundle);
        }

        // The order of adding fixes each page's position; the tab listener relies on LoveFragment
        // being at position 2.
        list.add(mIssueFragment);
        list.add(mVipFragment);
        list.add(mLoveFragment);

        // The adapter starts with mNamesOther, and setNames then picks the list that matches
        // mIsMyself.
        UserInfoPagerAdapter userInfoPagerAdapter = new UserInfoPagerAdapter(getSupportFragmentManager(), list, mNamesOther);
        if (mIsMyself) {
            mIvCamera.setVisibility(View.VISIBLE);
            userInfoPagerAdapter.setNames(mNamesMe);
        } else {
            mIvCamera.setVisibility(View.INVISIBLE);
            userInfoPagerAdapter.setNames(mNamesOther);
        }
        // A limit of 3 is more than the two neighbours any page can have among three, so every
        // page stays built once created.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(userInfoPagerAdapter);
        mViewPager.setNoScroll(true);
        // The tabs are linked to the pager after the adapter is set, so tab titles come from the
        // names chosen above.
        mTablayout.setupWithViewPager(mViewPager);
    }

    private void initListener() {

        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab listener is what moves the pager here, through setCurrentItem.
                mViewPager.setCurrentItem(tab.getPosition());
                // Position 2 triggers initRev on mLoveFragment. The flag limits it to the first
                // selection.
                if (tab.getPosition() == 2) {
                    if (mIsInitDataLoveFragment == false && mLoveFragment != null) {
                        mIsInitDataLoveFragment = true;
                        mLoveFragment.initRev();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Does nothing while mUserInfo is null. Otherwise it passes the user's id as a string, the
     * both-attention flag and the nickname to ChatActivity.
     */
    private void openChat() {
        Bundle bundle = new Bundle();
        if (mUserInfo != null) {
            bundle.putString(XmppConstans.XMPP_USER_NAME, String.valueOf(mUserInfo.getId()));
            bundle.putString(XmppConstans.XMPP_IS_BOUTH_ATTENTION, mUserInfo.getIsBothAttention());
            bundle.putString(XmppConstans.XMPP_USER_NICKNAME, mUserInfo.getNickName());
            IntentUtils.startActivity(mContext, ChatActivity.class, bundle);
        }
    }

    /**
     * 判断coin够不够
     */
    private void checkCoinEnough(double coin) {
        // Fetches the logged-in user's own profile, not the viewed one, to read current balances.
        Ok.getInstance().userDetail(UserInfoManager.getInstance().getUserId(), new NormalCallBack<ResultBean<UserInfo>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<UserInfo> userInfoResultBean) {
                UserInfo data = userInfoResultBean.getData();


                // Either balance alone must cover the price; they are not added together. For
                // example, with a price of 50, coin 30 and coinShare 60 the exchange goes ahead,
                // but coin 30 and coinShare 40 opens the recharge dialog.
                if (data.getCoin() != null && data.getCoin() >= coin) {
                    //如果金币币足够
                    submitRedPerson();
                } else if (data.getCoinShare() != null && data.getCoinShare() >= coin) {
                    //分享币足够
                    submitRedPerson();
                } else {
                    //币不够
                    showRechrageCoinDialog(data);
                }

            }
        });


    }

    /**
     * 交换红人
     */
    private void submitRedPerson() {
        // Sends the viewed user's id. DialogCallBack is given the waiting text while the request
        // runs, and the chat opens only on success.
        Ok.getInstance().submitRedPerson(mUserInfo.getId(), new DialogCallBack<ResultBean>(mContext, mContext.getString(R.string.waitting)) {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                openChat();
            }
        });
    }

    /**
     * 显示充值金币Dialog
     */
    private void showRechrageCoinDialog(final UserInfo me) {
        // The dialog is shown only when both the context and the viewed profile are present.
        if (mContext != null && mUserInfo != null) {
            final RechargeCoinDialog rechargeCoinDialog = new RechargeCoinDialog();
            rechargeCoinDialog.setOnRechargeCoinListener(new RechargeCoinDialog.OnRechargeCoinListener() {
                @Override
                public void OnRechargeCoin() {
                    //充值金币
                    Bundle bundle = new Bundle();
                    // The wallet screen receives the logged-in user, whose coins it tops up.
                    bundle.putParcelable("userInfo", me);
                    IntentUtils.startActivity(mContext, WalletActivity.class, bundle);
                    rechargeCoinDialog.dismiss();
                }
            });
            // mContext is cast to FragmentActivity to reach the support fragment manager the
            // dialog is shown with.
            rechargeCoinDialog.show(((FragmentActivity) mContext).getSupportFragmentManager());
        }
    }


    @OnClick({R.id.btn_send_msg, R.id.iv_back, R.id.ll_fans, R.id.ll_attention, R.id.ll_add_wechat, R.id.btn_cancel_attention, R.id.btn_attention, 2131296639})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_msg:
                // A positive redPerson value means messaging this user needs a purchase. An isBuy
                // of 1 goes straight to chat; otherwise PayCoinNormalDialog is shown with the
                // price truncated to an int.
                if (mUserInfo.getRedPerson() > 0) {
                    if (mUserInfo.getIsBuy().intValue() == 1) {
                        //购买过了，直接发送信息
                        openChat();
                    } else {
                        //没购买过，弹框询问是否购买
                        PayCoinNormalDialog.getInstance(mContext, mUserInfo.getRedPersonPrice().intValue(), "探值兑换红人", new PayCoinNormalDialog.OnPayCoinListener() {
                            @Override
                            public void onPayCoin(double coin) {
                                //交换红人
                                checkCoinEnough(coin);
                            }
                        }).show();
                    }
                } else {
                    // Users with a redPerson value of 0 or less can be messaged without payment.
                    openChat();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_cancel_attention:
                // Unfollows the viewed user. On success the screen returns to the not-followed
                // layout, and Attention(mUserId, 0) is posted for other listeners.
                Ok.getInstance().atteintionCancel(mUserId, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_cancel_success));
                        mLlMsg.setVisibility(View.GONE);
                        mBtnAttention.setVisibility(View.VISIBLE);
                        mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_ta));
                        mAttentionStatus = UNATTENRION;
                        EventBus.getDefault().post(new Attention(mUserId, 0));
                    }
                });
                break;

            case R.id.btn_attention:

                // In the ATTENRIONED state the button is hidden, and a click falls to the default
                // case and does nothing.
                switch (mAttentionStatus) {
                    case UNATTENRION:
                        //点击关注
                        Ok.getInstance().atteintionAdd(mUserId, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_success));
                                // The status changes only after the server confirms.
                                // setIsAttention then animates the buttons, and Attention(mUserId,
                                // 1) is posted.
                                mAttentionStatus = ATTENRIONED;
                                setIsAttention();
                                EventBus.getDefault().post(new Attention(mUserId, 1));
                            }

                        });
                        break;

                    case MYSELF:
                        // Builds a new UserInfo holding only the six editable fields of the loaded
                        // profile and hands it to SettingInfoActivity.
                        UserInfo userInfo = new UserInfo();
                        userInfo.setIcoUrl(mUserInfo.getIcoUrl());
                        userInfo.setSex(mUserInfo.getSex());
                        userInfo.setStar(mUserInfo.getStar());
                        userInfo.setNickName(mUserInfo.getNickName());
                        userInfo.setAge(mUserInfo.getAge());
                        userInfo.setCountry(mUserInfo.getCountry());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("userInfo", userInfo);
                        IntentUtils.startActivity(mContext, SettingInfoActivity.class, bundle);
                        break;
                    default:
                        break;
                }

                break;



            case R.id.ll_fans:
                //查看粉丝

                Bundle fansBundle = new Bundle();
                // The list screens receive the id under the key "userId", not the "user_id" key
                // this screen reads.
                fansBundle.putInt("userId", mUserId);
                fansBundle.putBoolean("isMySelf", mIsMyself);
                IntentUtils.startActivity(mContext, FansListActivity.class, fansBundle);
                break;
            case R.id.ll_attention:
                //查看关注

                Bundle fansBundle2 = new Bundle();
                fansBundle2.putInt("userId", mUserId);
                fansBundle2.putBoolean("isMySelf", mIsMyself);
                IntentUtils.startActivity(mContext, AttentionListActivity.class, fansBundle2);
                break;

            case R.id.ll_add_wechat:

                // Shows AddWechatDialog on this activity's own support fragment manager.
                AddWechatDialog.init().show(getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    /**
     * Public, and also called after a follow succeeds. It runs the button animation only when
     * EmptyUtils reports both buttons as present.
     */
    public void setIsAttention() {
        if (EmptyUtils.isNotEmpty(mBtnCancelAttention) && EmptyUtils.isNotEmpty(mBtnAttention)) {
            AnimUtils.AttentionAnim(mBtnAttention, mBtnSendMsg, mBtnCancelAttention, mLlMsg);
        }
    }


}
