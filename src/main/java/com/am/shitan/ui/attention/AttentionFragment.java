/*
 * Shows a three-column grid of users fetched page by page from Ok.redPersonList, under a fixed
 * header, with swipe-to-refresh and scroll-triggered loading of further pages. getData restarts at
 * page 1 and replaces the adapter contents, while loadMore fetches the next page and appends it;
 * both add each page to mList so a tapped position can be mapped back to a user id. The adapter's
 * empty view serves as the loading, no-data and error display. Separate public methods show, hide
 * and update an upload strip, and the fragment stays registered with EventBus from onPreCreate to
 * onPreDestroyView.
 */
package com.am.shitan.ui.attention;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.base.BaseFragment;
import com.am.shitan.entity.BuyVideo;
import com.am.shitan.entity.RedPersonBean;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.attention.adapter.RedPersonAdapter;
import com.am.shitan.ui.detail.UserInfoActivity;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.utils.ToastUitls;
import com.am.shitan.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionFragment extends BaseFragment {
    /**
     * These views are filled in by AttentionFragment_ViewBinding, and unbind sets them back to
     * null, which is why the upload methods below check for null before touching them.
     */
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.tv_pb)
    TextView mTvPb;
    @BindView(R.id.ll_upload_ui)
    LinearLayout mLlUploadUi;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the users shown by the adapter, in the same order, so onItemClick can look up the
     * tapped entry by position; getData clears it and both fetch paths append every page they
     * receive.
     */
    private List<RedPersonBean> mList = new ArrayList<>();
    private RedPersonAdapter redPersonAdapter;
    /**
     * Page last requested, counting from 1; getData resets it to 1, loadMore raises it before
     * asking and lowers it again if the request fails.
     */
    private int mPageNum = 1;
    /**
     * These views are inflated once in initViews and swapped in as the adapter's empty view; their
     * tip texts are rewritten for each outcome before being shown.
     */
    private View mNotDataView;
    private View mErrView;
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;
    /**
     * Sent to the server as the page size and also used as the threshold for deciding that the
     * last page has arrived.
     */
    private int mPageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3,
                GridLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(layoutManager);
        redPersonAdapter = new RedPersonAdapter();
        // setHeaderAndEmpty(true) keeps the header visible while the adapter shows its empty view,
        // so the loading, no-data and error screens all appear beneath it.
        redPersonAdapter.addHeaderView(getHeaderView());
        redPersonAdapter.setHeaderAndEmpty(true);
        // The list's parent is passed with attachToRoot false so layout params resolve against
        // that container without adding the view to it yet.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
        mErrView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        mRecyclerview.setAdapter(redPersonAdapter);
        redPersonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Compares the signed-in user's id with the tapped user's id so UserInfoActivity
                // can tell whether it is showing the viewer's own profile.
                boolean isMySelf = UserInfoManager.getInstance().getUserId() == mList.get(position).getId();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isMySelf", isMySelf);
                bundle.putInt("user_id", mList.get(position).getId());
                IntentUtils.startActivity(activity, UserInfoActivity.class, bundle);
            }
        });
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // startRefreshStatus empties the grid and turns off load-more first, so a pull
                // cannot overlap with a scroll-triggered loadMore while page 1 is reloading.
                startRefreshStatus();
                getData();
            }
        });
        redPersonAdapter.setLoadMoreView(new CustomLoadMoreView());
        redPersonAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
        // The first load runs without the swipe spinner, so finishRefreshStatus later finds no
        // refresh in progress and leaves load-more as it was.
        getData();
    }

    public void getData() {
        mPageNum = 1;
        // Shows the loading layout as the empty view; on success it gives way to the data or the
        // no-data view, and on failure to mErrView.
        redPersonAdapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());
        if (mList.size() != 0) {
            mList.clear();
        }
        Ok.getInstance().redPersonList(mPageNum, mPageSize, new NormalCallBack<ResultBean<List<RedPersonBean>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<RedPersonBean>> bean) {
                finishRefreshStatus();
                List<RedPersonBean> data = bean.getData();
                // mList receives the entries while the adapter is given the response list itself.
                mList.addAll(data);
                redPersonAdapter.setNewData(data);
                // Fewer than a full page means nothing further can be loaded: with mPageSize 10, a
                // first page of 7 ends load-more at once, while exactly 10 leaves it open for
                // loadMore; false keeps the end-of-list footer visible instead of hiding it.
                if (data.size() == 0) {
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    redPersonAdapter.setEmptyView(mNotDataView);

                } else if (data.size() > 0 && data.size() < mPageSize) {
                    redPersonAdapter.loadMoreEnd(false);
                }
            }

            @Override
            protected void onErrorCode(Call call, int code, Exception e) {
                super.onErrorCode(call, code, e);
                finishRefreshStatus();
                // Inserts the returned code into the err_code template string before it is shown
                // in the error view.
                String ff = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code));
                mTvErrTip.setText(ff);
                redPersonAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                finishRefreshStatus();
                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                redPersonAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                finishRefreshStatus();
                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                redPersonAdapter.setEmptyView(mErrView);
            }
        });
    }

    private void loadMore() {
        // Raised before the request, and each failure branch lowers it again so the next load-more
        // asks for the same page; for example, page 3 failing leaves mPageNum at 2 and the retry
        // requests 3.
        mPageNum++;
        Ok.getInstance().redPersonList(mPageNum, mPageSize, new NormalCallBack<ResultBean<List<RedPersonBean>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<RedPersonBean>> bean) {
                List<RedPersonBean> data = bean.getData();
                // Appending an empty page adds nothing, so mList stays aligned with the adapter's
                // rows in every branch below.
                mList.addAll(data);
                // An empty page ends load-more; a short page is added and then ends it; a full
                // page is added and leaves load-more open for the next call.
                if (data.size() == 0) {
                    redPersonAdapter.loadMoreEnd(false);
                } else {
                    redPersonAdapter.addData(data);
                    if (data.size() < mPageSize) {
                        redPersonAdapter.loadMoreEnd(false);
                    } else {
                        redPersonAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onErrorCode(Call call, int code, Exception e) {
                super.onErrorCode(call, code, e);
                mPageNum--;
                redPersonAdapter.loadMoreFail();
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mPageNum--;
                redPersonAdapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mPageNum--;
                redPersonAdapter.loadMoreFail();
            }
        });

    }

    private void startRefreshStatus() {
        // The null checks cover calls that arrive before initViews creates the adapter or after
        // unbind clears the layout field.
        if (mSwipeRefreshLayout != null && redPersonAdapter != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            // Passing null empties the grid until getData's response arrives.
            redPersonAdapter.setNewData(null);
            redPersonAdapter.setEnableLoadMore(false);
        }
    }

    private void finishRefreshStatus() {
        if (mSwipeRefreshLayout != null && redPersonAdapter != null) {
            // Undoes only what startRefreshStatus did: when no pull was in progress, as on the
            // first load, load-more is not re-enabled here.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
                redPersonAdapter.setEnableLoadMore(true);
            }
        }
    }

    private View getHeaderView() {
        return getLayoutInflater().inflate(R.layout.head_view_attention, (ViewGroup) mRecyclerview.getParent(), false);
    }

    public void startUpLoad() {
        if (mLlUploadUi != null) {
            mLlUploadUi.setVisibility(View.VISIBLE);
        }
    }

    public void UpLoadSuccess() {
        if (mLlUploadUi != null) {
            mLlUploadUi.setVisibility(View.GONE);
        }
    }

    public void UpLoadFail() {
        if (mLlUploadUi != null) {
            mLlUploadUi.setVisibility(View.GONE);
        }
        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.video_upload_fail));
    }

    public void UpLoadFinished() {
        if (mLlUploadUi != null) {
            mLlUploadUi.setVisibility(View.GONE);
        }
    }

    public void UpLoadCancel() {
        if (mLlUploadUi != null) {
            mLlUploadUi.setVisibility(View.GONE);
        }
    }

    public void onTaskProgress(double progress) {
        // The cast truncates, so a progress of 45.9 is shown as "45%".
        int mProgress = (int) progress;
        if (mTvPb != null) {
            mTvPb.setText(mProgress + "%");
        }
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // This register and the unregister in onPreDestroyView must stay paired, because EventBus
        // throws if the same object is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPreDestroyView() {
        super.onPreDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVideoEvent(BuyVideo buyVideo) {

    }
}
