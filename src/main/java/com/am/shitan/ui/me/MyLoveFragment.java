/*
 * Shows, page by page, the videos returned by videoListPraised for the user id given in the
 * "user_id" argument. initViews reads that id and calls initRev, which builds the list, the
 * adapter, the empty and error views and the load-more hook, then calls getData for page 1. Each
 * scroll to the end runs loadMore, which requests the next page and appends it. getData and
 * loadMore share mPageNum and mLoadGeneration, so a reload drops page replies still in flight.
 * EventBus events reload the list on BuyVideo, or add or remove single items on VideoInfo.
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

public class MyLoveFragment extends BaseFragment {

    private static final String TAG = "MyLoveFragment";

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    /**
     * Created in initRev; getData checks it for null and does nothing before initRev has run.
     */
    private MeNewAdapter mMeAdapter;
    /**
     * Holds the page the last successful request asked for. getData resets it to 1, and loadMore
     * raises it before each request and lowers it again when that request fails.
     */
    private int mPageNum = 1;
    /**
     * Page size sent with each request, and also the full-page test: a reply with fewer than 15
     * items, say 9, is taken as the last page and ends load-more.
     */
    private int mPageSize = 15;
    /**
     * Raised by each reload from page 1, so load-more responses sent before it are ignored.
     */
    private int mLoadGeneration = 0;
    /**
     * Stays -1 when no "user_id" argument is given; then getData and loadMore send no request, and
     * the loading view set by getData stays on screen.
     */
    private int mUserId = -1;     //用户id
    /**
     * Inflated once in initRev and reused as the adapter's empty view for each empty or failed
     * reload; only the tip text is rewritten for each case.
     */
    private View mNotDataView;
    private View mErrView;
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_love;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        //获取传递过来的用户id
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt("user_id" , -1);
        }

        Log.e(TAG, "MyLoveFragment创建了...initView()...");

        initRev();

    }

    public void initRev(){

        Log.e(TAG, "initRev()..." );

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(mLayoutManager);

        //这里指定 adapter类型
        mMeAdapter = new MeNewAdapter(3);

        // Inflated against the list's parent for layout params but not attached, so the adapter
        // can later show it as its empty view.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);   //空状态 提示语句
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_works));  //视频作品相关内容 空布局提示语句

        mErrView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerview.getParent(), false);
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));

        mRecyclerview.setAdapter(mMeAdapter);

        //视频Item点击事件处理
        mMeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        //上拉加载更多
        mMeAdapter.setLoadMoreView(new CustomLoadMoreView());
        mMeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        } , mRecyclerview);

        getData();

    }

    /**
     * Reloads the list from page 1; called from initRev and again on each BuyVideo event.
     */
    public void getData(){

        if(mMeAdapter != null){

            Log.e(TAG, "MyLoveFragment创建了...getData()..." );

            // Old items are dropped first, so the loading view set below takes their place until a
            // callback swaps in data, the empty view or the error view.
            mMeAdapter.setNewData(null);  //需要清空之前数据，重新获取数据
            mPageNum = 1;  //重置页码
            // Example: a page-3 loadMore is pending under generation 2 and this makes it 3; when
            // that page arrives, loadMore sees 2 != 3 and drops it instead of appending it after
            // the new page 1.
            mLoadGeneration++;
            mMeAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) mRecyclerview.getParent());
            Log.e(TAG, "mUserId:" + mUserId );

            if (mUserId != -1) {
                Ok.getInstance().videoListPraised(mPageNum, mPageSize, mUserId, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> info) {
                      Log.e(TAG, "onSuccessful()..." );

                        List<VideoInfo> lists = info.getData();
                        mMeAdapter.setNewData(lists);
                        // With a page size of 15: 0 items shows the empty view with the no_data
                        // tip, 1 to 14 items call loadMoreEnd(false) so no page 2 is asked for,
                        // and exactly 15 leaves load-more open.
                        if (lists.size() == 0)  {
                            mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                            mMeAdapter.setEmptyView(mNotDataView);
                        } else if (lists.size() > 0 && lists.size() < mPageSize) {
                            mMeAdapter.loadMoreEnd(false);
                        }
                    }

                    @Override
                    protected void onErrorCode(Call call, int errorCode, Exception e) {
                        super.onErrorCode(call, errorCode, e);
                        String text = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(errorCode));
                        mTvErrTip.setText(text);   //错误码文字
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
     * 上拉加载更多
     */
    private void loadMore(){
        // Raised before the request so it asks for the next page; the failure paths lower it
        // again, so after page 2 fails the retry asks for page 2, not 3.
        mPageNum++;
        // Generation at send time, checked by the success, error-code and network-failure
        // callbacks to spot a reload that happened in between.
        final int generation = mLoadGeneration;
        if (mUserId != -1) {
            Ok.getInstance().videoListPraised(mPageNum, mPageSize, mUserId, new NormalCallBack<ResultBean<List<VideoInfo>>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<List<VideoInfo>> data) {
                    if (generation != mLoadGeneration) {
                        return;
                    }
                    List<VideoInfo> lists = data.getData();
                    // An empty page ends load-more; a full page of 15 calls loadMoreComplete, so
                    // reaching the end again runs loadMore; a shorter page is appended and ends
                    // load-more.
                    if (lists.size() == 0) {
                        mMeAdapter.loadMoreEnd(false);
                    } else {
                        mMeAdapter.addData(lists);
                        if (lists.size() < mPageSize) {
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
                    // Restores the page number and marks the load as failed in the footer.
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
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Pairs with the unregister call in onPreDestroyView; while registered, onBuyVideoEvent
        // and onIsuuseOrLove run on the main thread for each posted event of their type.
        EventBus.getDefault().register(this);   //注册 post事件
    }

    /**
     * 购买 短视频后，回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyVideoEvent(BuyVideo buyVideo) {

        getData();

    }

    @Override
    protected void onPreDestroyView() {
        super.onPreDestroyView();
        EventBus.getDefault().unregister(this);   //反注册 post事件
    }

    /**
     * 点赞列表变化回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsuuseOrLove(VideoInfo info) {

        // Only events with isuuseOrlove 1 change this list; addOrsubtract 1 puts the event's own
        // VideoInfo at the top and scrolls there, and any other value removes each item with the
        // same id.
        int isuuseOrlove = info.getIsuuseOrlove();
        int addOrsubtract = info.getAddOrsubtract();

        if(isuuseOrlove == 1){

            List<VideoInfo> list = mMeAdapter.getData();
            if (addOrsubtract == 1) {   //1点赞、 仰慕
                mMeAdapter.addData(0,info);
                mRecyclerview.scrollToPosition(0);
            } else {  //取消点赞、仰慕
                for (int i = 0; i < list.size(); i++) {
                    int id = list.get(i).getId();
                    if (id == info.getId()) {
                        // Steps back after each removal because later items shift down one place:
                        // with ids 5, 5, 7 and id 5 removed, index 0 is checked twice and both 5s
                        // go, where a plain i++ would skip the second.
                        mMeAdapter.remove(i--);
                    }
                }
            }
        }
    }
}
