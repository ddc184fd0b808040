/*
 * Shows a paged list of the videos a user has praised. The list is fetched through
 * Ok.getInstance().videoListPraised and drawn by a MeNewAdapter in the bound RecyclerView.
 * initViews reads the user id and calls initRev, which builds the adapter, the empty and error
 * views and the load-more listener, then calls getData for page one. Scrolling to the end calls
 * loadMore for later pages, and both fetch paths share mPageNum and mPageSize. While mIsMySelf is
 * set, VideoInfo events on the default EventBus add or remove rows in place without a refetch.
 */
package com.am.shitan.ui.detail;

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
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.VideoInfo;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.me.adapter.MeNewAdapter;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoveFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;


    private MeNewAdapter mMeAdapter;
    /**
     * One-based index of the last page requested: getData resets it to 1, loadMore advances it,
     * and a failed load-more steps it back.
     */
    private int mPageNum = 1;
    /**
     * Sent with every request and compared with the returned count; fewer than 15 items means the
     * last page has arrived.
     */
    private int mPageSize = 15;
    private View mNotDataView;
    private View mErrView;
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;
    /**
     * -1 means no user is known, and then neither getData nor loadMore sends a request.
     */
    private int mUserId = -1;
    /**
     * Gates onIsuuseOrLove, so only a list marked as the viewer's own follows live like and unlike
     * events.
     */
    private boolean mIsMySelf = false;
    private static final String TAG = "LoveFragment";

    /**
     * A value set here is replaced in initViews whenever arguments exist, since getInt then
     * returns the stored "user_id" or -1.
     */
    public void setUserId(int userId) {
        mUserId = userId;
    }

    public void setIsMySelf(boolean flag) {
        mIsMySelf = flag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_love;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt("user_id", -1);
        }
        LogUtils.e("userid", "<" + "LoveFragment" + ">" + "--userid->"
                + mUserId);
        Log.e(TAG, "initView()...");
        initRev();
    }

    public void initRev() {
        Log.e(TAG, "initRev()...");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(linearLayoutManager);

        mMeAdapter = new MeNewAdapter(6);

        // Both placeholders are inflated once with the RecyclerView's parent for layout params but
        // left unattached, so the adapter can swap either in as its empty view; their tip texts
        // are rewritten for each outcome.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view,
                (ViewGroup) mRecyclerview.getParent(), false);
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_works));

        mErrView = getLayoutInflater().inflate(R.layout.error_view,
                (ViewGroup) mRecyclerview.getParent(), false);
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));

        mRecyclerview.setAdapter(mMeAdapter);

        mMeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        mMeAdapter.setLoadMoreView(new CustomLoadMoreView());

        // Passing mRecyclerview lets the adapter fire onLoadMoreRequested when the list scrolls to
        // its end.
        mMeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
        // The first page is requested only after the adapter and both placeholders exist, because
        // the callbacks write to them.
        getData();
    }

    /**
     * Reloads from page one: it clears the rows, resets mPageNum and shows the loading view until
     * a callback replaces it. It returns at once if initRev has not run yet, and with no user id
     * it stops after showing the loading view.
     */
    public void getData() {
        if (mMeAdapter == null) {
            return;
        }
        mMeAdapter.setNewData(null);
        mPageNum = 1;
        mMeAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerview.getParent());
        if (mUserId == -1) {
            return;
        }
        Ok.getInstance().videoListPraised(mPageNum, mPageSize, mUserId,
                new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                    @Override
                    protected void onSuccess(Call call, Response response,
                            ResultBean<List<VideoInfo>> videoInfoResultBean) {
                        List<VideoInfo> data = videoInfoResultBean.getData();
                        mMeAdapter.setNewData(data);
                        // An empty first page shows the no-data tip. A partial page, for example 9
                        // of 15 items, ends load-more at once. A full page of 15 leaves load-more
                        // active, so page 2 is requested on scroll.
                        if (data.size() == 0) {
                            mTvEmptyTip.setText(
                                    BaseApplication.getAppResources().getString(R.string.no_data));
                            mMeAdapter.setEmptyView(mNotDataView);
                        } else if (data.size() > 0 && data.size() < mPageSize) {
                            mMeAdapter.loadMoreEnd(false);
                        }
                    }

                    @Override
                    protected void onErrorCode(Call call, int errorCode, Exception e) {
                        // Each failure branch shows mErrView as the empty view with a message for
                        // its cause; here the error code is formatted into the err_code string.
                        super.onErrorCode(call, errorCode, e);
                        String t = String.format(
                                BaseApplication.getAppResources().getString(R.string.err_code),
                                String.valueOf(errorCode));
                        mTvErrTip.setText(t);
                        mMeAdapter.setEmptyView(mErrView);
                    }

                    @Override
                    protected void onNetworkFailure(Call call, IOException e) {
                        super.onNetworkFailure(call, e);
                        mTvErrTip.setText(BaseApplication.getAppResources()
                                .getString(R.string.network_err));
                        mMeAdapter.setEmptyView(mErrView);
                    }

                    @Override
                    protected void onNoNetwork() {
                        super.onNoNetwork();
                        mTvErrTip.setText(BaseApplication.getAppContext().getResources()
                                .getString(R.string.no_network));
                        mMeAdapter.setEmptyView(mErrView);
                    }
                });
    }

    /**
     * Requests the page after mPageNum and appends it to the rows already shown.
     */
    private void loadMore() {
        mPageNum = ++mPageNum;
        if (mUserId == -1) {
            return;
        }
        Ok.getInstance().videoListPraised(mPageNum, mPageSize, mUserId,
                new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                    @Override
                    protected void onSuccess(Call call, Response response,
                            ResultBean<List<VideoInfo>> videoInfoResultBean) {
                        List<VideoInfo> data = videoInfoResultBean.getData();
                        // An empty or short page ends paging. A full page calls loadMoreComplete,
                        // so the next scroll to the end sends another request.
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
                        // Stepping back undoes the increment, so a retry after loadMoreFail asks
                        // for the same page again, for example page 2 rather than 3.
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

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Registered here and unregistered in onPreDestroyView, so events arrive only between
        // these two hooks.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPreDestroyView() {
        super.onPreDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it edits the adapter and scrolls the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsuuseOrLove(VideoInfo videoInfo) {
        if (mIsMySelf) {
            int isuuseOrLove = videoInfo.getIsuuseOrlove();//1是喜欢
            int addOrSubtract = videoInfo.getAddOrsubtract();//1是添加，其他是移除
            // Only like events change this list. An add inserts the video at the top and scrolls
            // to it, and any other value removes every row with the same id.
            if (isuuseOrLove == 1) {
                List<VideoInfo> data = mMeAdapter.getData();
                if (addOrSubtract == 1) {
                    mMeAdapter.addData(0, videoInfo);
                    mRecyclerview.scrollToPosition(0);
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getId() == videoInfo.getId()) {
                            mMeAdapter.remove(i);
                            // The decrement re-checks index i, which now holds the row that
                            // followed the removed one, so adjacent duplicates are not skipped.
                            i--;
                        }
                    }
                }
            }
        }
    }

}
