/*
 * Shows the current user's own profile page: a header filled from a userDetail request, and a tab
 * bar over a pager holding MyIssueFragment, MyVipFragment and MyLoveFragment. initViews reads the
 * user id first, then builds the tabs and pager, attaches the tab listener and starts the profile
 * request. That request's callback fills every header view and stores the icon URL and nickname in
 * UserInfoManager. EventBus is registered in onPreCreate and unregistered in onPreDestroyView. In
 * between, Attention, UpdateSign and BuyVideo events repeat the request, while a UserInfo event
 * patches the header directly. Header buttons open settings, wallet, profile editing, invitation,
 * the follow lists and a WeChat dialog.
 */
package com.am.shitan.ui.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.base.BaseFragment;
import com.am.shitan.dialog.AddWechatDialog;
import com.am.shitan.entity.Attention;
import com.am.shitan.entity.BuyVideo;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UpdateIcon;
import com.am.shitan.entity.UpdateSign;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.attention.AttentionListActivity;
import com.am.shitan.ui.attention.FansListActivity;
import com.am.shitan.ui.detail.adapter.UserInfoPagerAdapter;
import com.am.shitan.ui.me.adapter.MeFragmentViewPageAdapter;
import com.am.shitan.ui.setting.InviteFriendActivity;
import com.am.shitan.ui.setting.SettingActivity;
import com.am.shitan.ui.setting.SettingInfoActivity;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.view.DisInterceptNestedScrollView;
import com.am.shitan.view.NoScrollViewPager;
import com.am.shitan.xmpp.XmppHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {
    private static final String TAG = "MeFragment";
    @BindView(R.id.scroll)
    DisInterceptNestedScrollView mScroll;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;
    @BindView(R.id.iv_invite_friend)
    ImageView mIvInviteFriend;
    @BindView(R.id.iv_wallet)
    ImageView mIvWallet;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_icon)
    CircleImageView mIv_icon;
    @BindView(R.id.iv_camera)
    ImageView mIvCamera;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.tv_flower_num)
    TextView mTvFlowerNum;
    @BindView(R.id.tv_flower)
    TextView mTvFlower;
    @BindView(R.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R.id.tv_fans)
    TextView mTvFans;
    @BindView(R.id.tv_attention_num)
    TextView mTvAttentionNum;
    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.ll_info)
    LinearLayout mLlInfo;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.ll_flower)
    LinearLayout mLlFlower;
    @BindView(R.id.ll_fans)
    LinearLayout mLlFans;
    @BindView(R.id.ll_attention)
    LinearLayout mLlAttention;
    @BindView(R.id.iv_head_bg)
    ImageView mIvHeadBg;
    @BindView(R.id.btn_set_info)
    Button mBtnSetInfo;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.tv_willo_id)
    TextView mTvWilloId;
    @BindView(R.id.ll_sex)
    LinearLayout mLlSex;
    @BindView(R.id.ll_add_wechat)
    LinearLayout mLlAddWechat;

    /**
     * Tab objects created in initTab and added to mTablayout in this order: mTabIssue, mVip,
     * mTabLove.
     */
    private TabLayout.Tab mVip;
    private TabLayout.Tab mTabLove;
    private TabLayout.Tab mTabIssue;
    /**
     * Child pages at pager positions 0, 1 and 2; initTab either creates them with a user_id
     * argument or finds the instances restored by the child fragment manager.
     */
    private MyIssueFragment mMyIssueFragment;
    private MyVipFragment mMyVipFragment;
    private MyLoveFragment mMyLoveFragment;

    /**
     * Starts at 1 and is replaced by the saved "ME_CURRENT_TAB_POSITION" value when the view is
     * rebuilt from saved state.
     */
    private int currentPage = 1;
    private UserInfo mUserInfo;
    /**
     * Constellation names from constellation_array, set only inside a successful profile response
     * and read again by the UserInfo event handler.
     */
    private String[] mStringArray;
    /**
     * Each flag records that initRev has been called on its page for this view; initViews resets
     * both to false, so a rebuilt view loads each page again on its first selection.
     */
    public boolean mIsInitDataMyVipFragment = false;
    public boolean mIsInitDataMyLoveFragment = false;
    /**
     * Current user's id, read once in initViews; a value of -1 makes initUserInfo send no request.
     */
    private int mUserId;
    /**
     * Request code used when settings is started for a result; onActivityResult acts only on
     * results that carry this same code.
     */
    private int mRequestCode = 11;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The id must be read before initTab and initUserInfo, because the first puts it into the
        // arguments of newly created child pages and the second sends it in the request.
        mUserId = UserInfoManager.getInstance().getUserId();
        mIvBack.setVisibility(View.INVISIBLE);
        mIsInitDataMyVipFragment = false;
        mIsInitDataMyLoveFragment = false;
        initTab(savedInstanceState);
        initListener();
        initUserInfo();
    }

    private void initUserInfo() {
        // With id -1 nothing is requested, and every header view keeps its layout default.
        if (mUserId!=-1){
            LogUtils.e("ok","****************************************用户信息****************************************");
            Ok.getInstance().userDetail(mUserId, new NormalCallBack<ResultBean<UserInfo>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                    LogUtils.e("ok","****************************************用户信息****************************************");
                    // The callback receives a raw ResultBean, so the payload is cast to UserInfo
                    // and kept in mUserInfo, which the wallet and profile-edit buttons later pass
                    // on.
                    mUserInfo = (UserInfo) resultBean.getData();
                    String icoUrl = mUserInfo.getIcoUrl();
                    // The avatar and a blurred copy for the header background come from the same
                    // source: the icon URL when present, otherwise the default_icon drawable. The
                    // URL, or an empty string, is also stored in UserInfoManager.
                    if (EmptyUtils.isNotEmpty(icoUrl)) {
                        Glide.with((Context) activity).load(icoUrl).into(mIv_icon);
                        UserInfoManager.getInstance().saveUserIcon(icoUrl);
                        // BlurTransformation(2, 2) means radius 2 and sampling 2, so the image is
                        // scaled down by half before a light blur.
                        Glide.with((Context) activity).load(icoUrl).apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2))).into(mIvHeadBg);
                    } else {
                        Glide.with((Context) activity).load(R.drawable.default_icon).into(mIv_icon);
                        UserInfoManager.getInstance().saveUserIcon("");
                        Glide.with((Context) activity).load(R.drawable.default_icon).apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2))).into(mIvHeadBg);
                    }

                    Integer attentionCount = mUserInfo.getAttentionCount();
                    // Followed and follower counts fall back to "0" when missing; appending ""
                    // turns the Integer into text.
                    if (EmptyUtils.isNotEmpty(attentionCount))
                        mTvAttentionNum.setText(attentionCount + "");
                    else
                        mTvAttentionNum.setText("0");

                    Integer beAttentionedCount = mUserInfo.getBeAttentionedCount();
                    if (EmptyUtils.isNotEmpty(beAttentionedCount))
                        mTvFansNum.setText(beAttentionedCount + "");
                    else
                        mTvFansNum.setText("0");

                    // The flower count arrives as a string and is shown unchanged, with "0" when
                    // it is empty.
                    String praisedCountSum = mUserInfo.getPraisedCountSum();//鲜花
                    if (EmptyUtils.isNotEmpty(praisedCountSum))
                        mTvFlowerNum.setText(praisedCountSum);
                    else
                        mTvFlowerNum.setText("0");

                    //用户昵称
                    String nickName = mUserInfo.getNickName();
                    // A non-empty nickname fills both the name and the title bar. The comparison
                    // runs before saveNickName, so the vCard update below sees whether the name
                    // differs from the one saved before this response.
                    if (EmptyUtils.isNotEmpty(nickName)) {
                        mUserName.setText(nickName);
                        mTvTitle.setText(nickName);
                        // Peers read it from the chat account's vCard. A name not saved before is
                        // written there when the chat login has finished before this answer.
                        boolean newName = !nickName.equals(UserInfoManager.getInstance().getNickName());
                        UserInfoManager.getInstance().saveNickName(nickName);
                        if (newName && XmppHelper.getIntence().getState() == XmppHelper.ON_LINE) {
                            XmppHelper.getIntence().setUserNickName(nickName);
                        }
                    } else {
                        // An empty nickname clears the title and the saved name but leaves
                        // mUserName as it was.
                        UserInfoManager.getInstance().saveNickName("");
                        mTvTitle.setText("");
                    }

                    //wilo_id
                    Integer willNumber = mUserInfo.getWillNumber();
                    // There is no else branch here, so a missing id leaves whatever mTvWilloId
                    // showed before.
                    if (EmptyUtils.isNotEmpty(willNumber))
                        mTvWilloId.setText(String.valueOf(willNumber));

                    //性别
                    String sex = mUserInfo.getSex();
                    // Sex "f" or "F" selects the girl icon, and any other non-empty value selects
                    // the man icon; an empty value hides the icon instead.
                    if (EmptyUtils.isNotEmpty(sex)) {
                        mTvAge.setVisibility(View.VISIBLE);
                        if (sex.toLowerCase().equals("f"))
                            mIvSex.setImageDrawable(getResources().getDrawable
                                    (R.drawable.icon_girl));
                        else
                            mIvSex.setImageDrawable(getResources().getDrawable
                                    (R.drawable.icon_man));
                    } else
                        mIvSex.setVisibility(View.GONE);

                    //年龄
                    Integer age = mUserInfo.getAge();
                    // A missing age shows the no_age text rather than leaving the old number.
                    if (EmptyUtils.isNotEmpty(age))
                        mTvAge.setText(String.valueOf(age));
                    else
                        mTvAge.setText(BaseApplication.getAppResources().getString(R.string
                                .no_age));

                    //国家
                    String country = mUserInfo.getCountry();
                    if (EmptyUtils.isNotEmpty(country)) {
                        mTvAddress.setText(country);
                    } else {
                        mTvAddress.setText(BaseApplication.getAppResources().getString(R.string
                                .no_address));
                    }

                    //星座
                    String star = mUserInfo.getStar();
                    // The array is kept in mStringArray so the UserInfo event handler can use the
                    // same names.
                    mStringArray = getActivity().getResources().getStringArray(R
                            .array.constellation_array);

                    // Star is a number in text form. "0" or an empty value shows no_constellation,
                    // and any other value n picks entry n-1, so "1" shows the first name of
                    // constellation_array and "3" the third.
                    if (EmptyUtils.isNotEmpty(star))
                        if (Integer.parseInt(star) == 0) {
                            mTvConstellation.setText(BaseApplication.getAppResources()
                                    .getString(R.string.no_constellation));
                        } else {
                            int i = Integer.parseInt(star) - 1;
                            String s = mStringArray[i];
                            mTvConstellation.setText(s);
                        }

                    else
                        mTvConstellation.setText(BaseApplication.getAppResources()
                                .getString(R.string.no_constellation));

                }

                @Override
                protected void onErrorCode(Call call, int errorCode, Exception exception) {
                    // Failures are only logged; the header keeps what it showed before and no
                    // retry is made.
                    Log.e(TAG, "获取用户数据失败");
                }

                @Override
                protected void onNetworkFailure(Call call, IOException e) {
                    Log.e(TAG, "获取用户数据失败");
                }
            });
        }
    }


    private void initTab(Bundle savedInstanceState) {
        // Titles are built in the same order as the fragment list below and are passed to the
        // adapter together with it.
        String[] tabString = new String[]{BaseApplication.getAppResources().getString(R.string.my_issue),
                BaseApplication.getAppResources().getString(R.string.my_vip),
                BaseApplication.getAppResources().getString(R.string.my_love)
        };
        //Fragment集合
        List<Fragment> fragments = new ArrayList<>();
        // After recreation, existing instances are found by the pager's tags in this fragment's
        // child fragment manager instead of being created again. The saved tab position is read
        // into currentPage.
        if (savedInstanceState != null) {
            mMyIssueFragment = (MyIssueFragment) UserInfoPagerAdapter.restored(getChildFragmentManager(), R.id.viewPager, 0);
            mMyVipFragment = (MyVipFragment) UserInfoPagerAdapter.restored(getChildFragmentManager(), R.id.viewPager, 1);//vip
            mMyLoveFragment = (MyLoveFragment) UserInfoPagerAdapter.restored(getChildFragmentManager(), R.id.viewPager, 2);//love
            currentPage = savedInstanceState.getInt("ME_CURRENT_TAB_POSITION");
        } else {
            // All three new pages share one Bundle holding the user id under "user_id".
            Bundle bundle = new Bundle();
            bundle.putInt("user_id", mUserId);
            mMyIssueFragment = (MyIssueFragment) MyIssueFragment.newInstance(MyIssueFragment.class, bundle);//发布
            mMyVipFragment = (MyVipFragment) MyVipFragment.newInstance(MyVipFragment.class, bundle);//vip
            mMyLoveFragment = (MyLoveFragment) MyLoveFragment.newInstance(MyLoveFragment.class, bundle);//喜欢
        }
        //加入Fragment集合
        fragments.add(mMyIssueFragment);
        // List order fixes the pager positions: 0 issue, 1 vip, 2 love, which are the positions
        // the tab listener tests.
        fragments.add(mMyVipFragment);
        fragments.add(mMyLoveFragment);
        //ViewPager适配器
        MeFragmentViewPageAdapter meFragmentViewPageAdapter = new MeFragmentViewPageAdapter(getChildFragmentManager(), fragments, tabString);
        //给TabLayout设置标题
        mTabIssue = mTablayout.newTab().setText(BaseApplication.getInstance().getResources().getString(R.string.my_issue));
        mVip = mTablayout.newTab().setText(BaseApplication.getInstance().getResources().getString(R.string.my_vip));
        mTabLove = mTablayout.newTab().setText(BaseApplication.getInstance().getResources().getString(R.string.my_love));
        mTablayout.addTab(mTabIssue);
        mTablayout.addTab(mVip);
        mTablayout.addTab(mTabLove);
        //ViewPager设置适配器
        mViewPager.setOffscreenPageLimit(3);
        // With three pages, the offscreen limit of 3 set just above makes the pager create every
        // page up front and tear none down on tab switches.
        mViewPager.setAdapter(meFragmentViewPageAdapter);
        mViewPager.setNoScroll(true);
        //关联TabLayout和ViewPager
        mTablayout.setupWithViewPager(mViewPager);
    }

    private void initListener() {
        // The page is switched first. Then the first selection of position 2 calls initRev once on
        // the love fragment and that of position 1 on the vip fragment, and the flags stop later
        // selections from calling it again.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //第一次进入不掉接口
                mViewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 2 && !mIsInitDataMyLoveFragment && mMyLoveFragment != null) {
                    mIsInitDataMyLoveFragment = true;
                    mMyLoveFragment.initRev();
                }
                if (tab.getPosition() == 1 && !mIsInitDataMyVipFragment && mMyVipFragment != null) {
                    mIsInitDataMyVipFragment = true;
                    mMyVipFragment.initRev();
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
     * One handler serves every header button and branches on the clicked view's id; each case only
     * starts a screen, posts an event or shows a dialog.
     */
    @OnClick({R.id.iv_setting, R.id.iv_icon, R.id.iv_wallet,
            R.id.iv_invite_friend, R.id.btn_set_info, R.id.ll_attention, R.id.ll_fans, R.id.ll_add_wechat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_setting:
                // Settings is started for a result with mRequestCode, so its answer arrives in
                // onActivityResult.
                Intent intent = new Intent();
                intent.setClass(activity,SettingActivity.class);
                startActivityForResult(intent,mRequestCode);
                break;

            case R.id.iv_icon:
                // Tapping the avatar only posts an UpdateIcon event; this fragment has no
                // subscriber for that event type.
                EventBus.getDefault().post(new UpdateIcon());
                break;

            case R.id.iv_wallet:
                Bundle bundle1 = new Bundle();
                // Passes the profile stored by the last successful load as the "userInfo"
                // parcelable.
                bundle1.putParcelable("userInfo", mUserInfo);
                IntentUtils.startActivity(activity, WalletActivity.class, bundle1);
                break;

            case R.id.btn_set_info:
                Bundle bundle = new Bundle();
                bundle.putParcelable("userInfo", mUserInfo);
                IntentUtils.startActivity(activity, SettingInfoActivity.class, bundle);
                break;

            case R.id.iv_invite_friend:
                IntentUtils.startActivity(activity, InviteFriendActivity.class);
                break;

            //关注列表
            case R.id.ll_attention:
                Bundle attention = new Bundle();
                // The follow and follower lists take the id from UserInfoManager, with isMySelf
                // set to true.
                attention.putInt("userId", UserInfoManager.getInstance().getUserId());
                attention.putBoolean("isMySelf", true);
                IntentUtils.startActivity(activity, AttentionListActivity.class, attention);
                break;

            //粉丝列表
            case R.id.ll_fans:
                Bundle fans = new Bundle();
                fans.putInt("userId", UserInfoManager.getInstance().getUserId());
                fans.putBoolean("isMySelf", true);
                IntentUtils.startActivity(activity, FansListActivity.class, fans);
                break;
            case R.id.ll_add_wechat:
                // The dialog is shown on the manager that holds this fragment, not on the child
                // manager used for the pager.
                AddWechatDialog.init().show(getFragmentManager());
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for mRequestCode is handled; other codes and cancelled results are
        // ignored.
        if (resultCode==Activity.RESULT_OK){
            if (requestCode==mRequestCode){
                Bundle extras = data.getExtras();
                // Each of the three settings is read as a string and defaults to "1" when the
                // extra is missing, so a result without them still sends "1" for all three.
                String isComment = extras.getString("isComment","1");
                String isPraise = extras.getString("isPraise","1");
                String isPrivate = extras.getString("isPrivate","1");
                int userId = UserInfoManager.getInstance().getUserId();
                // The values go to msgManagerModify for the current user; all three callbacks are
                // empty, so success and failure leave the screen unchanged.
                Ok.getInstance().msgManagerModify(
                        userId,
                        isComment,
                        isPraise,
                        isPrivate,
                        new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean resultBean) {

                            }

                            @Override
                            protected void onErrorCode(Call call, int errorCode, Exception exception) {
                            }

                            @Override
                            protected void onNetworkFailure(Call call, IOException e) {

                            }
                        });
            }
        }
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Paired with the unregister in onPreDestroyView, so the handlers below, which write
        // straight into bound views, stop receiving events once the view is being destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPreDestroyView() {
        super.onPreDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An Attention event repeats the full profile request, so the follow counts are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSign(Attention attention) {
        initUserInfo();
    }

    /**
     * An UpdateSign event reloads the profile, so the next edit starts from the saved sign.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSign(UpdateSign updateSign) {
        initUserInfo();
    }


    /**
     * A BuyVideo event also repeats the full profile request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIconEvent(BuyVideo buyVideo) {
        initUserInfo();
    }

    /**
     * A UserInfo event updates the header from the event's object without sending a request. Only
     * non-empty fields are applied, so blank ones keep their current text, and fields not read
     * here, such as sex and the counts, are left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIconEvent(UserInfo userInfo) {
        String nickName = userInfo.getNickName();
        if (EmptyUtils.isNotEmpty(nickName)) {
            mUserName.setText(nickName);
        }

        String country = userInfo.getCountry();
        if (EmptyUtils.isNotEmpty(country)) {
            mTvAddress.setText(country);
        }

        String star = userInfo.getStar();
        if (EmptyUtils.isNotEmpty(star)) {
            // Same rule as the profile response: "0" gives i = -1 and the no_constellation text,
            // while "4" gives i = 3, the fourth entry of the array loaded by initUserInfo.
            int i = Integer.parseInt(star) - 1;
            // 0 means no constellation set
            if (i < 0) {
                mTvConstellation.setText(BaseApplication.getAppResources()
                        .getString(R.string.no_constellation));
            } else {
                String s = mStringArray[i];
                mTvConstellation.setText(s);
            }
        }

        Integer age = userInfo.getAge();
        if (EmptyUtils.isNotEmpty(age)) {
            mTvAge.setText(String.valueOf(age));
        }

    }

    /**
     * Shows a ready bitmap as the avatar with a success toast, then blurs the same bitmap into the
     * header background; each view is touched only when it is present.
     */
    public void setIcon(Bitmap bitmap) {
        if (EmptyUtils.isNotEmpty(mIv_icon)) {
            mIv_icon.setImageBitmap(bitmap);
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.icon_success));
        }

        if (EmptyUtils.isNotEmpty(bitmap) && EmptyUtils.isNotEmpty(mIvHeadBg)) {
            Glide.with(activity).load(bitmap).apply(RequestOptions.bitmapTransform
                    (new BlurTransformation(2, 2))).into(mIvHeadBg);
        }
    }

    /**
     * Loads an image from the given string into the avatar and, blurred, into the header
     * background; nothing happens for an empty string or when the views are missing. The avatar
     * request is bound to this fragment and the background request to the activity.
     */
    public void setIcon(String result) {
        if (EmptyUtils.isNotEmpty(result) && EmptyUtils.isNotEmpty(mIv_icon)) {
            Glide.with(this).load(result).into(mIv_icon);
        }

        if (EmptyUtils.isNotEmpty(result) && EmptyUtils.isNotEmpty(mIvHeadBg)) {
            Glide.with(activity).load(result).apply(RequestOptions.bitmapTransform
                    (new BlurTransformation(2, 2))).into(mIvHeadBg);
        }
    }
}
