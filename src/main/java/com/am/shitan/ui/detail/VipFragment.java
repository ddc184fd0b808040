/*
 * Shows the videos a chosen user has uploaded as a paged list, fetching 15 at a time through
 * Ok.videoListUploaded. initViews reads the user id and calls initRev, which builds the adapter,
 * its empty and error views and the load-more hook, then calls getData for page 1. getData resets
 * the list and swaps the adapter's empty view between loading, no-data and error states. loadMore
 * requests the following page and steps mPageNum back on any failure. Both skip the request while
 * mUserId is -1.
 */
package com.am.shitan.ui.detail;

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
import com.am.shitan.entity.ResultBean;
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

public class VipFragment extends BaseFragment {
    private static final String TAG = "VipFragment";
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private MeNewAdapter mMeAdapter;
    /**
     * One-based page index shared by getData and loadMore; getData resets it to 1 and loadMore
     * raises it before each request.
     */
    private int mPageNum = 1;
    /**
     * Also the end-of-list test: a page returning fewer items than this is taken as the last one.
     */
    private int mPageSize = 15;
    private View mErrView, mNotDataView;
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;
    private int mUserId = -1;//要查看用户的id

    /**
     * Only stores the id; a later initViews with an arguments bundle overwrites it, and nothing
     * reloads until getData runs.
     */
    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle data = getArguments();
        if (data != null) {
            // Runs whenever a bundle exists, so a bundle without "user_id" resets the id to -1 and
            // disables loading.
            mUserId = data.getInt("user_id", -1);
        }
        initRev();
    }

    public void initRev() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(layoutManager);

        mMeAdapter = new MeNewAdapter(5);
        // Inflated against the list's parent without attaching (false), so the adapter can show it
        // later as its empty view; the tip text is changed again when a first page comes back
        // empty.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_works));
        mErrView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));

        mRecyclerview.setAdapter(mMeAdapter);

        mMeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mMeAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Passing the RecyclerView lets the adapter notice scrolling near the end and call
        // loadMore.
        mMeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
        // Called last because it needs mMeAdapter and the RecyclerView's parent set up above.
        getData();
    }

    public void getData() {
        // Guards calls made before initRev has created the adapter.
        if (mMeAdapter == null) {
            return;
        }
        // Clearing the list first lets the loading view set below appear in place of old rows.
        mMeAdapter.setNewData(null);
        mPageNum = 1;
        mMeAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerview.getParent());
        if (mUserId != -1) {
            Ok.getInstance().videoListUploaded(mPageNum, mPageSize, mUserId, 1, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> result) {
                    List<VideoInfo> data = result.getData();
                    mMeAdapter.setNewData(data);
                    // Example: 15 items leave load-more on, 7 items end it at once, 0 items show
                    // the no-data view.
                    if (data.size() == 0) {
                        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                        mMeAdapter.setEmptyView(mNotDataView);
                    } else if (data.size() > 0 && data.size() < mPageSize) {
                        mMeAdapter.loadMoreEnd(false);
                    }
                }

                @Override
                protected void onErrorCode(Call call, int code, Exception e) {
                    super.onErrorCode(call, code, e);
                    // The err_code string is a format; the HTTP code is inserted as text.
                    String s = BaseApplication.getAppResources().getString(R.string.err_code);
                    s = String.format(s, String.valueOf(code));
                    mTvErrTip.setText(s);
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

    private void loadMore() {
        // Raised before the request so the callback knows which page it holds; each failure branch
        // lowers it again.
        mPageNum++;
        if (mUserId != -1) {
            Ok.getInstance().videoListUploaded(mPageNum, mPageSize, mUserId, 1, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> result) {
                    List<VideoInfo> data = result.getData();
                    // An empty page ends paging without adding rows.
                    if (data.size() == 0) {
                        mMeAdapter.loadMoreEnd(false);
                    } else {
                        mMeAdapter.addData(data);
                        // Example: page 2 returning 9 items is the last; returning 15 calls
                        // loadMoreComplete so scrolling can request page 3.
                        if (data.size() < mPageSize) {
                            mMeAdapter.loadMoreEnd(false);
                        } else {
                            mMeAdapter.loadMoreComplete();
                        }
                    }
                }

                @Override
                protected void onErrorCode(Call call, int code, Exception e) {
                    super.onErrorCode(call, code, e);
                    // Undoing the increment makes the retry that loadMoreFail offers ask for the
                    // same page again.
                    mPageNum--;
                    mMeAdapter.loadMoreFail();
                }

                @Override
                protected void onNetworkFailure(Call call, IOException e) {
                    super.onNetworkFailure(call, e);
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
    }
}
