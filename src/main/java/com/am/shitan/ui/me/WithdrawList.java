/*
 * Shows a paged list of withdrawal records fetched through Ok.income_pay_list, with
 * pull-to-refresh, load-more paging, and loading, empty and error views swapped in as needed.
 * initData sets the title and calls initRev, which builds the RecyclerView, adapter and
 * placeholder views and then issues the first getData call. getData always requests page 1 and
 * replaces the adapter contents, while loadMore advances mPageNum and appends items; both share
 * mPageNum and mPageSize. The refresh helpers toggle the spinner and disable load-more for the
 * duration of a refresh, so a next-page request cannot start while the list is being replaced.
 */
package com.am.shitan.ui.me;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.shitan.R;
import com.am.shitan.base.BaseActivity;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.WithdrawItem;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.me.adapter.IncomeListAdaapter;
import com.am.shitan.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 提现记录
 */

public class WithdrawList extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page index sent to the server, starting at 1; getData resets it, loadMore advances it and
     * rolls it back on failure.
     */
    private int mPageNum = 1;
    /**
     * Page size sent with each request; a shorter response is treated as the last page, e.g. 9
     * items with a size of 15 ends paging.
     */
    private int mPageSize = 15;
    private IncomeListAdaapter mIncomeListAdaapter;
    private View mNotDataView;
    private View mErrView;
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText("提现记录");
        initRev();
    }

    private void initRev() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(linearLayoutManager);

        // Created with null data; the list is filled only by the getData and loadMore callbacks.
        mIncomeListAdaapter = new IncomeListAdaapter(null);

        // Inflated against the RecyclerView's parent without attaching, so the adapter can show it
        // as its empty view; tapping it reloads page 1.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerview.getParent(), false);
        mNotDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_msg));

        // Error placeholder whose tip text each failure callback rewrites for its error kind;
        // tapping it reloads page 1.
        mErrView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerview.getParent(), false);
        mErrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));

        mRecyclerview.setAdapter(mIncomeListAdaapter);

        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the list and blocks load-more before fetching, so the refresh starts
                // from a blank list.
                startRefreshStatus();
                getData();
            }
        });
        mIncomeListAdaapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter calls this when the user scrolls near the end of the list, unless load-more
        // is disabled or has been ended.
        mIncomeListAdaapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);

        getData();
    }

    /**
     * Acts only once both views exist; setNewData(null) empties the adapter.
     */
    private void startRefreshStatus() {
        if (mSwipeRefreshLayout != null && mIncomeListAdaapter != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            mIncomeListAdaapter.setNewData(null);
            mIncomeListAdaapter.setEnableLoadMore(false);
        }
    }

    private void finishRefreshStatus() {
        if (mSwipeRefreshLayout != null && mIncomeListAdaapter != null) {
            // Load-more is re-enabled only when a refresh was in progress, pairing with the
            // disable in startRefreshStatus.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
                mIncomeListAdaapter.setEnableLoadMore(true);
            }
        }
    }


    /**
     * Loads page 1 and replaces the whole list; used for the first load, for pull-to-refresh and
     * for taps on either placeholder.
     */
    private void getData() {
        mPageNum = 1;
        // The loading placeholder is visible only while the adapter holds no items.
        mIncomeListAdaapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());
        Ok.getInstance().income_pay_list(mPageNum, mPageSize, null, new NormalCallBack<ResultBean<List<WithdrawItem>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<WithdrawItem>> t) {
                finishRefreshStatus();
                List<WithdrawItem> t1 = t.getData();
                mIncomeListAdaapter.setNewData(t1);
                // An empty result resets the tip and shows the no-data view. A partial page (1 to
                // 14 items with a size of 15) ends paging at once; a full page leaves load-more
                // enabled so page 2 can be requested.
                if (t1.size() == 0) {
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_msg));
                    mIncomeListAdaapter.setEmptyView(mNotDataView);
                } else if (t1.size() > 0 && t1.size() < mPageSize) {
                    mIncomeListAdaapter.loadMoreEnd(false);
                }
            }

            @Override
            protected void onErrorCode(Call call, int errorCode, Exception e) {
                super.onErrorCode(call, errorCode, e);
                finishRefreshStatus();
                // Inserts the numeric error code into the err_code format string shown on the
                // error view.
                String format = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(errorCode));
                mTvErrTip.setText(format);
                mIncomeListAdaapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                finishRefreshStatus();
                super.onNetworkFailure(call, e);
                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                mIncomeListAdaapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                finishRefreshStatus();
                // Same handling as the other failures, but with the no-network message.
                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                mIncomeListAdaapter.setEmptyView(mErrView);
            }
        });

    }


    /**
     * Requests the next page and appends it; the page number is advanced before the request, so
     * the callbacks know which page was asked for.
     */
    private void loadMore() {
        mPageNum++;
        Ok.getInstance().income_pay_list(mPageNum, mPageSize, null, new NormalCallBack<ResultBean<List<WithdrawItem>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<WithdrawItem>> t) {
                List<WithdrawItem> t1 = t.getData();
                // An empty page or one shorter than mPageSize ends paging; a full page calls
                // loadMoreComplete so another page may be requested. Example with a size of 15:
                // pages holding 15, 15 and 4 items load pages 1 to 3 and then stop.
                if (t1.size() == 0) {
                    mIncomeListAdaapter.loadMoreEnd(false);
                } else {
                    mIncomeListAdaapter.addData(t1);
                    if (t1.size() < mPageSize) {
                        mIncomeListAdaapter.loadMoreEnd(false);
                    } else {
                        mIncomeListAdaapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onErrorCode(Call call, int errorCode, Exception e) {
                super.onErrorCode(call, errorCode, e);
                // Undoes the increment so a retry asks for the same page; loadMoreFail lets the
                // user retry from the footer.
                mPageNum--;
                mIncomeListAdaapter.loadMoreFail();
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mPageNum--;
                mIncomeListAdaapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mPageNum--;
                mIncomeListAdaapter.loadMoreFail();
            }
        });
    }


    /**
     * Back button closes the screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
