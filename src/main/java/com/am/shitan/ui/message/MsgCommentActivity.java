/*
 * Shows the user's comment messages as a paged list with pull-to-refresh and load-more. initData
 * sets the title and calls initRev, which wires the adapter, the empty and error views and the
 * refresh and load-more listeners, and then loads the first page. getData resets to page 1 and
 * replaces the list, while loadMore asks for the next page and appends it; both share mPageNum and
 * mPageSize. Tapping a row fetches the video and opens CommentDialog, and most of that dialog's
 * callbacks reload the list from page 1. Tapping the avatar or cover opens a profile or a video
 * preview.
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
import com.am.shitan.dialog.CommentDialog;
import com.am.shitan.entity.MsgComment;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.DialogCallBack;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.detail.UserInfoActivity;
import com.am.shitan.ui.detail.VideoPreviewActivity;
import com.am.shitan.ui.message.adapter.MsgCommentAdapter;
import com.am.shitan.ui.other.ReportActivity;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 评论消息页面
 */

public class MsgCommentActivity extends BaseActivity {

    /**
     * MsgCommentActivity_ViewBinding fills these view fields by id and fails if a view is missing,
     * so they are set before initData uses them.
     */
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in initRev with no data; getData, loadMore and the click listeners all work through
     * this one adapter.
     */
    private MsgCommentAdapter mMsgCommentAdapter;

    /**
     * Page to request, starting at 1. getData resets it to 1, and loadMore raises it before its
     * request and lowers it again on any failure, so a retry asks for the same page.
     */
    private int mPageNum = 1;
    /**
     * Sent with every request, and also used as the end test: a page with fewer items than this
     * means no more pages.
     */
    private int mPageSize = 15;
    /**
     * Empty view shown when the first page has no items; clicking it reloads.
     */
    private View mNotDataView;
    /**
     * Error view shared by all three first-page failure paths; only the text of mTvErrTip changes
     * between them.
     */
    private View mErrView;
    private TextView mTvErrTip;
    private TextView mTvEmptyTip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_comment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.msg_comment));
        initRev();
    }

    private void initRev() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(manager);
        mMsgCommentAdapter = new MsgCommentAdapter(mContext, null);
        // Inflated with the RecyclerView's parent only to get layout params (attach is false); the
        // adapter shows it later as its empty view.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerview.getParent(), false);
        mNotDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        mTvEmptyTip = mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_msg));

        mErrView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerview.getParent(), false);
        mErrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        mTvErrTip = mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));

        mRecyclerview.setAdapter(mMsgCommentAdapter);
        mMsgCommentAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mMsgCommentAdapter.setOnItemClickListener(mOnItemClickListener);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Pull-to-refresh first clears the list and turns off load-more, then reloads page 1.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefreshStatus();
                getData();
            }
        });
        mMsgCommentAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter calls this when the list scrolls to its end, unless load-more is off or has
        // been ended.
        mMsgCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
        // First load; the title and all views must already be set up, because getData's callbacks
        // use mTvEmptyTip and mErrView.
        getData();
    }

    /**
     * 开始刷新状态
     */
    private void startRefreshStatus() {
        if (mSwipeRefreshLayout != null && mMsgCommentAdapter != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            // Clearing the data makes the adapter show its empty view during the refresh.
            mMsgCommentAdapter.setNewData(null);
            //开始刷新时禁止上拉加载更多
            mMsgCommentAdapter.setEnableLoadMore(false);
        }
    }

    /**
     * 结束刷新状态
     */
    private void finishRefreshStatus() {
        // Acts only while a refresh is showing, so load-more is turned back on only after
        // startRefreshStatus turned it off.
        if (mSwipeRefreshLayout != null && mMsgCommentAdapter != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            mMsgCommentAdapter.setEnableLoadMore(true);
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        mPageNum = 1;
        // Shows the loading layout as the empty view until a callback replaces the data or sets
        // another empty view.
        mMsgCommentAdapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());
        Ok.getInstance().video_message_list(mPageNum, mPageSize, new NormalCallBack<ResultBean<List<MsgComment>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<MsgComment>> listResultBean) {
                finishRefreshStatus();
                List<MsgComment> list = listResultBean.getData();
                // Replaces the whole list, dropping any pages loaded earlier.
                mMsgCommentAdapter.setNewData(list);
                // With mPageSize 15: 0 items shows the "no message" view; 1 to 14 items ends
                // load-more because there is nothing further; exactly 15 leaves load-more open so
                // scrolling asks for page 2.
                if (list.size() == 0) {
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_msg));
                    mMsgCommentAdapter.setEmptyView(mNotDataView);
                } else if (list.size() > 0 && list.size() < mPageSize) {
                    mMsgCommentAdapter.loadMoreEnd(false);
                }
            }

            @Override
            protected void onErrorCode(Call call, int code, Exception e) {
                super.onErrorCode(call, code, e);
                finishRefreshStatus();
                // The HTTP code is put into the err_code format string, so code 500 is shown
                // through that template as "500".
                String message = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code));
                mTvErrTip.setText(message);
                mMsgCommentAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                finishRefreshStatus();
                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                mMsgCommentAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                finishRefreshStatus();
                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                mMsgCommentAdapter.setEmptyView(mErrView);
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Raised before the request; the failure callbacks undo it.
        mPageNum++;
        Ok.getInstance().video_message_list(mPageNum, mPageSize, new NormalCallBack<ResultBean<List<MsgComment>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<MsgComment>> listResultBean) {
                //当数据不足pagesize时就显示没有更多数据
                List<MsgComment> list = listResultBean.getData();
                // An empty page adds nothing and only marks the end.
                if (list.size() == 0) {
                    mMsgCommentAdapter.loadMoreEnd(false);
                } else {
                    mMsgCommentAdapter.addData(list);
                    // For example, if page 3 returns 7 items, they are added and the list ends; if
                    // it returns 15, loadMoreComplete lets the next scroll ask for page 4.
                    if (list.size() < mPageSize) {
                        mMsgCommentAdapter.loadMoreEnd(false);
                    } else {
                        mMsgCommentAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onErrorCode(Call call, int code, Exception e) {
                super.onErrorCode(call, code, e);
                // Rolls back the page number so a retry asks for the same page, and puts the
                // load-more footer into its failed state.
                mPageNum--;
                mMsgCommentAdapter.loadMoreFail();
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mPageNum--;
                mMsgCommentAdapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mPageNum--;
                mMsgCommentAdapter.loadMoreFail();
            }
        });
    }


    /**
     * Back button; the click is wired in MsgCommentActivity_ViewBinding.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    /**
     * 点击事件回调监听
     */
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Reads the tapped row from the adapter's current data by position.
            final MsgComment msgComment = (MsgComment) adapter.getData().get(position);
            final Integer videoId = msgComment.getVideoId();
            // A row without a video id only shows the "video deleted" toast and stops there.
            if (EmptyUtils.isEmpty(videoId)) {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete));
                return;
            }
            //查询视频详情
            Ok.getInstance().videoFindById(videoId, new DialogCallBack<ResultBean<List<VideoInfo>>>(mContext, BaseApplication.getAppResources().getString(R.string.loading)) {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> videoInfoResultBean) {
                    // Uses only the first video in the returned list.
                    final VideoInfo videoInfo = videoInfoResultBean.getData().get(0);
                    // Opens the comment dialog for this video and message;
                    // mOnCommentDialogListener receives what the user does there.
                    new CommentDialog(mContext, MsgCommentActivity.this, R.layout.activity_msg_comment,
                            videoInfo, msgComment, mOnCommentDialogListener).show();
                }
            });
        }
    };

    /**
     * Callbacks from CommentDialog. Adding, deleting, praising and unpraising a comment reload the
     * list from page 1, and the group and child comment callbacks do nothing. A report opens
     * ReportActivity with the comment id under the key "commetId".
     */
    private CommentDialog.OnCommentDialogListener mOnCommentDialogListener = new CommentDialog.OnCommentDialogListener() {
        @Override
        public void onInputCommentSuccess() {
            getData();
        }

        @Override
        public void onGroupCommentSuccess() {

        }

        @Override
        public void onChildCommentSuccess() {

        }

        @Override
        public void onDeleteGroupCommentSuccess() {
            getData();
        }

        @Override
        public void onDeleteChildCommentSuccess() {
            getData();
        }

        @Override
        public void onRrpory(int commentId) {
            Bundle bundle = new Bundle();
            bundle.putInt("commetId", commentId);
            IntentUtils.startActivity(mContext, ReportActivity.class, bundle);
        }

        @Override
        public void onPraiseSuccess() {
            getData();
        }

        @Override
        public void onUnPraiseSuccess() {
            getData();
        }
    };

    /**
     * Handles taps on two child views: the avatar (iv_icon) opens a user profile, and the cover
     * (iv_conver) opens a video preview.
     */
    private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.iv_icon:
                    final MsgComment msgComment = (MsgComment) adapter.getData().get(position);
                    Integer secondType = msgComment.getSecondType();
                    Bundle bundle = new Bundle();
                    // A non-empty secondType means the profile to open is that of senondUserId;
                    // otherwise it is the comment's userId. Either way, a missing id only shows a
                    // toast.
                    if (EmptyUtils.isNotEmpty(secondType)) {
                        Integer senondUserId = msgComment.getSenondUserId();
                        if (EmptyUtils.isEmpty(senondUserId)) {
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete));
                            return;
                        }
                        // Compares the id with the current user's id and passes the result to
                        // UserInfoActivity as "isMySelf".
                        final boolean isZj = UserInfoManager.getInstance().getUserId() == senondUserId;
                        //给二级回复添加点击进入他人主页
                        bundle.putInt("user_id", senondUserId);
                        bundle.putBoolean("isMySelf", isZj);
                        IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
                    } else {
                        Integer userId = msgComment.getUserId();
                        if (EmptyUtils.isEmpty(userId)) {
                            ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete));
                            return;
                        }
                        final boolean isZj = UserInfoManager.getInstance().getUserId() == userId;
                        bundle.putInt("user_id", userId);
                        bundle.putBoolean("isMySelf", isZj);
                        IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
                    }
                    break;
                case R.id.iv_conver:
                    final MsgComment comment = (MsgComment) adapter.getData().get(position);
                    final Integer videoId = comment.getVideoId();
                    if (EmptyUtils.isEmpty(videoId)) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_delete));
                        return;
                    }
                    final String videoCoverUrl = comment.getVideoCoverUrl();
                    Bundle b = new Bundle();
                    b.putInt("videoId", videoId);
                    // The video's getCreateby value is passed as "user_id", together with the
                    // video id and the cover URL.
                    b.putInt("user_id", comment.getCreateby());
                    b.putString("coverUrl", videoCoverUrl);
                    IntentUtils.startActivity(mContext, VideoPreviewActivity.class, b);
                    break;
            }
        }
    };
}
