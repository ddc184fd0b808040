/*
 * Lists Attention entries for the current user in a paged RecyclerView and returns the tapped
 * entry to the caller as a Friend. initRev sets up the adapter with empty, error and load-more
 * views, then calls getData for the first page. getData resets to page 1 and replaces the list.
 * loadMore requests the next page, appends it and advances mPageNum only on success. Tapping a row
 * finishes with RESULT_OK and a "friend" extra built from that row's id and nickname.
 */
package com.am.shitan.ui.record;

import android.content.Intent;
import android.os.Bundle;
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
import com.am.shitan.entity.Attention;
import com.am.shitan.entity.Friend;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.record.adapter.FriendsListAdapter;
import com.am.shitan.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FriendsListActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private FriendsListAdapter mFriendsListAdapter;
    private View mNotDataView;
    private View mErrView;
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;
    /**
     * 1-based number of the last page that loaded.
     */
    private int mPageNum = 1;
    /**
     * Page size sent with each request. A page shorter than this marks the end of the list.
     */
    private int mPageSize = 30;
    private int mUserId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.summon_friends));
        mUserId = UserInfoManager.getInstance().getUserId();
        initRev();
    }

    private void initRev() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data; getData fills it.
        mFriendsListAdapter = new FriendsListAdapter(null);

        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view_normal,
                (ViewGroup) mRecyclerview.getParent(), false);

        // Tapping the empty view or the error view reloads from page 1.
        mNotDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        mTvEmptyTip = mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_friends));

        mErrView = getLayoutInflater().
                inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerview.getParent(),
                        false);
        mErrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        mTvErrTip = mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));

        mRecyclerview.setAdapter(mFriendsListAdapter);
        mFriendsListAdapter.setOnItemClickListener(mOnItemClickListener);
        mFriendsListAdapter.setLoadMoreView(new CustomLoadMoreView());
        mFriendsListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);

        getData();
    }

    private void getData() {
        mPageNum = 1;
        // The loading view fills the list until one of the callbacks replaces it.
        mFriendsListAdapter.setEmptyView(R.layout.loading_view_nomal,
                (ViewGroup) mRecyclerview.getParent());
        Ok.getInstance().userAttentionerList(mPageNum, mPageSize, mUserId, new NormalCallBack<ResultBean<List<Attention>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Attention>> result) {
                List<Attention> dataList = result.getData();
                mFriendsListAdapter.setNewData(dataList);

                // An empty first page shows the no-data view. A page of 1 to 29 items turns
                // load-more off. A full page of 30 leaves load-more on, so scrolling to the end
                // calls loadMore.
                if (dataList.size() == 0) {
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    mFriendsListAdapter.setEmptyView(mNotDataView);
                } else if (dataList.size() > 0 && dataList.size() < mPageSize) {
                    // 不够分页的数量
                    mFriendsListAdapter.loadMoreEnd(false);
                }
            }

            @Override
            protected void onErrorCode(Call call, int code, Exception e) {
                super.onErrorCode(call, code, e);
                // err_code is a format string; a code of 500, for example, is inserted as the text
                // "500".
                String errMsg = String.format(BaseApplication.getAppResources().
                        getString(R.string.err_code), String.valueOf(code));
                mTvErrTip.setText(errMsg);
                mFriendsListAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                mFriendsListAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                mFriendsListAdapter.setEmptyView(mErrView);
            }
        });
    }

    private void loadMore() {
        // The page number is advanced only once the next page has loaded.
        final int page = mPageNum + 1;
        Ok.getInstance().userAttentionerList(page, mPageSize, mUserId, new NormalCallBack<ResultBean<List<Attention>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Attention>> result) {
                // Reached only on success, so a failed request leaves mPageNum unchanged.
                mPageNum = page;
                List<Attention> dataList = result.getData();
                // An empty page means the previous page was the last one. Nothing is appended and
                // load-more ends.
                if (dataList.size() == 0) {
                    mFriendsListAdapter.loadMoreEnd(false);
                } else {
                    mFriendsListAdapter.addData(dataList);
                    // Same end rule as the first page: a short page ends load-more, while a full
                    // page lets the next scroll request page + 1.
                    if (dataList.size() < mPageSize) {
                        mFriendsListAdapter.loadMoreEnd(false);
                    } else {
                        mFriendsListAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onErrorCode(Call call, int code, Exception e) {
                super.onErrorCode(call, code, e);
                // The adapter shows its failed-load state. Because mPageNum did not change, a
                // retry asks for the same page.
                mFriendsListAdapter.loadMoreFail();
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mFriendsListAdapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mFriendsListAdapter.loadMoreFail();
            }
        });
    }

    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes the adapter's current data, which includes every page loaded so
            // far.
            Attention data = (Attention) adapter.getData().get(position);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            Friend friend = new Friend(data.getId(), data.getNickName());
            bundle.putSerializable("friend", friend);
            intent.putExtras(bundle);
            intent.setClass(mActivity, PublishActivity.class);
            // The caller receives a Friend built from the Attention's id and nickname.
            setResult(RESULT_OK, intent);
            mActivity.finish();
        }
    };

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
