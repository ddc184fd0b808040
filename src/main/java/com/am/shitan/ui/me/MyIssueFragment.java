/*
 * Shows one user's uploaded videos as a paged list and keeps that list in step with app-wide
 * events. initViews reads the user id from the arguments, and initRev builds the adapter, empty
 * and error views and load-more hook, then requests page 1. getData resets paging and replaces the
 * list, while loadMore fetches the next page and appends it. A generation counter lets a reload
 * cause older load-more replies to be dropped. EventBus subscribers reload the list, update an
 * item's unlock flag, or insert or remove a video.
 */
package com.am.shitan.ui.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

/**
 * 我的 发布页面
 */

public class MyIssueFragment extends BaseFragment {

    private static final String TAG = "MyIssueFragment";
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private MeNewAdapter mMeAdapter;
    private View mNotDataView,mErrView;
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;
    /**
     * One-based page number of the last request; loadMore raises it before sending and lowers it
     * again on failure, so a retry asks for the same page.
     */
    private int mPageNum = 1;
    /**
     * Also the end-of-list test: a reply with fewer items than this means there are no more pages.
     */
    private int mPageSize = 15;
    /**
     * Raised by each reload from page 1, so load-more responses sent before it are ignored.
     */
    private int mLoadGeneration = 0;
    /**
     * Stays -1 when no argument is given; requests are then skipped and the loading view stays on
     * screen.
     */
    private int mUserId=-1;//所存放的用户id

    public MyIssueFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_issue;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Arguments may be absent, in which case mUserId keeps its -1 default.
        Bundle args = getArguments();
        if (args != null) {
            mUserId = args.getInt("user_id",-1);
        }
        initRev();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRev() {
        //获取上下文
        LinearLayoutManager linerlayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(linerlayoutManager);
        mMeAdapter = new MeNewAdapter(1);

        //空白view
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvEmptyTip = (TextView)mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_works));

        //错误view
        mErrView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvErrTip = (TextView)mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));

        mRecyclerview.setAdapter(mMeAdapter);

        //RecyclerView条目点击
        mMeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mMeAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter calls this when the list is scrolled to its end while load-more is still
        // enabled.
        mMeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);

        // Loads page 1 only after the adapter exists, which getData requires.
        getData();
    }

    /**
     * 请求数据
     */
    public void getData() {
        // Event subscribers can call this before initRev has built the adapter, so a null adapter
        // means there is nothing to reload yet.
        if (mMeAdapter == null){
            return;
        }

        mPageNum = 1;
        // Example: if a load-more for page 3 was sent at generation 2, this raises the generation
        // to 3. That reply then sees 2 != 3 and returns instead of appending old data to the new
        // list.
        mLoadGeneration++;
        // The loading view stays until a reply replaces it with data, the empty view or the error
        // view.
        mMeAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerview.getParent());
        if (mUserId == -1){
            return;
        }
        Ok.getInstance().videoListUploaded(mPageNum, mPageSize, mUserId, 0, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                List<VideoInfo> list = (List<VideoInfo>) resultBean.getData();
                Log.e("list", "size = " + list.size());
                // setNewData replaces the whole list, dropping any pages loaded before.
                mMeAdapter.setNewData(list);
                // Three outcomes: 0 items shows the empty view, 1 to 14 items ends load-more, and
                // a full page of 15 leaves load-more on so scrolling asks for page 2.
                if (list.size() == 0) {
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    mMeAdapter.setEmptyView(mNotDataView);
                } else if (list.size() > 0 && list.size() < mPageSize) {
                    mMeAdapter.loadMoreEnd(false);
                }
            }

            @Override
            protected void onErrorCode(Call call, int errorCode, Exception e) {
                super.onErrorCode(call, errorCode, e);
                // Inserts the error code as text into the err_code format string.
                String msg = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(errorCode));
                mTvErrTip.setText(msg);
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

    private void loadMore() {
        // Raised before the user-id check and the request; the failure callbacks below undo it.
        mPageNum++;
        // Captures the generation at send time so the reply can detect an intervening reload.
        final int generation = mLoadGeneration;
        if (mUserId == -1){
            return;
        }
        Ok.getInstance().videoListUploaded(mPageNum, mPageSize, mUserId, 0, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                if (generation != mLoadGeneration) {
                    return;
                }
                List<VideoInfo> data = (List<VideoInfo>) resultBean.getData();
                // A full page of 15 calls loadMoreComplete so another page can be requested, while
                // 9 items are appended and then end load-more.
                if (data.size() == 0) {
                    mMeAdapter.loadMoreEnd(false);
                } else {
                    mMeAdapter.addData(data);
                    if (data.size() < mPageSize) {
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
                // Example: a page 2 failure puts mPageNum back to 1, so the retry offered by
                // loadMoreFail requests page 2 again.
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
                mPageNum--;
                mMeAdapter.loadMoreFail();
            }
        });
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Registered before the view exists and unregistered when it is destroyed, so subscribers
        // can run before initRev; getData and onBuyVideoEvent check the adapter for null for that
        // reason.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPreDestroyView() {
        super.onPreDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 短视频添加或删除后重新请求数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoList(UpdateAddOrDeleteShortVideo updateAddOrDeleteShortVideo) {
        // Any add-or-delete event reloads from page 1, which also resets paging and the
        // generation.
        getData();
    }

    /**
     * 购买短视频
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVideoEvent(BuyVideo buyVideo) {
        if (mMeAdapter == null) {
            return;
        }
        // The event's position indexes the adapter's current data, and positions past its end are
        // ignored.
        if (buyVideo.getPosition() < mMeAdapter.getData().size()) {
            mMeAdapter.getData().get(buyVideo.getPosition()).setIsUnlock(buyVideo.getIsUnlock());
        }
    }

    /**
     * 在列表中添加或移除该条视频
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsuuseOrLove(VideoInfo videoInfo) {
        int isuuseOrlove = videoInfo.getIsuuseOrlove();
        int addOrsubtract = videoInfo.getAddOrsubtract();
        // Only events whose isuuseOrlove is 0 change this list; addOrsubtract 1 inserts the video
        // at the top, and any other value removes every item with the same id.
        if (isuuseOrlove == 0) {
            List<VideoInfo> data = mMeAdapter.getData();
            if (addOrsubtract == 1){//添加
                mMeAdapter.addData(0,videoInfo);
            }else {//取消
                for (int i = 0;i<data.size();i++){
                    VideoInfo info = data.get(i);
                    if (info.getId() == videoInfo.getId()){
                        mMeAdapter.remove(i);
                        // remove shifts the later items left, so i steps back to recheck the same
                        // index. With ids [5,5,8] and id 5 removed, both 5s go and 8 is then
                        // checked.
                        i--;
                    }
                }
            }
        }
    }
}
