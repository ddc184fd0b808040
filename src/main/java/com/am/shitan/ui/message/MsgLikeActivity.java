/*
 * Shows the user's like notifications in a paged, pull-to-refresh list that loads page one on
 * start and appends more pages as the user scrolls to the end. getData resets the shared page
 * counter and replaces the list. loadMore advances the counter and appends, and steps it back when
 * a request fails. The outcome of the first-page request picks which view the adapter shows as its
 * empty view: loading, no-data or error. Tapping a row opens a video preview, tapping the avatar
 * opens a user profile, and an UpdateAddOrDeleteShortVideo event posted on EventBus reloads page
 * one.
 */
package com.am.shitan.ui.message;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.MsgPraise;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.UpdateAddOrDeleteShortVideo;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.detail.UserInfoActivity;
import com.am.shitan.ui.detail.VideoPreviewActivity;
import com.am.shitan.ui.message.adapter.MsgLikeAdapter;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgLikeActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private MsgLikeAdapter mMsgLikeAdapter;
    private View mNotDataView;
    private View mErrView;
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;
    /**
     * One-based number of the last page requested. getData resets it to 1 and loadMore raises it
     * before each request. A failed load-more lowers it again, so the next attempt asks for the
     * same page.
     */
    private int mPageNum = 1;
    /**
     * A response holding fewer items than this is treated as the last page. For example, 12 items
     * against a size of 30 ends load-more, while exactly 30 leaves it open for another request.
     */
    private int mPageSize = 30;

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_like;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.msg_like));
        initRev();
    }


    private void initRev() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data, and rows arrive only through getData's setNewData.
        mMsgLikeAdapter = new MsgLikeAdapter(mContext, null);
        // The view is inflated against the RecyclerView's parent with attachToRoot false, so its
        // layout params resolve without adding it to the hierarchy. The adapter later shows it as
        // its empty view, and a tap on it reloads page one.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerview.getParent(), false);
        mNotDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_msg));
        // Error view for a failed first page. Its tip text is overwritten in each failure callback
        // to match the kind of failure, and a tap retries page one.
        mErrView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerview.getParent(), false);
        mErrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        mRecyclerview.setAdapter(mMsgLikeAdapter);
        mMsgLikeAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mMsgLikeAdapter.setOnItemClickListener(mOnItemClickListener);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and load-more disabled before page one is requested, so
                // reaching the end during a refresh cannot start loadMore.
                startRefreshStatus();
                getData();
            }
        });
        mMsgLikeAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Passing the RecyclerView lets the adapter call loadMore when the user scrolls to the end
        // while load-more is enabled.
        mMsgLikeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
        //加载数据
        getData();
    }

    /**
     * Null checks keep this a no-op if it runs before initRev has set up the adapter.
     */
    private void startRefreshStatus() {
        if (mSwipeRefreshLayout != null && mMsgLikeAdapter != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            mMsgLikeAdapter.setNewData(null);
            mMsgLikeAdapter.setEnableLoadMore(false);
        }
    }

    /**
     * This acts only while the swipe spinner is showing, so the first load, which starts no
     * spinner, leaves the load-more setting as it was.
     */
    private void finishRefreshStatus() {
        if (mSwipeRefreshLayout != null && mMsgLikeAdapter != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            mMsgLikeAdapter.setEnableLoadMore(true);
        }
    }
//--------------监听-------------

    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The cast relies on every row in the adapter being a MsgPraise, which holds because
            // only msgPraiseList results are put into it.
            MsgPraise msgPraise = (MsgPraise) adapter.getData().get(position);
            Bundle bundle = new Bundle();
            Integer videoId = msgPraise.getVideoId();
            // When EmptyUtils reports no video id, only the video-deleted toast is shown and
            // nothing is opened.
            if (EmptyUtils.isEmpty(videoId)) {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete));
            } else {
                String videoCoverUrl = msgPraise.getVideoCoverUrl();
                bundle.putInt("videoId", videoId);
                bundle.putInt("user_id", msgPraise.getCreateby());
                bundle.putString("coverUrl", videoCoverUrl);
                IntentUtils.startActivity(mActivity, VideoPreviewActivity.class, bundle);
            }
        }
    };

    private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                // Only the avatar child view is handled; other child clicks fall through the
                // switch and do nothing.
                case R.id.iv_icon:
                    MsgPraise msgPraise = (MsgPraise) adapter.getData().get(position);
                    Integer secondType = msgPraise.getSecondType();
                    Bundle bundle = new Bundle();
                    // When a second type is present, the profile opened is the one from
                    // getSenondUserId. Otherwise the row's own user id is used. In both paths an
                    // empty id shows the toast and opens nothing.
                    if (EmptyUtils.isNotEmpty(secondType)) {
                        Integer senondUserId = msgPraise.getSenondUserId();
                        if (EmptyUtils.isEmpty(senondUserId)) {
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete));
                            return;
                        }
                        // isMySelf is set when this id matches the logged-in user's id from
                        // UserInfoManager.
                        boolean isMySelf = UserInfoManager.getInstance().getUserId() == senondUserId ? true : false;
                        bundle.putInt("user_id", senondUserId);
                        bundle.putBoolean("isMySelf", isMySelf);
                        IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
                        return;
                    }
                    Integer userId = msgPraise.getUserId();

                    if (EmptyUtils.isEmpty(userId)) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete));
                        return;
                    }
                    boolean isMySelf = UserInfoManager.getInstance().getUserId() == userId ? true : false;
                    bundle.putInt("user_id", userId);
                    bundle.putBoolean("isMySelf", isMySelf);
                    IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
                    break;
            }
        }
    };

//-------------网络请求----------------

    /**
     * 获取赞消息列表
     */
    private void getData() {
        // Page one is requested again, and the loading layout is shown as the empty view until a
        // callback replaces it.
        mPageNum = 1;
        mMsgLikeAdapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());
        Ok.getInstance().msgPraiseList(mPageNum, mPageSize, new NormalCallBack<ResultBean<List<MsgPraise>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<MsgPraise>> result) {
                // The spinner is stopped first so load-more is enabled again before the new data
                // decides whether to end it.
                finishRefreshStatus();
                List<MsgPraise> data = result.getData();
                mMsgLikeAdapter.setNewData(data);
                // No rows brings back the no-data view with its default text. A short page such as
                // 10 of 30 calls loadMoreEnd so no further pages are requested. A full page leaves
                // load-more open.
                if (data.size() == 0) {
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_msg));
                    mMsgLikeAdapter.setEmptyView(mNotDataView);
                } else if (data.size() > 0 && data.size() < mPageSize) {
                    mMsgLikeAdapter.loadMoreEnd(false);
                }
            }

            @Override
            protected void onErrorCode(Call call, int errorCode, Exception e) {
                super.onErrorCode(call, errorCode, e);
                finishRefreshStatus();
                // The error code is put into the err_code format string, so code 500 is shown
                // inside that template.
                String errMsg = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(errorCode));
                mTvErrTip.setText(errMsg);
                mMsgLikeAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                // Here the spinner is stopped before the base handler runs, while the other
                // failure callbacks run the base handler first; either way the error view ends up
                // shown.
                finishRefreshStatus();
                super.onNetworkFailure(call, e);
                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                mMsgLikeAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNoNetwork() {
                // Called when no network is available; the error view shows the no-network text.
                super.onNoNetwork();
                finishRefreshStatus();
                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                mMsgLikeAdapter.setEmptyView(mErrView);
            }
        });

    }

    private void loadMore() {
        // The counter is raised before the request. For example, going from page 1 to page 2 and
        // failing drops it back to 1, so the next scroll retries page 2.
        mPageNum++;
        Ok.getInstance().msgPraiseList(mPageNum, mPageSize, new NormalCallBack<ResultBean<List<MsgPraise>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<MsgPraise>> result) {
                List<MsgPraise> data = result.getData();
                // An empty page ends load-more. Otherwise the rows are appended, and the page is
                // treated as the last one only if it held fewer than mPageSize items.
                if (data.size() == 0) {
                    mMsgLikeAdapter.loadMoreEnd(false);
                } else {
                    mMsgLikeAdapter.addData(data);
                    if (data.size() < mPageSize) {
                        mMsgLikeAdapter.loadMoreEnd(false);
                    } else {
                        // A full page marks this load done so the adapter can ask for the next
                        // one.
                        mMsgLikeAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onErrorCode(Call call, int errorCode, Exception e) {
                super.onErrorCode(call, errorCode, e);
                mPageNum--;
                // loadMoreFail puts the adapter's load-more footer into its failed state.
                mMsgLikeAdapter.loadMoreFail();
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mPageNum--;
                mMsgLikeAdapter.loadMoreFail();

            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mPageNum--;
                mMsgLikeAdapter.loadMoreFail();
            }
        });
    }

//--------------事件---------------

    @OnClick(R.id.iv_back)
    public void onClick() {
        // Back button, bound through the generated view binding.
        finish();
    }

    //-----------EventBus------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reGetData(UpdateAddOrDeleteShortVideo addOrDelete) {
        getData();
    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        // Registration happens in this hook and is undone in onDestroy, so the activity receives
        // events only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering avoids later events reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
