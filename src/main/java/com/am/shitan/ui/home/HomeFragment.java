/*
 * Drives a two-page home screen: a vertical list of short videos that snaps one item per fling and
 * plays the snapped item, and a profile page, reached through the SlidingMenu, that shows one
 * user's details, counts and three tabbed child lists. getData reloads page 1 into the shared
 * mVideoInfoList, which the adapter also holds. loadMoreData appends later pages when the refresh
 * footer or the scroll listener asks for them. Playback starts and stops on scroll idle, page
 * switches, visibility changes and lifecycle callbacks, all through the adapter's current holder.
 * updateUserInfoUi sets mUserId and mAttentionStatus, which the click handler depends on.
 */
package com.am.shitan.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.base.BaseFragment;
import com.am.shitan.dialog.AddWechatDialog;
import com.am.shitan.entity.AppOnBack;
import com.am.shitan.entity.AppOnFront;
import com.am.shitan.entity.Attention;
import com.am.shitan.entity.BuyVideo;
import com.am.shitan.entity.HideTab;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.ShortVideoStatus;
import com.am.shitan.entity.UserDetail;
import com.am.shitan.entity.UserInfo;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.attention.AttentionListActivity;
import com.am.shitan.ui.attention.FansListActivity;
import com.am.shitan.ui.detail.IssueFragment;
import com.am.shitan.ui.detail.LoveFragment;
import com.am.shitan.ui.detail.VipFragment;
import com.am.shitan.ui.detail.adapter.UserInfoPagerAdapter;
import com.am.shitan.ui.home.adapter.HomeShortVideoPreviewAdapter;
import com.am.shitan.ui.message.ChatActivity;
import com.am.shitan.ui.search.SearchActivity;
import com.am.shitan.ui.setting.LoginActivity;
import com.am.shitan.ui.setting.SettingInfoActivity;
import com.am.shitan.utils.AnimUtils;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.view.DisInterceptNestedScrollView;
import com.am.shitan.view.NoScrollViewPager;
import com.am.shitan.view.PreViewClassicsFooter;
import com.am.shitan.view.SlidingMenu;
import com.am.shitan.widget.MyLinearLayoutManager;
import com.am.shitan.xmpp.xmppconstans.XmppConstans;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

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

public class HomeFragment extends BaseFragment implements FragmentLifecycle {

    /**
     * Values held in mAttentionStatus. UNATTENRION is also compared with the isAttention value
     * passed to updateUserInfoUi, and ATTENRIONED and UNATTENRION are sent to the adapter and in
     * Attention events.
     */
    private static final int ATTENRIONED = 1; //已关注
    private static final int UNATTENRION = 0; //未关注
    private static final int MYSELF = 2; //是自己
    /**
     * Scroll direction markers. onScrolled sets TO_UP when dy > 0, meaning the list is moving
     * toward later items. Only that direction lets the scroll listener preload the next page.
     */
    private static int TO_UP = 1;
    private static int TO_DOWN = -1;

    /**
     * ButterKnife injects these views from fragment_home. Until then they are null, which is why
     * several methods check them before use.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(R.id.iv_head_bg)
    ImageView mIvHeadBg;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.user_head_container)
    RelativeLayout mUserHeadContainer;
    @BindView(R.id.iv_icon)
    CircleImageView mIvIcon;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.ll_sex)
    LinearLayout mLlSex;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.ll_info)
    LinearLayout mLlInfo;
    @BindView(R.id.ll_attention)
    LinearLayout mLlAttention;
    @BindView(R.id.ll_fans)
    LinearLayout mLlFans;
    @BindView(R.id.ll_flower)
    LinearLayout mLlFlower;
    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.tv_attention_num)
    TextView mTvAttentionNum;
    @BindView(R.id.tv_fans)
    TextView mTvFans;
    @BindView(R.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R.id.tv_flower)
    TextView mTvFlower;
    @BindView(R.id.tv_flower_num)
    TextView mTvFlowerNum;
    @BindView(R.id.tv_willo_id)
    TextView mTvWilloId;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.btn_attention)
    Button mBtnAttention;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.slidingmenu)
    SlidingMenu mSlidingMenu;
    @BindView(R.id.tv_tuijian)
    TextView mTvTuiJian;
    @BindView(R.id.tv_fujin)
    TextView mTvFuJin;
    @BindView(R.id.btn_cancel_attention)
    Button mBtnCancelAttention;
    @BindView(R.id.iv_camera)
    ImageView mIvCamera;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerviewPreView;
    @BindView(R.id.scroll)
    DisInterceptNestedScrollView mScroll;
    @BindView(R.id.loading_progress)
    ProgressBar mPreViewPb;
    @BindView(R.id.tv_state)
    TextView mTvPreViewState;
    @BindView(R.id.ll_preview_pb)
    LinearLayout mLlPreViewPb;
    @BindView(R.id.btn_send_msg)
    Button mBtnSendMsg;
    @BindView(R.id.ll_msg)
    LinearLayout mLlMsg;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_add_wechat)
    LinearLayout mLlAddWechat;

    /**
     * Profile last passed to updateUserInfoUi. The edit-profile and send-message click branches
     * read it directly.
     */
    private UserDetail mUserDetail;
    /**
     * -1 means no profile has been shown yet. The follow, unfollow, attention-list and fans-list
     * clicks do nothing while it stays -1. initTab puts this value in the child fragments' bundle,
     * so on a first start they get -1 until updateUserInfoUi calls setUserId.
     */
    private int mUserId = -1;
    private int mPage = 0;
    private MyLinearLayoutManager mLinearLayoutManager;
    /**
     * Tab titles for viewing one's own profile and another user's profile. updateUserInfoUi swaps
     * one list into the pager adapter.
     */
    private List<String> mNamesMe;
    private List<String> mNamesOther;
    private VipFragment mVipFragment;
    private LoveFragment mLoveFragment;
    private IssueFragment mIssueFragment;
    /**
     * Chooses what btn_attention does. MYSELF opens the profile editor, UNATTENRION sends a follow
     * request, and ATTENRIONED matches no case.
     */
    private int mAttentionStatus = UNATTENRION; // 0 : 未关注 、1：已关注 、2：是自己
    private boolean mIsMyself = false;
    /**
     * 个人信息
     */
    private UserInfoPagerAdapter mUserInfoPagerAdapter;
    /**
     * Each flag records that a tab's initRev has already run for the current profile.
     * updateUserInfoUi clears the VIP and love flags, so a new profile gets initialised again the
     * next time those tabs are selected.
     */
    public boolean mIsInitDataVipFragment = false;
    public boolean mIsInitDataLoveFragment = false;
    public boolean mIsInitDataIssueFragment = false;
    /**
     * SlidingMenu page in view, where 0 is the video list. onActivityResume uses it to either
     * resume playback or reopen page 1.
     */
    private int mSlidingPage = 0;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * 视频相关
     */
    private PagerSnapHelper mPagerSnapHelper;
    private HomeShortVideoPreviewAdapter mHomeShortVideoAdapter;
    /**
     * While true, a successful getData schedules one delayed auto-play and then clears the flag.
     * getData sets it again before each reload.
     */
    private volatile boolean mShouldPlay = true;
    private int mLimitCount = 20;
    /**
     * Size of mVideoInfoList after the last load, used for the preload threshold. Example: with 10
     * items, the scroll listener calls loadMoreData when position 7 is the last fully visible
     * item.
     */
    private int mCurrentCount = 0;
    /**
     * The same list object goes to the adapter in initPreviewUI, so getData clears and refills it
     * in place instead of replacing it. onBuyVideoEvent indexes it by item position.
     */
    private List<VideoInfo> mVideoInfoList = new ArrayList<>();
    private List<String> mUserInfoVideoList = new ArrayList<>();
    private int mDirection = TO_UP;
    /**
     * Keeps the scroll listener from starting a second load-more while one is in flight.
     * loadMoreData sets it, and success with data or any failure callback clears it.
     */
    private boolean mIsLoading = false;
    private Handler mHandler = new BaseHandler(this);
    /**
     * Which feed label, TUIJIAN or FUJIN, is highlighted. Tapping the other label switches it and
     * calls getData.
     */
    private int mCouurntPage;
    private static int TUIJIAN = 0;
    private static int FUJIN = 1;
    /**
     * Page number for getHomeVideoList, starting at 1. loadMoreData increments it before the
     * request and decrements it on every failure path, so a retry asks for the same page again.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;
    /**
     * Position of the item that is playing. -1 makes startCurVideoView treat whichever item is
     * next fully visible as new.
     */
    private int mCurrentPosition = -1;

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Builds the video list first, which already issues the first getData, then the profile tabs.
     * It then highlights the TUIJIAN label as the starting feed.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        initPreviewUI();
        initUserInfoUI(savedInstanceState);
        mSlidingMenu.setOnPageSelectListener(mOnPageSelectListener);
        // The selected feed label uses 18sp and text_white, and the other uses 16sp and a dimmer
        // colour. The click handler repeats this pattern when switching.
        mTvTuiJian.setTextSize(18);
        mTvTuiJian.setTextColor(getResources().getColor(R.color.text_white));
        mTvFuJin.setTextSize(16);
        mTvFuJin.setTextColor(getResources().getColor(R.color.text_white2));
        mCouurntPage = TUIJIAN;
    }

    public HomeShortVideoPreviewAdapter getHomeShortVideoAdapter() {
        return mHomeShortVideoAdapter;
    }

    /**
     * Plays the last completely visible item, which after a PagerSnapHelper snap is the page that
     * settled. It returns early if no item is fully visible (position -1) or if that position is
     * already current, so repeated idle events don't restart the same video. The old player is
     * stopped before the holder changes.
     */
    private void startCurVideoView() {
        if (EmptyUtils.isEmpty(mHomeShortVideoAdapter) || EmptyUtils.isEmpty(mRecyclerviewPreView)) {
            return;
        }
        int currentPos = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (currentPos < 0 || mCurrentPosition == currentPos) {
            return;
        }
        mHomeShortVideoAdapter.stopCurVideoView();
        mCurrentPosition = currentPos;
        // Finding the view relies on item views being tagged with their Integer position, since
        // findViewWithTag compares tags with equals. If no view matches, mCurrentPosition is still
        // updated and nothing plays.
        View view = mRecyclerviewPreView.findViewWithTag(mCurrentPosition);
        if (view != null) {
            HomeShortVideoPreviewAdapter.ViewHolder viewHolder = (HomeShortVideoPreviewAdapter.ViewHolder) mRecyclerviewPreView.getChildViewHolder(view);
            mHomeShortVideoAdapter.setCurViewHolder(viewHolder);
            mHomeShortVideoAdapter.startCurVideoView();
        }
    }

    /**
     * Locks or unlocks list scrolling and the load-more footer together, so the footer can't load
     * while the list is frozen.
     */
    private void setPreViewCanScroll(boolean canScroll) {
        mLinearLayoutManager.setScrollEnabled(canScroll);
        mRefreshLayout.setEnableLoadMore(canScroll);
    }

    /**
     * Full reload from page 1. The list is cleared and the adapter notified straight away so no
     * rows point into the emptied list. Pull-to-refresh and load-more stay disabled until a
     * callback re-enables them, which prevents overlapping requests.
     */
    public void getData() {
        mSlidingMenu.setCanInitNext(true);

        if (mVideoInfoList != null) {
            mVideoInfoList.clear();
        }
        if (mHomeShortVideoAdapter != null) {
            mHomeShortVideoAdapter.notifyDataSetChanged();
        }

        mShouldPlay = true;
        mCurrentPosition = -1;
        mPageNum = 1;
        // Shows the loading spinner and status text over the list while page 1 is requested.
        mLlPreViewPb.setVisibility(View.VISIBLE);
        mPreViewPb.setVisibility(View.VISIBLE);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mTvPreViewState.setText(getResources().getString(R.string.video_loading));

        String type = "";

        Ok.getInstance().getHomeVideoList(mPageNum, mPageSize, type, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                mIsFirstPay = true;
                if (EmptyUtils.isNotEmpty(mRefreshLayout)) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.setEnableLoadMore(true);
                }
                List<VideoInfo> videoInfoList = (List<VideoInfo>) resultBean.getData();
                mVideoInfoList.addAll(videoInfoList);
                // Records the new size for the preload threshold in the scroll listener.
                mCurrentCount = mVideoInfoList.size();

                mHomeShortVideoAdapter.notifyDataSetChanged();

                if (mLlPreViewPb != null) {
                    mLlPreViewPb.setVisibility(View.GONE);
                }
                // Auto-play waits one second so the new items can be laid out and tagged before
                // startCurVideoView looks up the holder. Clearing mShouldPlay keeps it to one
                // scheduled start per reload.
                if (mShouldPlay && mVideoInfoList != null && mRecyclerviewPreView != null) {
                    mRecyclerviewPreView.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            startCurVideoView();
                        }
                    }, 1000);

                    mShouldPlay = false;
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnableLoadMore(true);
                    mRefreshLayout.setEnableRefresh(true);
                }
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.setEnableLoadMore(false);
                mPreViewPb.setVisibility(View.GONE);
                mTvPreViewState.setText(getResources().getString(R.string.video_loading_fail));
                EventBus.getDefault().post(new ShortVideoStatus(false));
                mRefreshLayout.setEnableRefresh(true);
                mRefreshLayout.setEnableLoadMore(false);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mRefreshLayout.finishRefresh();
                mRefreshLayout.setEnableLoadMore(false);
                mPreViewPb.setVisibility(View.GONE);
                mTvPreViewState.setText(getResources().getString(R.string.no_network));
                EventBus.getDefault().post(new ShortVideoStatus(false));
                mRefreshLayout.setEnableRefresh(true);
                mRefreshLayout.setEnableLoadMore(false);
            }
        });
    }

    /**
     * Appends the next page through the adapter. A page shorter than mPageSize (10) is the last
     * one and turns the footer into "no more data". Example: if page 3 returns 4 items, loading
     * stops; if it returns 10, the footer is reset to load again.
     */
    private void loadMoreData() {
        mPageNum++;
        mIsLoading = true;
        String type = "";
        Ok.getInstance().getHomeVideoList(mPageNum, mPageSize, type, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                List<VideoInfo> videoInfoList = (List<VideoInfo>) resultBean.getData();
                if (EmptyUtils.isNotEmpty(videoInfoList)) {
                    mHomeShortVideoAdapter.addData(videoInfoList);
                    // Counts mVideoInfoList, so the threshold reflects the new page as long as
                    // addData appends into that same shared list.
                    mCurrentCount = mVideoInfoList.size();
                    Log.e("HomeFragment", "videoInfoList.size():" + videoInfoList.size());
                    mIsLoading = false;
                    if (videoInfoList.size() < mPageSize) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadMore(true);
                    }
                } else {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            protected void onErrorCode(Call call, int code, Exception e) {
                super.onErrorCode(call, code, e);
                // Rolls back the page increment made before the request, so the next load asks for
                // the same page.
                mPageNum--;
                mIsLoading = false;
                mRefreshLayout.finishLoadMore(false);
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mPageNum--;
                mIsLoading = false;
                mRefreshLayout.finishLoadMore(false);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mPageNum--;
                mIsLoading = false;
                mRefreshLayout.finishLoadMore(false);
            }
        });
    }

    /**
     * A vertical layout manager plus PagerSnapHelper makes the list move one item per fling. The
     * adapter constructor casts the host activity to MainActivity, so this fragment must be hosted
     * there or a ClassCastException is thrown.
     */
    private void initPreviewUI() {
        mLinearLayoutManager = new MyLinearLayoutManager(activity);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Item changes don't resize the RecyclerView itself, so adapter updates skip a full
        // relayout of the parent.
        mRecyclerviewPreView.setHasFixedSize(true);
        mRecyclerviewPreView.setLayoutManager(mLinearLayoutManager);
        mPagerSnapHelper = new PagerSnapHelper();
        mPagerSnapHelper.attachToRecyclerView(mRecyclerviewPreView);
        mHomeShortVideoAdapter =
                new HomeShortVideoPreviewAdapter((MainActivity) getActivity(), this, mVideoInfoList, mLinearLayoutManager);
        mRecyclerviewPreView.setAdapter(mHomeShortVideoAdapter);
        mRecyclerviewPreView.addOnScrollListener(mOnScrollListener);
        mRefreshLayout.setEnableLoadMore(true);
        // Custom footer shown while the next page loads, height 90.
        mRefreshLayout.setRefreshFooter(new PreViewClassicsFooter(activity));
        mRefreshLayout.setFooterHeight(90);
        // Pull-to-refresh reloads from page 1, and pulling the footer appends the next page. The
        // scroll listener can also trigger loadMoreData on its own.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMoreData();
            }
        });

        // Starts the first video request during initViews, before the profile UI has been built.
        getData();
    }

    private void initUserInfoUI(Bundle savedInstanceState) {
        initTab(savedInstanceState);
        initListener();
    }

    /**
     * Builds the three child pages in a fixed order: 0 issue, 1 VIP, 2 love. The restored indices
     * below and the tab listener's position checks depend on that order. Titles start as
     * mNamesOther until updateUserInfoUi picks a set.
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

        List<Fragment> listFragments = new ArrayList<>();

        //页面复用
        //解决fragment对象被回收后返回页面，fragment对象重建问题
        if (savedInstanceState != null) { // "内存重启"时调用
            //获取"内存重启"时保存的状态
            mIssueFragment = (IssueFragment) UserInfoPagerAdapter.restored(getChildFragmentManager(), R.id.viewPager, 0);
            // After the process is recreated, the fragments are taken back from the child
            // FragmentManager at the same pager positions, so duplicate instances are not created.
            mVipFragment = (VipFragment) UserInfoPagerAdapter.restored(getChildFragmentManager(), R.id.viewPager, 1);
            mLoveFragment = (LoveFragment) UserInfoPagerAdapter.restored(getChildFragmentManager(), R.id.viewPager, 2);
        } else {   //第一次启动时调用
            Bundle bundle = new Bundle();
            // Still -1 on a first start. updateUserInfoUi later passes the real id through
            // setUserId.
            bundle.putInt("user_id", mUserId);
            mIssueFragment = (IssueFragment) IssueFragment.newInstance(IssueFragment.class, bundle);
            mVipFragment = (VipFragment) VipFragment.newInstance(VipFragment.class, bundle);
            mLoveFragment = (LoveFragment) LoveFragment.newInstance(LoveFragment.class, bundle);
        }

        listFragments.add(mIssueFragment);
        listFragments.add(mVipFragment);
        listFragments.add(mLoveFragment);

        mUserInfoPagerAdapter = new UserInfoPagerAdapter(getChildFragmentManager(), listFragments, mNamesOther);

        // An offscreen limit of 3 keeps all three pages alive, so their loaded data and the
        // initRev flags stay in step. setNoScroll stops swiping, so pages change only through the
        // tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mUserInfoPagerAdapter);
        mViewPager.setNoScroll(true);
        mTablayout.setupWithViewPager(mViewPager);
    }

    /**
     * Tabs 1 and 2 call initRev the first time they are selected for a profile. Tab 0 has no such
     * step because updateUserInfoUi reloads it directly.
     */
    private void initListener() {
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());

                if (tab.getPosition() == 2 && !mIsInitDataLoveFragment && mLoveFragment != null) {
                    mIsInitDataLoveFragment = true;
                    mLoveFragment.initRev();
                }

                if (tab.getPosition() == 1 && !mIsInitDataVipFragment && mVipFragment != null) {
                    mIsInitDataVipFragment = true;
                    mVipFragment.initRev();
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
     * Posts HideTab(true) before moving the menu. Callers that return to page 0 post
     * HideTab(false) themselves afterwards, as iv_back and the login redirect do.
     */
    public void switchTo(int page) {
        EventBus.getDefault().post(new HideTab(true));
        mSlidingPage = page;
        mSlidingMenu.switchTo(page);
    }

    /**
     * Page 0 resumes the video and shows the tab bar. Any other page pauses the video and needs a
     * login. A logged-out user is sent to LoginActivity and the menu goes back to page 0. All of
     * this happens only once the adapter exists.
     */
    private SlidingMenu.OnPageSelectListener mOnPageSelectListener =
            new SlidingMenu.OnPageSelectListener() {
                @Override
                public void pageSelect(int pos) {
                    mSlidingPage = pos;
                    if (pos == 0) {
                        if (mHomeShortVideoAdapter != null) {
                            mHomeShortVideoAdapter.startCurVideoView();
                            EventBus.getDefault().post(new HideTab(false));
                        }
                    } else {
                        if (mHomeShortVideoAdapter != null) {
                            mHomeShortVideoAdapter.pauseCurVideoView();
                            if (!UserInfoManager.getInstance().isLogin()) {
                                IntentUtils.startActivity(activity, LoginActivity.class);
                                switchTo(0);
                                EventBus.getDefault().post(new HideTab(false));
                            } else {
                                EventBus.getDefault().post(new HideTab(true));
                            }

                        }
                    }
                }

                @Override
                public void initUserInfo() {
                    mHomeShortVideoAdapter.initUserInfo();
                }
            };

    /**
     * Does nothing until the views are bound. Otherwise it stores the profile and flags, fills
     * every header field with fallbacks, and picks the tab titles and attention buttons. Last, it
     * moves to tab 0 and reloads all three child lists for the new user.
     */
    public void updateUserInfoUi(UserDetail userDetail, Integer isAttention, boolean isMyself) {
        //视图未绑定时不更新
        if (EmptyUtils.isEmpty(mIvIcon)) {
            return;
        }

        mUserDetail = userDetail;
        mIsMyself = isMyself;
        mUserId = mUserDetail.getId();

        String iconUrl = mUserDetail.getIcoUrl();
        String nickName = mUserDetail.getNickName();
        Integer attentionCount = mUserDetail.getAttentionCount();
        Integer befollowCount = mUserDetail.getBeAttentionedCount();
        mUserDetail.getFlowerCount();
        Integer willNumber = mUserDetail.getWillNumber();
        //是否是本人
        if (isMyself) {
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

        // Refreshes the tab titles after the title list was swapped.
        mUserInfoPagerAdapter.notifyDataSetChanged();

        // The blurred header background comes from the same avatar (blur radius 2, sampling 2).
        // The default icon fills both views when the URL is empty.
        if (EmptyUtils.isNotEmpty(iconUrl)) {
            Glide.with(this).load(iconUrl).into(mIvIcon);
            if (EmptyUtils.isNotEmpty(mIvHeadBg)) {
                Glide.with(activity)
                        .load(iconUrl)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2)))//模糊
                        .into(mIvHeadBg);
            }
        } else {
            Glide.with(this).load(R.drawable.default_icon).into(mIvIcon);
            Glide.with(activity)
                    .load(R.drawable.default_icon)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(2, 2)))//模糊
                    .into(mIvHeadBg);
        }

        if (EmptyUtils.isNotEmpty(nickName)) {
            mUserName.setText(nickName);
            mTvTitle.setText(nickName);
        } else {
            mTvTitle.setText("");
        }

        // A null count shows as "0".
        if (EmptyUtils.isNotEmpty(attentionCount)) {
            mTvAttentionNum.setText(attentionCount + "");
        } else {
            mTvAttentionNum.setText("0");
        }

        if (EmptyUtils.isNotEmpty(befollowCount)) {
            mTvFansNum.setText(String.valueOf(befollowCount));
        } else {
            mTvFansNum.setText(String.valueOf(0));
        }

        String flowerSum = mUserDetail.getPraisedCountSum();
        if (EmptyUtils.isNotEmpty(flowerSum)) {
            mTvFlowerNum.setText(flowerSum);
        } else {
            mTvFlowerNum.setText("0");
        }
        if (EmptyUtils.isNotEmpty(willNumber)) {
            mTvWilloId.setText(String.valueOf(willNumber));
        }

        //是否是已关注
        if (isMyself) {
            mAttentionStatus = MYSELF;
            mLlMsg.setVisibility(View.GONE);
            mBtnAttention.setVisibility(View.VISIBLE);
            mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.set_info));
        } else {
            if (EmptyUtils.isNotEmpty(isAttention)) {
                if (isAttention.intValue() == UNATTENRION) {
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
                mAttentionStatus = ATTENRIONED; //返回null 说明是已关注
                mLlMsg.setVisibility(View.VISIBLE);
                mBtnAttention.setVisibility(View.GONE);
                mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_ta));
            }
        }

        String sex = mUserDetail.getSex();
        // "f" in either case picks the girl icon, and any other non-empty value picks the man
        // icon.
        if (EmptyUtils.isNotEmpty(sex)) {
            mIvSex.setVisibility(View.VISIBLE);
            if (sex.toLowerCase().equals("f")) {
                mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_girl));
            } else {
                mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.icon_man));
            }
        } else {
            mIvSex.setVisibility(View.GONE);
        }

        Integer age = mUserDetail.getAge();
        if (EmptyUtils.isNotEmpty(age)) {
            mTvAge.setText(String.valueOf(age));
        } else {
            mTvAge.setText(BaseApplication.getAppResources().getString(R.string.no_age));
        }

        String address = mUserDetail.getCountry();
        if (EmptyUtils.isNotEmpty(address)) {
            mTvAddress.setText(address);
        } else {
            mTvAddress.setText(BaseApplication.getAppResources().getString(R.string.no_address));
        }

        // star is a 1-based index into constellation_array, so "1" maps to element 0. It must be a
        // numeric string from 1 to the array length, otherwise parseInt or the array access
        // throws.
        String constellation = mUserDetail.getStar();
        if (EmptyUtils.isNotEmpty(constellation)) {
            String[] mConstellationArray = getResources().getStringArray(R.array.constellation_array);
            String starConstellation = mConstellationArray[Integer.parseInt(constellation) - 1];
            mTvConstellation.setText(starConstellation);
        } else {
            mTvConstellation.setText(BaseApplication.getAppResources().getString(R.string.no_constellation));
        }

        // A new profile needs the VIP and love tabs to run initRev again on their next selection.
        mIsInitDataLoveFragment = false;
        mIsInitDataVipFragment = false;

        if (mTablayout != null) {

            mTablayout.getTabAt(0).select();
        }
        if (mViewPager != null) {

            mViewPager.setCurrentItem(0);
        }

        // All three lists reload for the new id at once. Only tabs 1 and 2 also wait for initRev.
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


    /**
     * 个人信息 点击事件
     *
     * @param view
     */
    @OnClick({
        R.id.btn_attention,
        R.id.btn_cancel_attention,
        R.id.iv_back,
        R.id.ll_attention,
        R.id.ll_fans,
        R.id.iv_search,
        R.id.ll_add_wechat,
        R.id.btn_send_msg,
        R.id.tv_fujin,
        R.id.tv_tuijian,
    })
    public void onClick(View view) {
        // ButterKnife routes every id in the annotation to this handler, and it branches on the
        // view id.
        switch (view.getId()) {
        case R.id.iv_search:
            // Search opens only when checkLogin reports a logged-in user.
            boolean isLogin = UserInfoManager.getInstance().checkLogin(getActivity());
            if (isLogin) {
                IntentUtils.startActivity(activity, SearchActivity.class);
            }

            break;
        case R.id.btn_attention:
            if (mUserId != -1) {

                // When the user is already followed, the click does nothing here.
                switch (mAttentionStatus) {
                // Copies the editable fields into a UserInfo passed as the "userInfo" parcel to
                // SettingInfoActivity. The edits come back through onUpdateIconEvent.
                case MYSELF: //进入编辑页
                    UserInfo bean = new UserInfo();
                    bean.setIcoUrl(mUserDetail.getIcoUrl());
                    bean.setSex(mUserDetail.getSex());
                    bean.setStar(mUserDetail.getStar());
                    bean.setNickName(mUserDetail.getNickName());
                    bean.setAge(mUserDetail.getAge());
                    bean.setCountry(mUserDetail.getCountry());
                    Bundle args = new Bundle();
                    args.putParcelable("userInfo", bean);
                    IntentUtils.startActivity(activity, SettingInfoActivity.class, args);
                    break;
                case UNATTENRION:

                    // When the follow succeeds, the local status flips and setIsAttention runs the
                    // button animation. The adapter's copy of the item at mCurrentPosition is
                    // updated too, and an Attention event tells other screens about the change.
                    Ok.getInstance().atteintionAdd(mUserId, new NormalCallBack<ResultBean>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_success));
                            mHomeShortVideoAdapter.setIsAttention(true);
                            mAttentionStatus = ATTENRIONED;
                            setIsAttention();
                            mHomeShortVideoAdapter.updateAttentionStarus(mUserId, ATTENRIONED, mCurrentPosition);
                            EventBus.getDefault().post(new Attention(mUserId, ATTENRIONED));
                        }
                    });
                    break;
                }
            }
            break;
        case R.id.btn_cancel_attention:
            if (mUserId != -1) {

                // When the unfollow succeeds, the buttons animate back and the follow text is
                // reset. The status becomes UNATTENRION in this fragment, in the adapter and in
                // the Attention event.
                Ok.getInstance().atteintionCancel(mUserId, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.attention_cancel_success));
                        AnimUtils.AttentionCancelAnim(mLlMsg, mBtnSendMsg, mBtnCancelAttention, mBtnAttention);
                        mBtnAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_ta));
                        mHomeShortVideoAdapter.setIsAttention(false);
                        mAttentionStatus = UNATTENRION;
                        mHomeShortVideoAdapter.updateAttentionStarus(mUserId, UNATTENRION, mCurrentPosition);
                        EventBus.getDefault().post(new Attention(mUserId, UNATTENRION));
                    }
                });
            }
            break;
        case R.id.ll_attention:
            // The attention and fans lists both receive "userId" and "isMySelf".
            if (mUserId != -1) {
                Bundle args = new Bundle();
                args.putInt("userId", mUserId);
                args.putBoolean("isMySelf", mIsMyself);
                IntentUtils.startActivity(activity, AttentionListActivity.class, args);
            }
            break;
        case R.id.ll_fans:
            if (mUserId != -1) {
                Bundle args = new Bundle();
                args.putInt("userId", mUserId);
                args.putBoolean("isMySelf", mIsMyself);
                IntentUtils.startActivity(activity, FansListActivity.class, args);
            }
            break;
        // Goes back to the video page, shows the tab bar and resumes the current video.
        case R.id.iv_back:
            mSlidingPage = 0;
            switchTo(0);
            EventBus.getDefault().post(new HideTab(false));
            if (mHomeShortVideoAdapter != null) {
                mHomeShortVideoAdapter.startCurVideoView();
            }
            break;
        case R.id.btn_send_msg:
            Bundle args = new Bundle();
            // The chat target's XMPP user name is the numeric user id as a string.
            args.putString(XmppConstans.XMPP_USER_NAME, String.valueOf(mUserDetail.getId()));
            args.putString(XmppConstans.XMPP_IS_BOUTH_ATTENTION, mUserDetail.getIsBothAttention());
            args.putString(XmppConstans.XMPP_USER_NICKNAME, mUserDetail.getNickName());
            IntentUtils.startActivity(activity, ChatActivity.class, args);
            break;
        case R.id.ll_add_wechat:
            AddWechatDialog addWechatDialog = AddWechatDialog.init();
            // The dialog is shown with this fragment's own FragmentManager, not the child manager.
            addWechatDialog.show(getFragmentManager());

            break;
        case R.id.tv_tuijian:
            // Only a change of feed triggers a reload. Tapping the label that is already selected
            // does nothing.
            if (mCouurntPage != TUIJIAN) {
                mCouurntPage = TUIJIAN;
                mTvTuiJian.setTextSize(18);
                mTvTuiJian.setTextColor(getResources().getColor(R.color.text_white));
                mTvFuJin.setTextSize(16);
                mTvFuJin.setTextColor(getResources().getColor(R.color.text_white1));
                getData();
            }
            break;
        case R.id.tv_fujin:
            if (mCouurntPage != FUJIN) {
                mCouurntPage = FUJIN;
                mTvFuJin.setTextSize(18);
                mTvFuJin.setTextColor(getResources().getColor(R.color.text_white));
                mTvTuiJian.setTextSize(16);
                mTvTuiJian.setTextColor(getResources().getColor(R.color.text_white1));

                getData();
            }

            break;
        default:
            break;
        }
    }

    /**
     * Runs the followed-state animation, but only when both follow buttons are bound.
     */
    public void setIsAttention() {
        if (EmptyUtils.isNotEmpty(mBtnCancelAttention) && EmptyUtils.isNotEmpty(mBtnAttention)) {
            AnimUtils.AttentionAnim(mBtnAttention, mBtnSendMsg, mBtnCancelAttention, mLlMsg);
        }
    }

    /**
     * 返回RecyclerView中是否滑动到了底部
     *
     * @param recyclerView RecyclerView
     * @return true 滑动到了底部 false 没有滑动到底部
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling settles, the snapped item starts playing and the SlidingMenu is
            // allowed to initialise its next page again.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                startCurVideoView();
                mSlidingMenu.setCanInitNext(true);
            }
            // Runs on every state change, not only idle. The match must be exact, so a position
            // that skips past mCurrentCount - 3 doesn't trigger it, although the footer can still
            // load. Example: with 20 items the trigger is position 17.
            if (mLinearLayoutManager.findLastCompletelyVisibleItemPosition() == mCurrentCount - 3 &&
                mDirection == TO_UP && !mIsLoading) {
                loadMoreData();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);


            // dy of 0 counts as TO_DOWN, so a pure horizontal or zero scroll turns off preloading.
            if (dy > 0) {
                mDirection = TO_UP;
            } else {
                mDirection = TO_DOWN;
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Stops playback and detaches the adapter, so its holders and players are no longer
        // attached to the RecyclerView.
        super.onDestroy();
        if (mHomeShortVideoAdapter != null) {
            mHomeShortVideoAdapter.stopCurVideoView();
        }
        if (mRecyclerviewPreView != null) {
            mRecyclerviewPreView.setAdapter(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHomeShortVideoAdapter != null) {
            mHomeShortVideoAdapter.stopCurVideoView();
        }
    }

    /**
     * Only stops the current video. It doesn't start playback.
     */
    public void startPlayVideo() {

        if (mHomeShortVideoAdapter != null) {
            mHomeShortVideoAdapter.stopCurVideoView();
        }
    }

    @Override
    public void onPause() {
        // Pausing keeps the position so playback can resume. onStop and the activity callbacks
        // stop playback fully instead.
        super.onPause();
        if (mHomeShortVideoAdapter != null) {
            mHomeShortVideoAdapter.pauseCurVideoView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityPause() {
        if (mHomeShortVideoAdapter != null) {
            mHomeShortVideoAdapter.stopCurVideoView();
        }
    }

    @Override
    public void onActivityResume() {
        if (mSlidingPage == 0) {
            if (mHomeShortVideoAdapter != null) {
                mHomeShortVideoAdapter.startCurVideoView();
            }
        } else {
            Log.e("HomeFragment", "打开资料");
            mSlidingMenu.switchTo(1);
        }
    }


    @Override
    public void onActivityDestroy() {
        if (mHomeShortVideoAdapter != null) {
            mHomeShortVideoAdapter.stopCurVideoView();
        }
    }

    @Override
    public void onBackPressed() {

    }

    public void startShortVideoPaly() {
        // Won't start while onHiddenChanged has marked the fragment hidden.
        if (!isHomeFragmentHidden) {
            if (mHomeShortVideoAdapter != null) {
                mHomeShortVideoAdapter.startCurVideoView();
            }
        }
    }

    public void stopShortVideoPaly() {
        if (mHomeShortVideoAdapter != null) {
            mHomeShortVideoAdapter.stopCurVideoView();
        }
    }

    /**
     * mIsFirstPay is only set, in getData's success callback. isHomeFragmentHidden follows
     * onHiddenChanged and gates startShortVideoPaly.
     */
    private boolean mIsFirstPay = true;
    private boolean isHomeFragmentHidden = false;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        isHomeFragmentHidden = hidden;
        //隐藏时停止视频，显示时恢复播放
        if (hidden) {
            if (mHomeShortVideoAdapter != null) {
                mHomeShortVideoAdapter.stopCurVideoView();
            }
        } else {
            if (mHomeShortVideoAdapter != null) {
                mHomeShortVideoAdapter.startCurVideoView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateEvent(AppOnFront appOnFront) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateEvent(AppOnBack back) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVideoEvent(BuyVideo event) {
        if (mVideoInfoList != null && event.getPosition() < mVideoInfoList.size()) {
            mVideoInfoList.get(event.getPosition()).setIsUnlock(event.getIsUnlock());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIconEvent(UserInfo event) {

        if (mIsMyself) {
            String name = event.getNickName();
            if (EmptyUtils.isNotEmpty(name)) {
                mUserName.setText(name);
            }

            String address = event.getCountry();
            if (EmptyUtils.isNotEmpty(address)) {
                mTvAddress.setText(address);
            }
            String constellationStr = event.getStar();
            if (EmptyUtils.isNotEmpty(constellationStr)) {
                int index = Integer.parseInt(constellationStr) - 1;
                String[] mConstellationArray = getResources().getStringArray(R.array.constellation_array);
                String starConstellation = mConstellationArray[index];
                mTvConstellation.setText(starConstellation);
            }

        }
    }
}
