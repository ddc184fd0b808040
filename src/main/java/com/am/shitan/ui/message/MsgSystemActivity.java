/*
 * Shows system messages in a paged, pull-to-refresh list that follows the same load, refresh and
 * load-more flow as the like list, with a page size of 15. On open it reads the logged-in user id
 * once and sends msg_clear with type 0, ignoring every response. getData requests pages only when
 * that id is not -1; otherwise it shows the no-data view. Tapping a row does nothing.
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
import com.am.shitan.entity.MsgSystem;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.message.adapter.MessageAdapter;
import com.am.shitan.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MsgSystemActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerMsgSystem;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private MessageAdapter mMessageAdapter;
    private View mNotDataView;
    private View mErrView;
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;
    /**
     * Read once in initData. The value -1 makes getData skip the request.
     */
    private int mUserId;
    private int mPageNum = 1;
    /**
     * With 15 per page, a first page of 7 messages ends load-more, while 15 leaves it open.
     */
    private int mPageSize = 15;

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_system;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.msg_system));
        mUserId = UserInfoManager.getInstance().getUserId();
        // The clear request runs before the list is built, and its result does not affect what the
        // list shows.
        clearMsg(0);
        initRev();
    }

    private void initRev() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerMsgSystem.setHasFixedSize(true);
        mRecyclerMsgSystem.setLayoutManager(linearLayoutManager);
        // The adapter starts with no rows, and getData fills it.
        mMessageAdapter = new MessageAdapter(null);
        // The no-data view is inflated without attaching it, and a tap on it reloads page one.
        // getData also shows it when no user id is known.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerMsgSystem.getParent(), false);
        mNotDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_msg));
        mErrView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerMsgSystem.getParent(), false);
        mErrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        mRecyclerMsgSystem.setAdapter(mMessageAdapter);
        mMessageAdapter.setOnItemClickListener(mOnItemClickListener);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and load-more disabled before the reload.
                startRefreshStatus();
                getData();
            }
        });
        mMessageAdapter.setLoadMoreView(new CustomLoadMoreView());
        mMessageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerMsgSystem);
        //加载数据
        getData();
    }

    private void startRefreshStatus() {
        if (mSwipeRefreshLayout != null && mMessageAdapter != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            mMessageAdapter.setNewData(null);
            mMessageAdapter.setEnableLoadMore(false);
        }
    }

    private void finishRefreshStatus() {
        // This acts only while the spinner is showing, so the first load leaves load-more
        // unchanged.
        if (mSwipeRefreshLayout != null && mMessageAdapter != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            mMessageAdapter.setEnableLoadMore(true);
        }
    }

//--------------监听-------------

    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // System messages have no click action
        }
    };
//-------------网络请求----------------

    /**
     * 获取系统消息列表
     */
    private void getData() {
        mPageNum = 1;
        // The loading view is shown first in both branches and is then replaced, either by a
        // callback or by the no-data view below.
        mMessageAdapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerMsgSystem.getParent());
        if (mUserId != -1) {
            Ok.getInstance().system_list(mPageNum, mPageSize, new NormalCallBack<ResultBean<List<MsgSystem>>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<List<MsgSystem>> result) {
                    finishRefreshStatus();
                    List<MsgSystem> data = result.getData();
                    mMessageAdapter.setNewData(data);
                    if (data.size() == 0) {
                        // The no-data tip is switched from the generic no_msg text set in initRev
                        // to the system-message text.
                        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_msg_sys));
                        mMessageAdapter.setEmptyView(mNotDataView);
                    } else if (data.size() > 0 && data.size() < mPageSize) {
                        mMessageAdapter.loadMoreEnd(false);
                    }
                }

                @Override
                protected void onErrorCode(Call call, int errorCode, Exception e) {
                    super.onErrorCode(call, errorCode, e);
                    finishRefreshStatus();
                    // The error code is put into the err_code format, for example showing 404
                    // inside that template.
                    String errMsg = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(errorCode));
                    mTvErrTip.setText(errMsg);
                    mMessageAdapter.setEmptyView(mErrView);
                }

                @Override
                protected void onNetworkFailure(Call call, IOException e) {
                    finishRefreshStatus();
                    super.onNetworkFailure(call, e);
                    mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                    mMessageAdapter.setEmptyView(mErrView);
                }

                @Override
                protected void onNoNetwork() {
                    super.onNoNetwork();
                    finishRefreshStatus();
                    mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                    mMessageAdapter.setEmptyView(mErrView);
                }
            });
        } else {
            // Without a user id the spinner is stopped and the no-data view is shown with its
            // current text.
            finishRefreshStatus();
            mMessageAdapter.setEmptyView(mNotDataView);
        }
    }

    private void loadMore() {
        // The counter is raised before the request and lowered again in each failure callback, so
        // a retry asks for the same page.
        mPageNum++;
        Ok.getInstance().system_list(mPageNum, mPageSize, new NormalCallBack<ResultBean<List<MsgSystem>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<MsgSystem>> result) {
                List<MsgSystem> data = result.getData();
                // An empty page ends load-more. Otherwise the rows are appended, and a page
                // shorter than 15 also ends it.
                if (data.size() == 0) {
                    mMessageAdapter.loadMoreEnd(false);
                } else {
                    mMessageAdapter.addData(data);
                    if (data.size() < mPageSize) {
                        mMessageAdapter.loadMoreEnd(false);
                    } else {
                        mMessageAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onErrorCode(Call call, int errorCode, Exception e) {
                super.onErrorCode(call, errorCode, e);
                mPageNum--;
                mMessageAdapter.loadMoreFail();
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mPageNum--;
                mMessageAdapter.loadMoreFail();

            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mPageNum--;
                mMessageAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Sends msg_clear for the given type. Every callback body is empty, so success or failure
     * changes nothing on screen.
     */
    private void clearMsg(int type) {
        Ok.getInstance().msg_clear(type, new NormalCallBack<ResultBean>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
            }

            @Override
            protected void onErrorCode(Call call, int errorCode, Exception e) {
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
            }
        });
    }

//--------------事件---------------

    @OnClick(R.id.iv_back)
    public void onClick() {
        // Back button, bound through the generated view binding; it closes the screen.
        finish();
    }
}
