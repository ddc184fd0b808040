/*
 * Shows one user's uploaded videos as a paged list and keeps that list in step with posted events.
 * initViews takes the user id from the arguments and builds the list, whose load-more listener
 * calls loadMore when the user reaches the end. getData fetches page 1 and loadMore fetches the
 * next page; both share mPageNum and mPageSize and do nothing while mUserId is -1. getData first
 * shows a loading layout as the adapter's empty view, then swaps in an empty or error layout
 * depending on the reply. While registered on EventBus, the fragment reloads or edits the list on
 * events, but only when mIsMySelf is true.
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
 * 发布
 */
public class IssueFragment extends BaseFragment {

    private static final String TAG = "IssueFragment";

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;


    /**
     * Inflated once in initRev and reused as the adapter's empty view whenever a reply calls for
     * them.
     */
    private View mNotDataView;
    private View mErrView;


    private TextView mTvEmptyTip;
    private TextView mTvErrTip;



    /**
     * A 1-based page index. getData resets it to 1, and loadMore advances it before asking and
     * rolls it back if the request fails.
     */
    private int mPageNum = 1;
    /**
     * A page shorter than this is taken as the last one: 10 items end load-more, while 15 leave it
     * open.
     */
    private int mPageSize = 15;
    private MeNewAdapter mMeAdapter;
    /**
     * -1 means no user; getData and loadMore then send no request.
     */
    private int mUserId = -1;
    /**
     * Gates both event handlers. With the default false they ignore every event until
     * setIsMySelf(true) is called.
     */
    private boolean mIsMySelf = false;

    public void setIsMySelf(boolean isMySelf) {
        mIsMySelf = isMySelf;
    }


    /**
     * When the fragment has an arguments Bundle, initViews overwrites this with its user_id entry,
     * or with -1 if that key is missing.
     */
    public void setUserId(int userId) {
        mUserId = userId;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_issue;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mUserId = arguments.getInt("user_id", -1);
        }
        Log.e(TAG, "IssueFragment创建了...initView()...");
        initRev();
    }

    /**
     * mMeAdapter must be built before the final getData call, because getData does nothing while
     * the adapter is null. The empty and error layouts are inflated against the list's parent
     * without being attached, and are handed to the adapter later.
     */
    private void initRev() {
        Log.e(TAG, "initRev()...");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(layoutManager);
        mMeAdapter = new MeNewAdapter(4);
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_works));
        mErrView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));

        //设置适配器
        mRecyclerview.setAdapter(mMeAdapter);

        mMeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        mMeAdapter.setLoadMoreView(new CustomLoadMoreView());
        mMeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);


        getData();
    }

    /**
     * Reloads from page 1. setNewData replaces the whole list, so a refresh discards any pages
     * that loadMore added. An empty reply shows the empty layout with the no_data text in place of
     * the no_works text set in initRev. A reply of 1 to 14 items closes load-more, and a full page
     * of 15 leaves it open.
     */
    public void getData() {
        if (mMeAdapter != null) {
            mPageNum = 1;
            mMeAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerview.getParent());
            if (mUserId != -1) {
                Ok.getInstance().videoListUploaded(mPageNum, mPageSize, mUserId, 0, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> bean) {
                        List<VideoInfo> data = bean.getData();

                        mMeAdapter.setNewData(data);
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
                        // The error code is inserted as a string into the err_code pattern, and
                        // the error layout then replaces the loading one.
                        String format = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code));
                        mTvErrTip.setText(format);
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
     * Example: after page 1, this asks for page 2. If that fails, mPageNum drops back to 1 and
     * loadMoreFail lets the user retry, which asks for page 2 again.
     */
    private void loadMore() {
        mPageNum = mPageNum + 1;
        if (mUserId != -1) {
            Ok.getInstance().videoListUploaded(mPageNum, mPageSize, mUserId, 0, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> bean) {
                    List<VideoInfo> data = bean.getData();
                    // An empty page, or one shorter than mPageSize, ends loading. Only a full page
                    // calls loadMoreComplete, which lets the adapter trigger this method again.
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
                protected void onErrorCode(Call call, int code, Exception e) {
                    super.onErrorCode(call, code, e);
                    mPageNum = mPageNum - 1;
                    mMeAdapter.loadMoreFail();
                }

                @Override
                protected void onNetworkFailure(Call call, IOException e) {
                    super.onNetworkFailure(call, e);
                    mPageNum = mPageNum - 1;
                    mMeAdapter.loadMoreFail();
                }

                @Override
                protected void onNoNetwork() {
                    super.onNoNetwork();
                    mPageNum = mPageNum - 1;
                    mMeAdapter.loadMoreFail();
                }
            });
        }
    }

    /**
     * Paired with the unregister in onPreDestroyView; the subscriber methods below receive events
     * only between the two.
     */
    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPreDestroyView() {
        super.onPreDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到小视频编辑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoList(UpdateAddOrDeleteShortVideo updateAddOrDeleteShortVideo) {
        // Any posted UpdateAddOrDeleteShortVideo reloads the whole list from page 1; the event's
        // contents are not read. MAIN delivery lets this touch the adapter directly.
        if (mIsMySelf) {
            getData();
        }

    }

    /**
     * Handles only events whose isuuseOrlove is 0. An addOrsubtract of 1 inserts the video at the
     * top of the list, and any other value removes every entry with the same id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsuuseOrLove(VideoInfo videoInfo) {
        if (mIsMySelf) {
            int isuuseOrlove = videoInfo.getIsuuseOrlove();
            int addOrsubtract = videoInfo.getAddOrsubtract();
            if (isuuseOrlove == 0) {
                //=======以下代码针对自己的视频列表做处理
                List<VideoInfo> data = mMeAdapter.getData();
                if (addOrsubtract == 1) {
                    //添加到列表
                    mMeAdapter.addData(0, videoInfo);
                } else {
                    //从列表移除
                    for (int i = 0; i < data.size(); i++) {
                        // data is the adapter's own list, so remove(i) shifts later items down and
                        // i-- makes the loop check index i again. Example: removing 7 from ids [5,
                        // 7, 7], i=1 removes one entry, the list becomes [5, 7], i returns to 1,
                        // and the second 7 is removed too.
                        if (data.get(i).getId() == videoInfo.getId()) {
                            mMeAdapter.remove(i);
                            i--;
                        }
                    }
                }
            }

        }
    }
}
