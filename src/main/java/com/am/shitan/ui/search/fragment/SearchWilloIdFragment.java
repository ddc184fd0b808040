/*
 * Shows a paged list of users found by a numeric ID search and lets the user follow or unfollow
 * each result. searchWilloID starts a search at page 1, and the adapter's load-more callback
 * drives loadMore for later pages; both share mPageNum and mSearchKey. A follow tap sends a follow
 * or unfollow request, restyles the row's button and posts an Attention event. updateSign receives
 * such events between onPreCreate and onDestroy and rewrites the status of matching rows. The
 * empty view and the error view both retry the current key with a forced search.
 */
package com.am.shitan.ui.search.fragment;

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
import com.am.shitan.entity.Attention;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.SearchUser;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.detail.UserInfoActivity;
import com.am.shitan.ui.search.adapter.WilloSearchAdapter;
import com.am.shitan.utils.IntentUtils;
import com.am.shitan.view.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchWilloIdFragment extends BaseFragment {
    /**
     * Assigned by SearchWilloIdFragment_ViewBinding from R.id.recyclerview.
     */
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private TextView mTvErrTip;
    private TextView mTvEmptyTip;
    private WilloSearchAdapter mWilloSearchAdapter;
    /**
     * 1-based page of the latest request: reset to 1 by searchWilloID, advanced by loadMore and
     * stepped back by rollbackPage when a load fails.
     */
    private int mPageNum = 1;
    /**
     * A page with fewer items than this is taken as the last one.
     */
    private int mPageSize = 30;
    /**
     * Key of the current search; the retry views reuse it, and loadMore compares against it to
     * drop pages that belong to an older key.
     */
    private String mSearchKey = "";
    /**
     * Built once in initRev and set as the adapter's empty view whenever there is nothing to list.
     */
    private View mNotDataView;
    /**
     * Shown as the empty view on any failure of the first-page request, with mTvErrTip set to the
     * reason.
     */
    private View mErrView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_willo_id;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Only the list is prepared here; nothing is searched until searchWilloID is called.
        initRev();
    }

    private void initRev() {
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(manager);

        // Starts with no data; the first page arrives through setNewData.
        mWilloSearchAdapter = new WilloSearchAdapter(null);
        //暂无数据view
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerview.getParent(), false);
        // A forced search is needed here, because a non-forced call with the unchanged key does
        // nothing.
        mNotDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchWilloID(mSearchKey, true);

            }
        });
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.nothing_you_want));

        //错误view
        mErrView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerview.getParent(), false);
        mErrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchWilloID(mSearchKey, true);
            }
        });
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));

        mRecyclerview.setAdapter(mWilloSearchAdapter);

        mWilloSearchAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mWilloSearchAdapter.setOnItemClickListener(mOnItemClickListener);
        mWilloSearchAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Bound to the recycler view; fires loadMore when the list is scrolled to its end while
        // loading is still enabled.
        mWilloSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
    }

    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes the adapter's data, so the item is a SearchUser; isMySelf is true
            // when it is the logged-in user.
            int id = ((SearchUser) adapter.getData().get(position)).getId();
            Bundle bundle = new Bundle();
            bundle.putInt("user_id", id);
            bundle.putBoolean("isMySelf", UserInfoManager.getInstance().getUserId() == id);
            IntentUtils.startActivity(activity, UserInfoActivity.class, bundle);
        }
    };

    /**
     * Status strings, as the inline comments give them: "0" none, "1" followed, "2" being
     * followed, "3" mutual. Follow moves 0 to 1 and 2 to 3; unfollow moves 1 to 0 and 3 to 2. The
     * row changes only in onSuccess, and any other status string sends no request.
     */
    private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            SearchUser searchUser = (SearchUser) adapter.getData().get(position);
            int id = searchUser.getId();
            String isBothAttention = searchUser.getIsBothAttention();
            // The clicked child is treated as the follow button and restyled directly in the
            // callback.
            TextView textView = (TextView) view;

            if (isBothAttention.equals("0")) {//未被关注
                Ok.getInstance().atteintionAdd(id, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {

                        setAttention(searchUser, 1, textView);
                    }
                });
            } else if (isBothAttention.equals("1")) {//已关注
                Ok.getInstance().atteintionCancel(id, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {

                        setAttention(searchUser, 0, textView);
                    }
                });
            } else if (isBothAttention.equals("2")) {//被关注
                Ok.getInstance().atteintionAdd(id, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        setAttention(searchUser, 3, textView);
                    }
                });
            } else if (isBothAttention.equals("3")) {//互相关注
                Ok.getInstance().atteintionCancel(id, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {

                        setAttention(searchUser, 2, textView);
                    }
                });
            }
        }
    };

    /**
     * Posts an Attention event whose flag is 1 for statuses 1 and 3 (the current user follows) and
     * 0 otherwise, then stores the status and restyles the button. Statuses 0, 2 and any other
     * value get the add text on red; 1 and 3 get gray. Because this fragment is subscribed,
     * updateSign also handles the event. Whether it sees the old or the new string, it maps it to
     * the same status: for example, status 3 gives flag 1, and both "2" and "3" map to "3".
     */
    private void setAttention(SearchUser searchUser, int status, TextView textView) {
        //发送关注
        EventBus.getDefault().post(new Attention(searchUser.getId(), (status == 1 || status == 3) ? 1 : 0));

        searchUser.setIsBothAttention(String.valueOf(status));
        if (status == 0) {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        } else if (status == 1) {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attentioned));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_gray2));
        } else if (status == 2) {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        } else if (status == 3) {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attentioned_eachother));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_gray2));
        } else {
            textView.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            textView.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        }

    }

    //判斷是否为数字
    public static boolean isInteger(String str) {
        // Optional leading + or -, then one or more digits: "123" and "-5" match, "" and "12a" do
        // not.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(str).matches();
    }

    /**
     * Does nothing when key equals the current key unless forceSearch is true. Otherwise it resets
     * to page 1, shows the loading view and requests the first page. A non-numeric key skips the
     * request.
     */
    public void searchWilloID(String key, boolean forceSearch) {
        Log.e("SearchWilloIdFragment", "杨柳号搜索");
        if (forceSearch || !mSearchKey.equals(key)) {
            mSearchKey = key;
            mWilloSearchAdapter.setKey(key);
            mPageNum = 1;
            mWilloSearchAdapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());
            mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.nothing_you_want));
            // For example, "abc" clears the list and shows the not-found view at once.
            if (!isInteger(key)) {
                mWilloSearchAdapter.setNewData(null);
                mWilloSearchAdapter.setEmptyView(mNotDataView);
                return;
            }

            // Requests page 1 with mPageSize items.
            Ok.getInstance().userSearch(mPageNum, mPageSize, 0, key, new NormalCallBack<ResultBean<List<SearchUser>>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<List<SearchUser>> resultBean) {
                    List<SearchUser> searchUsers = resultBean.getData();
                    mWilloSearchAdapter.setNewData(searchUsers);
                    // An empty result shows the not-found view. A short first page (for example 12
                    // of 30) ends load-more. A full page of 30 leaves loading enabled so that
                    // scrolling on calls loadMore.
                    if (searchUsers.size() == 0) {//结果为空
                        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.nothing_you_want));
                        mWilloSearchAdapter.setEmptyView(mNotDataView);
                    } else if (searchUsers.size() > 0 && searchUsers.size() < mPageSize) {
                        mWilloSearchAdapter.loadMoreEnd(false);
                    }
                }

                @Override
                protected void onNetworkFailure(Call call, IOException e) {
                    // Each failure callback puts its reason into mErrView and shows it; tapping
                    // that view retries.
                    super.onNetworkFailure(call, e);
                    mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                    mWilloSearchAdapter.setEmptyView(mErrView);
                }

                @Override
                protected void onErrorCode(Call call, int code, Exception e) {
                    super.onErrorCode(call, code, e);
                    // err_code is formatted with the HTTP-level code as its argument.
                    String errTip = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code));
                    mTvErrTip.setText(errTip);
                    mWilloSearchAdapter.setEmptyView(mErrView);
                }

                @Override
                protected void onNoNetwork() {
                    super.onNoNetwork();
                    mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                    mWilloSearchAdapter.setEmptyView(mErrView);
                }
            });
        }
    }

    /**
     * The page is advanced before the request. Key and page are captured so the response can be
     * checked against later state.
     */
    private void loadMore() {
        mPageNum++;
        final String key = mSearchKey;
        final int page = mPageNum;
        Ok.getInstance().userSearch(mPageNum, mPageSize, 0, mSearchKey, new NormalCallBack<ResultBean<List<SearchUser>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<SearchUser>> resultBean) {
                // If a new search has replaced the key meanwhile, this page is dropped instead of
                // being appended to the new results.
                if (!key.equals(mSearchKey)) {
                    return;
                }
                List<SearchUser> searchUsers = resultBean.getData();

                // An empty page, or a short one such as 7 of 30 (which is still appended), ends
                // loading. A full page marks loading complete so the next one can be requested.
                if (searchUsers.size() == 0) {
                    mWilloSearchAdapter.loadMoreEnd(false);
                } else {
                    mWilloSearchAdapter.addData(searchUsers);
                    if (searchUsers.size() < mPageSize) {
                        mWilloSearchAdapter.loadMoreEnd(false);
                    } else {
                        mWilloSearchAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                // Stepping the page back makes the adapter's retry request the same page again.
                rollbackPage(page);
                mWilloSearchAdapter.loadMoreFail();
            }

            @Override
            protected void onErrorCode(Call call, int code, Exception e) {
                super.onErrorCode(call, code, e);
                rollbackPage(page);
                mWilloSearchAdapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                rollbackPage(page);
                mWilloSearchAdapter.loadMoreFail();
            }
        });
    }

    private void rollbackPage(int page) {
        // Decrements only if no later search or load has moved the counter. For example, if page 3
        // fails while mPageNum is still 3, it becomes 2, and the next loadMore asks for page 3
        // again.
        if (mPageNum == page) {
            mPageNum--;
        }
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for every row whose id matches the event, including duplicate rows.
     * It keeps the being-followed part of the row's status and replaces the following part with
     * the event's flag. A 0 flag maps "0" and "1" to "0", and "2" and "3" to "2"; any other flag
     * maps them to "1" and "3". Unknown status strings are left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSign(Attention attention) {
        List<SearchUser> data = mWilloSearchAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (attention.getId().intValue() == data.get(i).getId()) {
                Integer isAttention = attention.getIsAttention();
                SearchUser searchUser = data.get(i);
                String isBothAttention = searchUser.getIsBothAttention();

                if (isAttention == 0) {//未被关注
                    if (isBothAttention.equals("0")) {
                        setAttention(searchUser, "0", i);

                    } else if (isBothAttention.equals("1")) {

                        setAttention(searchUser, "0", i);

                    } else if (isBothAttention.equals("2")) {
                        setAttention(searchUser, "2", i);

                    } else if (isBothAttention.equals("3")) {
                        setAttention(searchUser, "2", i);

                    }
                } else {//关注

                    if (isBothAttention.equals("0")) {
                        setAttention(searchUser, "1", i);
                    } else if (isBothAttention.equals("1")) {
                        setAttention(searchUser, "1", i);

                    } else if (isBothAttention.equals("2")) {
                        setAttention(searchUser, "3", i);

                    } else if (isBothAttention.equals("3")) {
                        setAttention(searchUser, "3", i);

                    }
                }
            }
        }

    }

    /**
     * Only stores the status and refreshes the row; it posts no event, so it cannot feed back into
     * updateSign.
     */
    private void setAttention(SearchUser user, String status, int position) {
        user.setIsBothAttention(status);

        mWilloSearchAdapter.notifyItemChanged(position);
    }
}
