/*
 * Shows a paged list of Attention entries for the user id passed in the starting intent, fetched
 * through Ok.userAttentionerList, with a follow button on each row. initData reads the extras,
 * picks the title and calls initRev, which wires the adapter, the no-data and error views and
 * load-more, then requests page one through getData. loadMore appends later pages, and both share
 * mPageNum and mPageSize. Tapping a row opens that user's profile, and tapping the follow button
 * sends an add or cancel request whose success runs setAttention to restyle the button and post
 * the Attention on EventBus. updateSign receives such posts and reloads from page one.
 */
package com.am.shitan.ui.attention;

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
import com.am.shitan.entity.ResultBean;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.attention.adapter.FansListAdapter;
import com.am.shitan.ui.detail.UserInfoActivity;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    /**
     * Id whose list is requested; it stays -1 when the intent has no userId extra.
     */
    private int mUserId;
    /**
     * True when the list belongs to the signed-in user; here it only chooses between the two title
     * strings.
     */
    private boolean mIsMySelf;
    private FansListAdapter mFansListAdapter;
    /**
     * Last page requested: getData resets it to 1, and loadMore increments it before each request
     * and steps it back when that request fails.
     */
    private int mPageNum = 1;
    /**
     * Sent with every request and also the last-page test: a reply holding fewer entries than this
     * ends loading more.
     */
    private int mPageSize = 30;
    /**
     * Text inside the no-data view, set again before that view is shown.
     */
    private TextView mTvEmptyTip;
    private View mErrView;
    /**
     * Text inside the error view, rewritten for each failure kind before the error view is shown.
     */
    private TextView mTvErrTip;
    /**
     * Empty view shown when page one comes back with no entries; tapping it reloads.
     */
    private View mNotDataView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fans_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Requires the starting intent to carry extras; userId falls back to -1 and isMySelf to
        // false when absent.
        Bundle bundle = getIntent().getExtras();
        mUserId = bundle.getInt("userId", -1);
        mIsMySelf = bundle.getBoolean("isMySelf", false);
        if (mIsMySelf) {
            mTvTitle.setText(getResources().getString(R.string.my_follower));
        } else {
            mTvTitle.setText(getResources().getString(R.string.ta_follower));
        }
        initRev();
    }

    private void initRev() {
        //数据初始化
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(layoutManager);
        // The adapter starts with no data; getData fills it once the first reply arrives.
        mFansListAdapter = new FansListAdapter(null);
        // Inflated with the recycler's parent only for layout parameters and not attached; the
        // adapter shows it only after setEmptyView.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerview.getParent(), false);
        mNotDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
        mErrView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerview.getParent(), false);
        mErrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        mRecyclerview.setAdapter(mFansListAdapter);
        mFansListAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mFansListAdapter.setOnItemClickListener(mOnItemClickListener);
        mFansListAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Registered against the recycler so that scrolling to the end of the list calls loadMore.
        mFansListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
        // Sent last, after the no-data and error views exist, because the reply handlers in
        // getData set their text and show them.
        getData();
    }

    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The row's Attention id is used as the profile user id; isMySelf is true when it
            // matches the signed-in user's id, such as when tapping one's own entry.
            final Integer id = ((Attention) adapter.getData().get(position)).getId();
            Bundle bundle = new Bundle();
            bundle.putInt("user_id", id);
            bundle.putBoolean("isMySelf", UserInfoManager.getInstance().getUserId() == id.intValue());
            IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
        }
    };
    private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            // Only the tv_is_attention child is acted on; clicks on any other child id pass
            // through the switch with no effect.
            final TextView textView = (TextView) view;
            switch (view.getId()) {
                case R.id.tv_is_attention:
                    final Attention attention = (Attention) adapter.getData().get(position);
                    // Sent to the add or cancel endpoint; the callbacks keep this Attention and
                    // this button so the reply updates the row that was tapped.
                    final Integer userId = attention.getId();
                    // Status transitions: 0 follows to 1, 1 unfollows to 0, 2 follows to 3,
                    // 3 unfollows to 2. Any other value sends nothing. The button changes only
                    // after the request succeeds.
                    if (attention.getAttentionStatus().equals(0)) { //添加关注
                        Ok.getInstance().atteintionAdd(userId, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                setAttention(attention, 1, textView);
                            }

                        });
                    } else if (attention.getAttentionStatus().equals(1)) { //取消关注
                        Ok.getInstance().atteintionCancel(userId, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                setAttention(attention, 0, textView);
                            }

                        });
                    } else if (attention.getAttentionStatus().equals(2)) {  //添加关注
                        Ok.getInstance().atteintionAdd(userId, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                setAttention(attention, 3, textView);
                            }

                        });
                    } else if (attention.getAttentionStatus().equals(3)) { //取消关注
                        Ok.getInstance().atteintionCancel(userId, new NormalCallBack<ResultBean>() {
                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                setAttention(attention, 2, textView);

                            }

                        });
                    }
                    break;
            }
        }
    };

    /**
     * Posts the row's Attention on EventBus first, then stores the new status and restyles the
     * button. Status 1 shows attentioned and 3 shows attentioned_eachother, both on the gray
     * background; 0, 2 and any other value show attention_add on red. Because this activity's
     * updateSign subscribes to Attention, a successful toggle also reloads the list from page one
     * while the activity is registered.
     */
    private void setAttention(Attention attention, int status, TextView tvIsAttention) {
        EventBus.getDefault().post(attention);
        attention.setAttentionStatus(status);
        if (status == 0) { //未关注
            tvIsAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            tvIsAttention.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        } else if (status == 1) { //已关注
            tvIsAttention.setText(BaseApplication.getAppResources().getString(R.string.attentioned));
            tvIsAttention.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_gray2));
        } else if (status == 2) { //未关注
            tvIsAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            tvIsAttention.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        } else if (status == 3) { //互相关注
            tvIsAttention.setText(BaseApplication.getAppResources().getString(R.string.attentioned_eachother));
            tvIsAttention.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_gray2));
        } else { //其他情况
            tvIsAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            tvIsAttention.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        }
    }


    private void getData() {
        // Starting over at page one means a reload after several load-more pages drops them, since
        // setNewData below replaces the data instead of appending.
        mPageNum = 1;
        // The loading layout stands in as the empty view until a reply replaces it.
        mFansListAdapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());
        Ok.getInstance().userAttentionerList(mPageNum, mPageSize, mUserId, new NormalCallBack<ResultBean<List<Attention>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Attention>> listResultBean) {
                final List<Attention> attentionList = listResultBean.getData();
                mFansListAdapter.setNewData(attentionList);
                // With mPageSize 30: 0 entries shows the no-data view; 12 entries ends loading
                // more, passing false so the end view stays visible; exactly 30 leaves load-more
                // open so the next scroll asks for page 2.
                if (attentionList.size() == 0) {
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    mFansListAdapter.setEmptyView(mNotDataView);
                } else if (attentionList.size() > 0 && attentionList.size() < mPageSize) {
                    mFansListAdapter.loadMoreEnd(false);
                }
            }

            @Override
            protected void onErrorCode(Call call, int code, Exception e) {
                super.onErrorCode(call, code, e);
                // err_code is a format string that takes the numeric code as text, so a code of
                // 500 is shown inside that message.
                mTvErrTip.setText(String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code)));
                mFansListAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                mFansListAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                mFansListAdapter.setEmptyView(mErrView);
            }
        });
    }


    private void loadMore() {
        // Incremented before the request, so after page 1 this asks for page 2.
        mPageNum++;
        Ok.getInstance().userAttentionerList(mPageNum, mPageSize, mUserId, new NormalCallBack<ResultBean<List<Attention>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Attention>> listResultBean) {
                final List<Attention> attentionList = listResultBean.getData();
                // An empty page ends loading. A non-empty page is appended; if it is short, say 12
                // of 30, loading ends, and if it is full, loadMoreComplete lets the next scroll
                // request another page.
                if (attentionList.size() == 0) {
                    mFansListAdapter.loadMoreEnd(false);
                } else {
                    mFansListAdapter.addData(attentionList);
                    if (attentionList.size() < mPageSize) {
                        mFansListAdapter.loadMoreEnd(false);
                    } else {
                        mFansListAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onErrorCode(Call call, int code, Exception e) {
                super.onErrorCode(call, code, e);
                // the failed page is requested again on retry
                mPageNum--;
                // loadMoreFail puts the footer into its failed state; all three failure kinds take
                // the same two steps.
                mFansListAdapter.loadMoreFail();
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mPageNum--;
                mFansListAdapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mPageNum--;
                mFansListAdapter.loadMoreFail();
            }
        });

    }

    /**
     * Bound to the back icon; it just closes this screen.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void registerEventBus() {
        // Registration lets updateSign receive posted Attention objects; unregisterEventBus below
        // stops that delivery.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for any posted Attention, including the one setAttention posts here,
     * and reloads page one, resetting mPageNum and replacing the pages loaded so far.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSign(Attention attention) {
        getData();
    }

}
