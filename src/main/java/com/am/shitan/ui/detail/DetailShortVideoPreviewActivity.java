/*
 * Plays a vertical, page-snapping list of short videos passed in through the intent, with a
 * sliding menu whose second page shows the profile of a video's owner. When scrolling settles, the
 * last fully visible item becomes the current video: the previous player is stopped and the new
 * item's view holder is started, and the lifecycle callbacks start, pause or stop that same
 * player. mCurrentPosition is the shared state that ties scrolling, the comment and translate
 * dialogs and follow updates to one video. The profile page is filled through the public
 * updateUserInfoUi, and follow or unfollow requests go through the Ok client and are broadcast as
 * Attention events on EventBus. initData must load the intent data before the adapter is created,
 * and the tabs must exist before updateUserInfoUi runs, because it swaps their titles.
 */
package com.am.shitan.ui.detail;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.baidu.BaiduHttpGet;
import com.am.shitan.baidu.TransApi;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.dialog.AddWechatDialog;
import com.am.shitan.dialog.InputDialog;
import com.am.shitan.dialog.TranslateDialog;
import com.am.shitan.entity.Attention;
import com.am.shitan.entity.DetailDataBean;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UpdateAddOrDeleteShortVideo;
import com.am.shitan.entity.UserDetail;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.attention.AttentionListActivity;
import com.am.shitan.ui.attention.FansListActivity;
import com.am.shitan.ui.detail.adapter.DetailShortVideoPreviewAdapter;
import com.am.shitan.ui.detail.adapter.UserInfoPagerAdapter;
import com.am.shitan.ui.message.ChatActivity;
import com.am.shitan.ui.setting.SettingInfoActivity;
import com.am.shitan.utils.AnimUtils;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.KeyBoardUtils;
import com.am.shitan.utils.PermissionChecker;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.view.DisInterceptNestedScrollView;
import com.am.shitan.view.NoScrollViewPager;
import com.am.shitan.view.SlidingMenu;
import com.am.shitan.view.YLProgressBar;
import com.am.shitan.xmpp.xmppconstans.XmppConstans;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.listener.CustomTabEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailShortVideoPreviewActivity extends BaseActivity {
    @BindView(R.id.iv_back2)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerviewPreView;
    @BindView(R.id.pb)
    YLProgressBar mPb;
    @BindView(R.id.et_comment)
    EditText mEtComment;
    @BindView(R.id.iv_send)
    ImageView mIvSend;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;

    @BindView(R.id.tv_age)
    TextView mTvAge;

    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.tv_fans)
    TextView mTvFans;
    @BindView(R.id.tv_flower)
    TextView mTvFlower;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btn_attention)
    Button mBtnAttention;
    @BindView(R.id.user_head_container)
    RelativeLayout mUserHeadContainer;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.tv_attention_num)
    TextView mTvAttentionNum;
    @BindView(R.id.ll_attention)
    LinearLayout mLlAttention;
    @BindView(R.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R.id.ll_fans)
    LinearLayout mLlFans;
    @BindView(R.id.tv_flower_num)
    TextView mTvFlowerNum;
    @BindView(R.id.ll_flower)
    LinearLayout mLlFlower;
    @BindView(R.id.ll_info)
    LinearLayout mLlInfo;
    @BindView(R.id.tv_willo_id)
    TextView mTvWilloId;
    @BindView(R.id.ll_add_wechat)
    LinearLayout mLlAddWechat;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.scroll)
    DisInterceptNestedScrollView mScroll;
    @BindView(R.id.iv_camera)
    ImageView mIvCamera;
    @BindView(R.id.iv_head_bg)
    ImageView mIvHeadBg;
    @BindView(R.id.ll_sex)
    LinearLayout mLlSex;
    @BindView(R.id.slidingmenu)
    SlidingMenu mSlidingMenu;
    @BindView(R.id.btn_cancel_attention)
    Button mBtnCancelAttention;
    @BindView(R.id.btn_send_msg)
    Button mBtnSendMsg;
    @BindView(R.id.ll_msg)
    LinearLayout mLlMsg;
    @BindView(R.id.iv_aite)
    ImageView mIvAite;
    @BindView(R.id.iv_translate)
    ImageView mIv_translate;
    @BindView(R.id.ll_botton)
    LinearLayout mLlBotton;
    /**
     * -1 means no video has been made current yet. startCurVideoView treats any fully visible
     * index (0 or more) as a change, so the first settle always starts playback, and the inline
     * comment click is ignored while the value is still -1.
     */
    private int mCurrentPosition = -1;//记录当前的view索引值
    private int mCurrentTabPosition = 0;//记录当前tab位置
    private List<VideoInfo> mVideoInfoList = new ArrayList<>();//视频列表数据
    private DetailShortVideoPreviewAdapter mAttentionPreviewAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private static final String TAG = "DetialShortVideoPreview";
    /**
     * Set from DetailDataBean.getCurrentPosition in getData and used once, by scrollToPosition in
     * initRecyclerView, to open the list at the tapped video.
     */
    private int mInterPosition = 0; //初始位置
    private DetailDataBean mDetailData;
    private int mSlidingPage = 0; //0 视频页 1 用户资料页
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();//viewpager标签的数据集合

    private UserInfoPagerAdapter mUserInfoPagerAdapter;//个人资料viewpager中适配器

    /**
     * Tab titles for the three profile pages, always in the order issue, vip, love to match the
     * fragment list. updateUserInfoUi installs one list or the other on the pager adapter,
     * depending on whether the profile is the user's own.
     */
    private List<String> mNamesMe;
    private List<String> mNamesOther;

    /**
     * Lazy-load flags for tabs 2 and 1. Each is set on the first selection of its tab so that
     * initRev runs once, and updateUserInfoUi clears both so a newly shown profile loads again.
     */
    public boolean mIsInitDataLoveFragment = false;//"love"数据是否初始化
    public boolean mIsInitDataVipFragment = false;// Vip是否初始化

    /**
     * Values held by mAttentionStatus. The btn_attention click branches on them, so the same
     * button follows, shows a toast or opens the profile editor.
     */
    private static final int UNATTENRION = 0;//未关注
    private static final int ATTENRIONED = 1;//已关注
    private static final int MYSELF = 2;//自己

    private static final int UPDATE_TITE = 0;

    private IssueFragment mIssueFragment;//个人资料viewpager中的fragment
    private VipFragment mVipFragment;
    private LoveFragment mLoveFragment;
    /**
     * Written by updateUserInfoUi from the server state and by the follow and unfollow success
     * callbacks.
     */
    private int mAttentionStatus = UNATTENRION;// 0-》未关注  1-》已关注 2-》自己
    /**
     * Id of the profile owner, taken from the UserDetail in updateUserInfoUi. It stays 0 until
     * that call, and the follow, unfollow and list screens all use it.
     */
    private int mUserId;
    private boolean mIsMyself;
    private UserDetail mUserDetail;
    private EditText mEt_dialog_commnet;
    private ImageView mIv_dialog_comment_aite;
    private ImageView mIv_dialog_translate;
    private ImageView mIv_dialog_comment_send;
    /**
     * Set to true in initData when the "open" extra is true. Because it is static, its value
     * outlives this activity instance.
     */
    public static boolean openComment = false;
    private static int DURATION = 0;

    /**
     * Passed into every InputDialog opened here. A successful comment increments the comment count
     * of the item at mCurrentPosition, and dismissal restores the adapter overlay that is hidden
     * before each dialog is shown.
     */
    private InputDialog.OnInputDialogListener mOnInputDialogListener = new InputDialog.OnInputDialogListener() {
        @Override
        public void onCommentSuccess() {
            mAttentionPreviewAdapter.addCurrentCommentNum(mCurrentPosition);
        }

        @Override
        public void onDismiss(String text) {
            mAttentionPreviewAdapter.showUi();
        }
    };

    /**
     * Receives the translate dialog's result and always reopens an InputDialog for the current
     * video. On success the dialog is prefilled with the translated result, on failure with
     * resText, and on cancel with the untouched text, so the typed comment is kept in every case.
     * Each path calls hideUi first to pair with showUi in onDismiss, and each reads mVideoInfoList
     * at mCurrentPosition, so a video must already be current.
     */
    private TranslateDialog.OnTranslateDialogListener mOnTranslateDialogListener = new TranslateDialog.OnTranslateDialogListener() {

        @Override
        public void Ontranslate(String text, boolean isChinese, String resText, int youdaoErCount, int baiDuErCount, int sogouErCount, String transType) {
            // Runs asynchronously. The listener methods below fire later and pick the video id and
            // nickname from whatever mCurrentPosition holds at that moment.
            TransApi.getTransResult(mActivity, resText, text, new BaiduHttpGet.OnHttpResponseListener() {
                @Override
                public void onSuccess(String result) {
                    mAttentionPreviewAdapter.hideUi();
                    new InputDialog(mActivity, result, mOnTranslateDialogListener, mVideoInfoList.get(mCurrentPosition).getId(), mVideoInfoList.get(mCurrentPosition).getNickName(), mOnInputDialogListener).show();
                }

                @Override
                public void onFailed(String message) {//翻译失败
                    mAttentionPreviewAdapter.hideUi();
                    new InputDialog(mActivity, resText, mOnTranslateDialogListener, mVideoInfoList.get(mCurrentPosition).getId(), mVideoInfoList.get(mCurrentPosition).getNickName(), mOnInputDialogListener).show();
                }
            });

        }

        @Override
        public void OnCancel(boolean isChinese, String text, int youdaoErCount, int baiDuErCount, int sogouErCount, String transType) {
            mAttentionPreviewAdapter.hideUi();
            new InputDialog(mActivity, text, mOnTranslateDialogListener, mVideoInfoList.get(mCurrentPosition).getId(), mVideoInfoList.get(mCurrentPosition).getNickName(), mOnInputDialogListener).show();
        }

    };
    /**
     * Shows the inline send icon only while the comment box has text. For example, when
     * initEdittext clears the box to "", this hides the icon through onTextChanged.
     */
    private TextWatcher mEtCommentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {//没有数据不能点击
                mIvSend.setVisibility(View.GONE);
            } else {
                mIvSend.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Keeps playback tied to the visible page: selecting page 0 resumes the current video and any
     * other page pauses it, so the video does not run behind the profile.
     */
    private SlidingMenu.OnPageSelectListener mOnPageSelectListener = new SlidingMenu.OnPageSelectListener() {

        @Override
        public void pageSelect(int position) {
            mSlidingPage = position;
            if (position == 0) {
                if (mAttentionPreviewAdapter != null) {
                    mAttentionPreviewAdapter.startCurVideoView();
                }
            } else {
                if (mAttentionPreviewAdapter != null) {
                    mAttentionPreviewAdapter.pauseCurVideoView();
                }
            }

        }

        // Delegates to the adapter, which loads the profile data for the sliding menu.
        @Override
        public void initUserInfo() {
            mAttentionPreviewAdapter.initUserInfo();
        }
    };
    /**
     * Toggles the progress bar while the current player buffers. INVISIBLE rather than GONE keeps
     * its layout space when buffering ends.
     */
    private DetailShortVideoPreviewAdapter.OnVideoInfoListener mOnVideoInfoListener = new DetailShortVideoPreviewAdapter.OnVideoInfoListener() {
        @Override
        public void onBufferingStart() {
            if (EmptyUtils.isNotEmpty(mPb)) {
                mPb.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBufferingEnd() {
            if (EmptyUtils.isNotEmpty(mPb)) {
                mPb.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Enables the dialog's send and translate icons only while its text is non-empty.
     */
    private TextWatcher mEt_dialog_commnetTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                mIv_dialog_comment_send.setEnabled(true);
                mIv_dialog_translate.setEnabled(true);
            } else {
                mIv_dialog_comment_send.setEnabled(false);
                mIv_dialog_translate.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention_preview;
    }

    /**
     * getData must run before initRecyclerView, because it replaces mVideoInfoList and
     * mInterPosition. Swapping the two would hand the adapter the empty placeholder list and
     * scroll to position 0.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        getData();
        initRecyclerView();
        initOtherInfoUi(savedInstanceState);//初始化个人资料ui
        initSoftKeyBroad();
        // openComment is only ever set to true here and is never cleared in this class.
        if (getIntent().hasExtra("open") && getIntent().getBooleanExtra("open", false)) {
            openComment = true;
        }
    }


    private void initOtherInfoUi(Bundle savedInstanceState) {
        initTab(savedInstanceState);
        initListener();
    }


    /**
     * Builds the three profile fragments with their titles and attaches them to the non-swipeable
     * pager driven by the TabLayout.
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

        List<Fragment> fragmentList = new ArrayList<>();
        // After a configuration change the FragmentManager has already re-added the fragments, so
        // they are fetched by pager index 0 to 2 instead of being created again, which would give
        // duplicate instances.
        if (savedInstanceState != null) {
            mIssueFragment = (IssueFragment) UserInfoPagerAdapter.restored(getSupportFragmentManager(), R.id.viewPager, 0);
            mVipFragment = (VipFragment) UserInfoPagerAdapter.restored(getSupportFragmentManager(), R.id.viewPager, 1);
            mLoveFragment = (LoveFragment) UserInfoPagerAdapter.restored(getSupportFragmentManager(), R.id.viewPager, 2);
        } else {
            Bundle bundle = new Bundle();
            // mUserId is still 0 at this point because updateUserInfoUi has not run yet. The real
            // id reaches the fragments later through setUserId.
            bundle.putInt("user_id", mUserId);
            mIssueFragment = (IssueFragment) IssueFragment.newInstance(IssueFragment.class, bundle);
            mVipFragment = (VipFragment) VipFragment.newInstance(VipFragment.class, bundle);
            mLoveFragment = (LoveFragment) LoveFragment.newInstance(LoveFragment.class, bundle);
        }
        fragmentList.add(mIssueFragment);
        fragmentList.add(mVipFragment);
        fragmentList.add(mLoveFragment);
        // mNamesOther is the starting title list, and updateUserInfoUi swaps in mNamesMe for the
        // user's own profile.
        mUserInfoPagerAdapter = new UserInfoPagerAdapter(getSupportFragmentManager(), fragmentList, mNamesOther);
        // A limit of 3 keeps every fragment alive, so switching tabs never destroys a page that
        // was already loaded.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setAdapter(mUserInfoPagerAdapter);
        // Swiping is disabled, so pages change only through tab selection, which the listener in
        // initListener relies on.
        mViewPager.setNoScroll(true);
        mTablayout.setupWithViewPager(mViewPager);
    }

    /**
     * Tab 0 is loaded eagerly through getData in updateUserInfoUi, while tabs 1 and 2 load on
     * their first selection. For example, the first tap on tab 2 sets mIsInitDataLoveFragment and
     * calls initRev, and later taps skip it until a new profile resets the flag.
     */
    private void initListener() {
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 2) {
                    if (!mIsInitDataLoveFragment) {
                        if (mLoveFragment != null) {
                            mIsInitDataLoveFragment = true;
                            mLoveFragment.initRev();
                        }
                    }
                }
                if (tab.getPosition() == 1) {
                    if (!mIsInitDataVipFragment) {
                        if (mVipFragment != null) {
                            mIsInitDataVipFragment = true;
                            mVipFragment.initRev();
                        }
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
     * Records the target page before telling the menu to slide, so mSlidingPage matches even if
     * the menu's own listener does not fire.
     */
    public void switchTo(int position) {
        mSlidingPage = position;
        mSlidingMenu.switchTo(position);
    }

    @OnClick({2131296359, 2131296345, 2131296639, 2131296341, 2131296609, 2131296611, 2131296627, 2131296518,
            2131296444, 2131296515, 2131296572, 2131296519, 2131296578})
    public void onClick(View view) {
        // Dispatches on the clicked view's resource id.
        switch (view.getId()) {
            case R.id.et_comment:
                // Opens the full InputDialog with the inline text, but only after a video is
                // current, because the dialog needs that video's id and nickname.
                if (mCurrentPosition != -1) {
                    mAttentionPreviewAdapter.hideUi();
                    new InputDialog(mActivity, mEtComment.getText().toString(), mOnTranslateDialogListener,
                            mVideoInfoList.get(mCurrentPosition).getId(),
                            mVideoInfoList.get(mCurrentPosition).getNickName(),
                            mOnInputDialogListener).show();
                }
                break;
            case R.id.iv_back:
                // Returns to the video page and resumes the player that pageSelect paused.
                mSlidingPage = 0;
                switchTo(0);
                if (mAttentionPreviewAdapter != null) {
                    mAttentionPreviewAdapter.startCurVideoView();
                }
                break;
            case R.id.btn_attention:
                // The same button serves three roles depending on mAttentionStatus.
                switch (mAttentionStatus) {
                    case UNATTENRION://未关注
                        // Follow request. Only on success are the adapter flag, local status,
                        // button animation and the item's status at mCurrentPosition updated, and
                        // Attention(id, 1) is posted so other subscribers can sync.
                        Ok.getInstance().atteintionAdd(mUserId, new NormalCallBack<ResultBean>() {

                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean data) {
                                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_success));
                                mAttentionPreviewAdapter.setIsAttention(true);
                                mAttentionStatus = ATTENRIONED;
                                setIsAttention();
                                mAttentionPreviewAdapter.updateAttentionStarus(mUserId, 1, mCurrentPosition);
                                EventBus.getDefault().post(new Attention(mUserId, 1));
                            }
                        });
                        break;
                    // While already followed, this button only shows a toast, and unfollowing goes
                    // through btn_cancel_attention.
                    case ATTENRIONED:
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_intimacy));
                        break;
                    case MYSELF:
                        // Copies the displayed profile into a UserInfo parcel for the settings
                        // screen. mUserDetail is set in the same updateUserInfoUi call that sets
                        // MYSELF.
                        UserInfo userInfo = new UserInfo();
                        userInfo.setIcoUrl(mUserDetail.getIcoUrl());
                        userInfo.setSex(mUserDetail.getSex());
                        userInfo.setStar(mUserDetail.getStar());
                        userInfo.setNickName(mUserDetail.getNickName());
                        userInfo.setAge(mUserDetail.getAge());
                        userInfo.setCountry(mUserDetail.getCountry());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("userInfo", userInfo);
                        IntentUtils.startActivity(mContext, SettingInfoActivity.class, bundle);
                        break;
                }
                break;
            case R.id.btn_cancel_attention:
                // Unfollow request. On success the follow button is restored directly rather than
                // through AnimUtils, the message row is hidden, and Attention(id, 0) is posted.
                Ok.getInstance().atteintionCancel(mUserId, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean data) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_cancel_success));
                        mLlMsg.setVisibility(View.GONE);
                        mBtnAttention.setVisibility(View.VISIBLE);
                        mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_ta));
                        mAttentionPreviewAdapter.setIsAttention(false);
                        mAttentionStatus = UNATTENRION;
                        mAttentionPreviewAdapter.updateAttentionStarus(mUserId, 0, mCurrentPosition);
                        EventBus.getDefault().post(new Attention(mUserId, 0));
                    }
                });

                break;
            case R.id.btn_send_msg://私信
                // Declared in this case, bundle stays in scope for the later cases of the same
                // switch, which each assign a fresh Bundle before using it.
                Bundle bundle = new Bundle();
                // The chat screen receives the user id as a string, along with the mutual-follow
                // flag and nickname, under the XmppConstans keys. mUserDetail must have been set
                // by updateUserInfoUi.
                bundle.putString(XmppConstans.XMPP_USER_NAME, String.valueOf(mUserDetail.getId()));
                bundle.putString(XmppConstans.XMPP_IS_BOUTH_ATTENTION, mUserDetail.getIsBothAttention());
                bundle.putString(XmppConstans.XMPP_USER_NICKNAME, mUserDetail.getNickName());
                IntentUtils.startActivity(mContext, ChatActivity.class, bundle);
                break;

            case R.id.iv_back2:
                finish();
                break;
            case R.id.ll_attention:
                // The list screens get the profile owner's id and whether it is the user's own
                // profile.
                bundle = new Bundle();
                bundle.putInt("userId", mUserId);
                bundle.putBoolean("isMySelf", mIsMyself);
                IntentUtils.startActivity(mContext, AttentionListActivity.class, bundle);
                break;
            case R.id.ll_fans://粉丝界面
                bundle = new Bundle();
                bundle.putInt("userId", mUserId);
                bundle.putBoolean("isMySelf", mIsMyself);
                IntentUtils.startActivity(mContext, FansListActivity.class, bundle);
                break;
            case R.id.ll_add_wechat:
                AddWechatDialog.init().show(getSupportFragmentManager());
                break;
        }
    }

    /**
     * 动态修改关注文字内容
     */
    public void setIsAttention() {
        // Runs the follow animation across the follow button, send-message button, cancel button
        // and message row. It is skipped if the buttons are not bound.
        if (EmptyUtils.isNotEmpty(mBtnCancelAttention) && EmptyUtils.isNotEmpty(mBtnAttention)) {
            AnimUtils.AttentionAnim(mBtnAttention, mBtnSendMsg, mBtnCancelAttention, mLlMsg);
        }
    }


    /**
     * init the preview video
     */
    private void initRecyclerView() {
        // Vertical layout plus PagerSnapHelper makes each fling settle on exactly one item, which
        // lets findLastCompletelyVisibleItemPosition identify the current video.
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerviewPreView.setHasFixedSize(true);
        mRecyclerviewPreView.setLayoutManager(mLinearLayoutManager);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerviewPreView);
        // The adapter receives the list that getData has just replaced, so the order of calls in
        // initData matters.
        mAttentionPreviewAdapter = new DetailShortVideoPreviewAdapter(this, mVideoInfoList);
        mRecyclerviewPreView.setAdapter(mAttentionPreviewAdapter);
        mRecyclerviewPreView.addOnScrollListener(mOnScrollListener);
        mSlidingMenu.setOnPageSelectListener(mOnPageSelectListener);
        mAttentionPreviewAdapter.setOnVideoInfoListener(mOnVideoInfoListener);
        // Jumps straight to the tapped video. The first playback is started by the delayed call
        // posted in getData, since no fling has happened yet.
        mLinearLayoutManager.scrollToPosition(mInterPosition);
    }

    private void initSoftKeyBroad() {
        // Both icons start disabled. Only the send icon's visibility is then driven by
        // mEtCommentTextWatcher.
        mIvSend.setEnabled(false);
        mIv_translate.setEnabled(false);
        KeyBoardUtils.setEditTextEnabled(DetailShortVideoPreviewActivity.this, mEtComment);
        mEtComment.addTextChangedListener(mEtCommentTextWatcher);
    }

    /**
     * Switches videos only when scrolling becomes idle, so intermediate positions during a drag
     * never start a player. It also lets the sliding menu initialise its next page again.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                startCurVideoView();
                if (mSlidingMenu != null) {
                    mSlidingMenu.setCanInitNext(true);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * 通过判断当前可完全显示的itemview是否是当前索引位置的 我们认为当前itemview发生了变化
     * 此时，我们需要先停止掉上一次的播放内容，并且释放掉内存，然后在对当前的view的进行初始化，并且进行播放。
     */
    private void startCurVideoView() {
        // Bails out until the adapter and list exist.
        if (EmptyUtils.isEmpty(mCurrentPosition) || EmptyUtils.isEmpty(mAttentionPreviewAdapter) || EmptyUtils.isEmpty(mRecyclerviewPreView)) {
            return;
        }
        //获取可完整显示的itemview索引
        int lastVisiblePosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (lastVisiblePosition >= 0) {
            // Acts only on a real change. For example, moving from 2 to 3 clears the inline
            // comment, stops video 2, sets mCurrentPosition to 3, then looks up the view tagged 3.
            if (mCurrentPosition != lastVisiblePosition) {
                initEdittext();
                mAttentionPreviewAdapter.stopCurVideoView();//停止当前的显示
                mCurrentPosition = lastVisiblePosition;
                //获取新的显示的view，并且得到对应现在的viewholder
                View newView = mRecyclerviewPreView.findViewWithTag(mCurrentPosition);
                // If no view carries the tag, mCurrentPosition already holds the new index and no
                // player is started for it.
                if (newView != null) {
                    DetailShortVideoPreviewAdapter.ViewHolder viewHolder = (DetailShortVideoPreviewAdapter.ViewHolder) mRecyclerviewPreView.getChildViewHolder(newView);
                    mAttentionPreviewAdapter.setCurViewHolder(viewHolder);
                    mAttentionPreviewAdapter.startCurVideoView();
                }
            }
        }
    }

    private void initEdittext() {
        // Clears the draft so a comment typed for one video is not carried to the next, and hides
        // the send icon.
        if (EmptyUtils.isNotEmpty(mEtComment) && EmptyUtils.isNotEmpty(mIvSend)) {
            mEtComment.setText("");
            mIvSend.setVisibility(View.GONE);
        }

    }

    /**
     * 根据传值来确定初始视频位置
     */
    private void getData() {
        // Allows the sliding menu to initialise its next page from the start.
        mSlidingMenu.setCanInitNext(true);
        Bundle bundle = getIntent().getExtras();
        // When extras exist, the list and the start index both come from the DetailDataBean stored
        // under "detailData". Otherwise the empty initial list remains.
        if (bundle != null) {
            mDetailData = bundle.getParcelable("detailData");
            mInterPosition = mDetailData.getCurrentPosition();//初始化当前播放位置
            mVideoInfoList = mDetailData.getDatas();
        }
        if (mVideoInfoList != null) {
            // The one-second delay gives the RecyclerView time to lay out and reach
            // mInterPosition. By the time it runs, initRecyclerView has created the layout manager
            // and adapter that startCurVideoView reads.
            mRecyclerviewPreView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCurVideoView();
                }
            }, 1000);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The adapter's current player follows the activity lifecycle: it starts on resume, pauses
        // on pause, and stops on stop.
        if (mAttentionPreviewAdapter != null) {
            mAttentionPreviewAdapter.startCurVideoView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAttentionPreviewAdapter != null) {
            mAttentionPreviewAdapter.pauseCurVideoView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAttentionPreviewAdapter != null) {
            mAttentionPreviewAdapter.stopCurVideoView();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Fills the profile page from a UserDetail and resets its three tabs for that user. Nothing
     * happens unless mIvIcon is bound. Empty or null fields fall back to "0", "", the default icon
     * or the "no ..." strings, and the follow buttons and mAttentionStatus are derived from
     * ismysef and attentionState.
     */
    public void updateUserInfoUi(UserDetail userDetail, Integer attentionState, int position, boolean ismysef) {
        if (!EmptyUtils.isEmpty(mIvIcon)) {
            mUserDetail = userDetail;
            mUserId = userDetail.getId();
            mIsMyself = ismysef;
            String icoUrl = userDetail.getIcoUrl();
            String nickName = userDetail.getNickName();
            Integer attentionCount = userDetail.getAttentionCount();
            Integer beAttentionedCount = userDetail.getBeAttentionedCount();
            Integer flowerCount = userDetail.getFlowerCount();
            Integer willNumber = userDetail.getWillNumber();

            // Titles and the camera icon depend on ownership. notifyDataSetChanged below makes the
            // tabs re-read their titles from the swapped list.
            if (ismysef) {//是我自己
                mTvAttention.setText(BaseApplication.getAppResources().getString(R.string.my_attention));
                mTvFans.setText(BaseApplication.getInstance().getResources().getString(R.string.my_follower));
                mUserInfoPagerAdapter.setNames(mNamesMe);
                mIvCamera.setVisibility(View.VISIBLE);
            } else {
                mTvAttention.setText(BaseApplication.getAppResources().getString(R.string.ta_attention));
                mTvFans.setText(BaseApplication.getInstance().getResources().getString(R.string.ta_follower));
                mUserInfoPagerAdapter.setNames(mNamesOther);
                mIvCamera.setVisibility(View.INVISIBLE);
            }
            mUserInfoPagerAdapter.notifyDataSetChanged();

            // The same avatar is loaded twice: once plainly and once through BlurTransformation(2,
            // 2) as the header background. The default drawable is used for both when the URL is
            // empty.
            if (EmptyUtils.isNotEmpty(icoUrl)) {
                Glide.with(this).load(icoUrl).into(mIvIcon);
                if (EmptyUtils.isNotEmpty(mIvHeadBg)) {
                    Glide.with(mContext).load(icoUrl).apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2))).into(mIvHeadBg);
                }
            } else {
                Glide.with(this).load(R.drawable.default_icon).into(mIvIcon);
                Glide.with(mContext).load(R.drawable.default_icon).apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2))).into(mIvHeadBg);
            }

            if (EmptyUtils.isNotEmpty(nickName)) {
                mUserName.setText(nickName);
                mTvTitle.setText(nickName);
            } else {
                mUserName.setText("");
                mTvTitle.setText("");
            }
            if (EmptyUtils.isNotEmpty(attentionCount)) {
                mTvAttentionNum.setText(attentionCount + "");
            } else {
                mTvAttentionNum.setText("0");
            }
            if (EmptyUtils.isNotEmpty(beAttentionedCount)) {
                mTvFansNum.setText(String.valueOf(beAttentionedCount));
            } else {
                mTvFansNum.setText(String.valueOf(0));
            }
            // The flower count displays the praised-count sum string as is, with "0" when empty.
            String praisedCountSum = userDetail.getPraisedCountSum();
            if (EmptyUtils.isNotEmpty(praisedCountSum)) {
                mTvFlowerNum.setText(praisedCountSum);
            } else {
                mTvFlowerNum.setText("0");
            }

            if (EmptyUtils.isNotEmpty(willNumber)) {
                mTvWilloId.setText(String.valueOf(willNumber));
            } else {
                mTvWilloId.setText("");
            }

            // For example, ismysef true gives MYSELF and a "set info" button. attentionState 0
            // gives UNATTENRION with the follow button shown. Any other value, or null, gives
            // ATTENRIONED with the message row shown instead.
            if (ismysef) {
                mAttentionStatus = MYSELF;
                mLlMsg.setVisibility(View.GONE);
                mBtnAttention.setVisibility(View.VISIBLE);
                mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.set_info));
            } else {
                if (EmptyUtils.isNotEmpty(attentionState)) {
                    if (attentionState.intValue() == 0) {//attentionState 0-》未关注  1-》关注
                        mAttentionStatus = UNATTENRION;
                        mLlMsg.setVisibility(View.GONE);
                        mBtnAttention.setVisibility(View.VISIBLE);
                        mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_ta));
                    } else {
                        mAttentionStatus = ATTENRIONED;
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

            String sex = userDetail.getSex();
            if (EmptyUtils.isNotEmpty(sex)) {
                mIvSex.setVisibility(View.VISIBLE);
                // Case-insensitive: "F" or "f" shows the girl icon, and any other non-empty value
                // shows the man icon.
                if (sex.toLowerCase().equals("f")) {
                    mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_girl));
                } else {
                    mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_man));
                }
            } else {
                mIvSex.setVisibility(View.GONE);
            }
            Integer age = userDetail.getAge();
            if (EmptyUtils.isNotEmpty(age)) {
                mTvAge.setText(String.valueOf(age));
            } else {
                mTvAge.setText(BaseApplication.getAppResources().getString(R.string.no_age));
            }
            String country = userDetail.getCountry();
            if (EmptyUtils.isNotEmpty(country)) {
                mTvAddress.setText(country);
            } else {
                mTvAddress.setText(BaseApplication.getAppResources().getString(R.string.no_address));
            }
            String star = userDetail.getStar();
            if (EmptyUtils.isNotEmpty(star)) {
                // star is read as a 1-based number, so "1" selects index 0 of constellation_array
                // and "12" selects index 11.
                int index = Integer.parseInt(star) - 1;
                String constellation = getResources().getStringArray(R.array.constellation_array)[index];
                mTvConstellation.setText(constellation);
            } else {
                mTvConstellation.setText(BaseApplication.getAppResources().getString(R.string.no_constellation));
            }

            // Clearing both flags makes tabs 1 and 2 call initRev again on their next selection
            // for the new user.
            mIsInitDataLoveFragment = false;
            mIsInitDataVipFragment = false;

            if (mTablayout != null) {
                // Selecting tab 0 fires onTabSelected with position 0, which only moves the pager,
                // so neither lazy tab loads here.
                mTablayout.getTabAt(0).select();
            }
            if (mViewPager != null) {
                mViewPager.setCurrentItem(0);
            }
            // Each fragment receives the real user id and reloads. This replaces the 0 placed in
            // their bundles by initTab.
            if (mIssueFragment != null) {
                mIssueFragment.setUserId(mUserId);
                mIssueFragment.getData();
            }
            if (mVipFragment != null) {
                mVipFragment.setUserId(mUserId);
                mVipFragment.getData();
            }
            if (mLoveFragment != null) {
                mLoveFragment.setUserId(mUserId);
                mLoveFragment.getData();
            }
        }

    }

    /***
     * 检查SD卡读写权限
     */
    public boolean isStoragePermissionOK() {
        // Below API 23 storage permission is granted at install time, so only newer versions ask
        // the checker. A toast explains the problem whenever the result is false.
        PermissionChecker mPermissionChecker = new PermissionChecker(this);
        boolean permissionOK = true;
        if ((Build.VERSION.SDK_INT >= 23) && !mPermissionChecker.isStoragePermissionOK()) {
            permissionOK = false;
        }
        if (!permissionOK) {
            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.rationale_savevideo_read));
        }
        return permissionOK;
    }

    @Override
    protected void registerEventBus() {
        // Registers this activity so the @Subscribe methods below receive events on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoList(UpdateAddOrDeleteShortVideo updateVideoList) {
    }

    /**
     * 用户修改个人信息后更新资料显示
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
            // Same 1-based mapping as in updateUserInfoUi: star "5" selects index 4 of
            // constellation_array.
            int index = Integer.parseInt(star) - 1;
            String constellation = getResources().getStringArray(R.array.constellation_array)[index];
            mTvConstellation.setText(constellation);
        }
        Integer age = userInfo.getAge();
        if (EmptyUtils.isNotEmpty(age)) {
            mTvAge.setText(String.valueOf(age));
        }
    }
}
