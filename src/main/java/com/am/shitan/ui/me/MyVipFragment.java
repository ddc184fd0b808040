/*
 * Shows, page by page, the videos returned by videoListUploaded for the "user_id" argument,
 * passing 1 as its fourth argument in both calls. initViews reads the id, and initRev builds the
 * list, the adapter, the empty and error views and the load-more hook, then getData loads page 1;
 * loadMore appends later pages. mPageNum and mLoadGeneration are shared, so a reload drops page
 * replies still in flight. While registered, between onPreCreate and onPreDestroyView, BuyVideo
 * and UpdateAddOrDeleteShortVideo events each trigger a full reload.
 */
package com.am.shitan.ui.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.base.BaseFragment;
import com.am.shitan.entity.BuyVideo;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UpdateAddOrDeleteShortVideo;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.me.adapter.MeNewAdapter;
import com.am.shitan.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyVipFragment extends BaseFragment {

    private static final String TAG = "MyVipFragment";

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    /**
     * Created in initRev; getData checks it for null and does nothing before initRev has run.
     */
    private MeNewAdapter mMeAdapter;
    /**
     * Page last requested: getData sets it to 1, and loadMore raises it before each request and
     * lowers it when that request fails, so a failed page 2 is asked for again rather than
     * skipped.
     */
    private int mPageNum = 1;
    /**
     * Also the full-page test: a reply with fewer than 15 items is taken as the last page.
     */
    private int mPageSize = 15;
    /**
     * Raised by each reload from page 1, so load-more responses sent before it are ignored.
     */
    private int mLoadGeneration = 0;
    /**
     * Stays -1 without a "user_id" argument, and then no request is sent.
     */
    private int mUserId = -1;     //用户id
    private boolean mIsMySelf = false;  //是自己，还是其他人，true表示是自己
    private View mNotDataView;
    private View mErrView;
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;

    public void setIsMySelf(boolean isMySelf){
        mIsMySelf = isMySelf;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_vip;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        //获取传递过来的用户id
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt("user_id" , -1);
        }

        initRev();

    }

    public void initRev(){

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(mLayoutManager);

        //这里指定 adapter类型
        mMeAdapter = new MeNewAdapter(2);

        // Inflated once, not attached, and reused as the empty view; only the tip text changes
        // from case to case.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);   //空状态 提示语句
            mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_works));  //视频作品相关内容 空布局提示语句

        mErrView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));

        mRecyclerview.setAdapter(mMeAdapter);

        //视频Item点击事件处理
        mMeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        //上拉加载更多
        mMeAdapter.setLoadMoreView(new CustomLoadMoreView());
        mMeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        } , mRecyclerview);

        getData();
    }

    /**
     * Reloads from page 1; called from initRev and from both event subscribers.
     */
    public void getData(){
        if(mMeAdapter != null){
            mMeAdapter.setNewData(null);  //需要清空之前数据，重新获取数据
            mPageNum = 1;  //重置页码
            // Raising it makes any pending loadMore reply, captured under the old value, return
            // without appending to the fresh page 1.
            mLoadGeneration++;
            mMeAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerview.getParent());

                if (mUserId != -1) {
                    Ok.getInstance().videoListUploaded(mPageNum, mPageSize, mUserId,1, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> info) {
                            List<VideoInfo> lists = info.getData();
                            mMeAdapter.setNewData(lists);
                            // With a page size of 15: 0 items shows the no_data empty view, 1 to
                            // 14 end load-more, and exactly 15 leaves it open for page 2.
                            if (lists.size() == 0)  {
                                mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                                mMeAdapter.setEmptyView(mNotDataView);
                            } else if (lists.size() > 0 && lists.size() < mPageSize) {
                                mMeAdapter.loadMoreEnd(false);
                            }
                        }

                        @Override
                        protected void onErrorCode(Call call, int errorCode, Exception e) {
                            super.onErrorCode(call, errorCode, e);
                            String text = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(errorCode));
                            mTvErrTip.setText(text);   //错误码文字
                            mMeAdapter.setEmptyView(mErrView);
                        }

                        @Override
                        protected void onNetworkFailure(Call call, IOException e) {
                            super.onNetworkFailure(call, e);
                            mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                            mMeAdapter.setEmptyView(mErrView);
                        }

                        @Override
                        protected void onNoNetwork() {
                            super.onNoNetwork();
                            mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                            mMeAdapter.setEmptyView(mErrView);
                        }
                    });
                }
        }
    }

    /**
     *
     * 上拉加载更多
     */
    private void loadMore(){
        // Raised before the request; the failure paths undo it so a retry asks for the same page.
        mPageNum++;
        final int generation = mLoadGeneration;
        if (mUserId != -1) {
            Ok.getInstance().videoListUploaded(mPageNum, mPageSize, mUserId,  1, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> data) {
                    // A reload has reset the list since this request was sent, so its page must
                    // not be appended.
                    if (generation != mLoadGeneration) {
                        return;
                    }
                    List<VideoInfo> lists = data.getData();
                    // Empty page: end. Full page of 15: loadMoreComplete, so the next scroll to
                    // the end runs loadMore. Shorter page: appended, then end.
                    if (lists.size() == 0) {
                        mMeAdapter.loadMoreEnd(false);
                    } else {
                        mMeAdapter.addData(lists);
                        if (lists.size() < mPageSize) {
                            mMeAdapter.loadMoreEnd(false);
                        } else {
                            mMeAdapter.loadMoreComplete();
                        }
                    }
                }

                @Override
                protected void onErrorCode(Call call, int errorCode, Exception e) {
                    super.onErrorCode(call, errorCode, e);
                    if (generation != mLoadGeneration) {
                        return;
                    }
                    // Restores the page number and marks the load as failed in the footer.
                    mPageNum--;
                    mMeAdapter.loadMoreFail();
                }

                @Override
                protected void onNetworkFailure(Call call, IOException e) {
                    super.onNetworkFailure(call, e);
                    if (generation != mLoadGeneration) {
                        return;
                    }
                    mPageNum--;
                    mMeAdapter.loadMoreFail();
                }

                @Override
                protected void onNoNetwork() {
                    super.onNoNetwork();
                    // The same undo as the other failure paths, applied without a generation
                    // check.
                    mPageNum--;
                    mMeAdapter.loadMoreFail();
                }
            });
        }
    }

    /**
     * 购买 短视频后，回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVideoEvent(BuyVideo buyVideo) {
        getData();
    }

    /**
     * 更新已经 上架或者取消上架的视频显示列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoList(UpdateAddOrDeleteShortVideo updateAddOrDeleteShortVideo){
        // Any change to the set of listed videos discards the current pages and reloads from page
        // 1.
        getData();
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Pairs with the unregister call in onPreDestroyView; both subscribers run on the main
        // thread.
        EventBus.getDefault().register(this);   //注册 post事件
    }

    @Override
    protected void onPreDestroyView() {
        super.onPreDestroyView();
        EventBus.getDefault().unregister(this);   //反注册 post事件
    }

}
