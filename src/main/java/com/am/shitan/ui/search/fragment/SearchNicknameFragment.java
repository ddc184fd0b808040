/*
 * Shows nickname search results in a paged list and lets the user follow or unfollow people from
 * it. searchNick starts a fresh query at page 1 and switches the list's empty view between the
 * loading, no-result and error layouts. loadMore runs from the adapter's scroll-to-end listener
 * and appends further pages of mPageSize rows, with rollbackPage keeping mPageNum in step when a
 * page fails. A tap on a follow button sends an add or cancel request, and on success setAttention
 * restyles the button and posts an Attention event. updateSign, registered with EventBus for the
 * fragment's lifetime, applies such events from any sender to the matching rows.
 */
package com.am.shitan.ui.search.fragment;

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
import com.am.shitan.entity.Attention;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.entity.SearchUser;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.network.NormalCallBack;
import com.am.shitan.network.Ok;
import com.am.shitan.ui.detail.UserInfoActivity;
import com.am.shitan.ui.search.adapter.NicknameAdapter;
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

public class SearchNicknameFragment extends BaseFragment {

    /**
     * Assigned by SearchNicknameFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private NicknameAdapter mNicknameAdapter;
    /**
     * Built once in initRev and reused as the adapter's empty view when a search finds nothing;
     * its tip text is reset before each use.
     */
    private View mNotDataView;
    /**
     * Reused as the empty view for every kind of search failure; mTvErrTip is rewritten with the
     * matching message each time.
     */
    private View mErrView;
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;

    /**
     * 1-based page of the latest request. searchNick resets it to 1, loadMore raises it before
     * sending, and rollbackPage lowers it again when that request fails.
     */
    private int mPageNum = 1;
    /**
     * Also the threshold for the end of results: a page with fewer rows than this ends loading.
     */
    private int mPageSize = 30;
    /**
     * Starts empty. A first searchNick("", false) therefore matches it and does nothing, while any
     * other key runs. The retry views rerun whatever key is stored here.
     */
    private String mSearchKey = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_nickname;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initRev();
    }

    private void initRev() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(layoutManager);

        // Starts with no rows; results arrive through setNewData in searchNick and addData in
        // loadMore.
        mNicknameAdapter = new NicknameAdapter(null);

        // Inflated against the RecyclerView's parent with attachToRoot false, so it gets that
        // parent's layout params while the adapter decides where it is shown.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerview.getParent(), false);
        // The tap reruns the stored key with isFrenquently true, because an unchanged key would
        // otherwise be skipped by searchNick.
        mNotDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchNick(mSearchKey, true);
            }
        });
        mTvEmptyTip = mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.nothing_you_want));

        mErrView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerview.getParent(), false);
        mErrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchNick(mSearchKey, true);
            }
        });
        mTvErrTip = mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));

        mRecyclerview.setAdapter(mNicknameAdapter);
        mNicknameAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mNicknameAdapter.setOnItemClickListener(mOnItemClickListener);

        mNicknameAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Passing mRecyclerview lets the adapter call loadMore when the list is scrolled near its
        // end. Pages after the first arrive only through this path.
        mNicknameAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
    }

    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes the adapter's data list, which holds SearchUser items.
            List<SearchUser> dates = adapter.getData();
            SearchUser searchUser = dates.get(position);
            int id = searchUser.getId();
            boolean isMySelf;
            // A match with the signed-in id opens UserInfoActivity with isMySelf true, so the
            // profile is shown in its own-user mode.
            if (UserInfoManager.getInstance().getUserId() == id) {
                isMySelf = true;
            } else {
                isMySelf = false;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("user_id", id);
            bundle.putBoolean("isMySelf", isMySelf);
            IntentUtils.startActivity(activity, UserInfoActivity.class, bundle);
        }
    };

    private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only tv_is_attention is registered as a child view, so view is that TextView. Codes
            // "0" and "2" send atteintionAdd, and "1" and "3" send atteintionCancel. On success
            // the code moves 0→1, 1→0, 2→3 and 3→2. Only onSuccess changes the row, and any other
            // code sends no request.
            final SearchUser searchUser = (SearchUser) adapter.getData().get(position);
            final int userId = searchUser.getId();
            String isBothAttention = searchUser.getIsBothAttention();
            final TextView attention_view = (TextView) view;
            if (isBothAttention.equals("0")) {
                Ok.getInstance().atteintionAdd(userId, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        setAttention(searchUser, 1, attention_view);
                    }
                });
            } else if (isBothAttention.equals("1")) {
                Ok.getInstance().atteintionCancel(userId, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        setAttention(searchUser, 0, attention_view);
                    }
                });
            } else if (isBothAttention.equals("2")) {
                Ok.getInstance().atteintionAdd(userId, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        setAttention(searchUser, 3, attention_view);
                    }
                });
            } else if (isBothAttention.equals("3")) {
                Ok.getInstance().atteintionCancel(userId, new NormalCallBack<ResultBean>() {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        setAttention(searchUser, 2, attention_view);
                    }
                });
            }
        }
    };


    /**
     * Posts an Attention event with 1 for types 1 and 3 and 0 for types 0 and 2, stores the type
     * as the row's code, then restyles the button directly rather than rebinding the row. This
     * fragment also receives the event in updateSign, and its table gives the same result whether
     * it sees the old code or the new one. For example, type 3 maps "2"→"3" or "3"→"3".
     */
    private void setAttention(SearchUser searchUser, int type, TextView attention_view) {
        EventBus.getDefault().post(new Attention(searchUser.getId(), (type == 1 || type == 3) ? 1 : 0));
        searchUser.setIsBothAttention(String.valueOf(type));
        // Uses the same labels and backgrounds that NicknameAdapter picks for these codes, so a
        // later rebind of the row looks identical.
        if (type == 0) {
            attention_view.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            attention_view.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        } else if (type == 1) {
            attention_view.setText(BaseApplication.getAppResources().getString(R.string.attentioned));
            attention_view.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_gray2));
        } else if (type == 2) {
            attention_view.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            attention_view.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        } else if (type == 3) {
            attention_view.setText(BaseApplication.getAppResources().getString(R.string.attentioned_eachother));
            attention_view.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_gray2));
        }else{
            attention_view.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            attention_view.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        }
    }


    /**
     * 搜索
     *
     * @param key
     */
    public void searchNick(String key, boolean isFrenquently) {
        // Runs when forced or when the key differs. For example, with mSearchKey "ab",
        // searchNick("ab", false) does nothing, while searchNick("abc", false) or searchNick("ab",
        // true) reloads page 1.
        if (isFrenquently || !mSearchKey.equals(key)) {
            mSearchKey = key;
            // Stored in the adapter before the request, so rows bound from the response are
            // matched against the new key.
            mNicknameAdapter.setKey(key);
            mPageNum = 1;
            // The loading layout is set as the empty view before the request, then replaced by
            // mNotDataView or mErrView depending on the outcome.
            mNicknameAdapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());
            mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.nothing_you_want));
            Ok.getInstance().userSearch(mPageNum, mPageSize, 1, key, new NormalCallBack<ResultBean<List<SearchUser>>>() {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<List<SearchUser>> listResultBean) {
                    List<SearchUser> resultBeanData = listResultBean.getData();
                    // setNewData replaces every row, so results from earlier pages or keys are
                    // dropped.
                    mNicknameAdapter.setNewData(resultBeanData);
                    // With mPageSize 30: 0 rows shows the no-result view, 12 rows calls
                    // loadMoreEnd(false) so no further page is asked for, and 30 rows leaves
                    // load-more enabled, so the next scroll to the end requests page 2.
                    if (resultBeanData.size() == 0) {
                        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.nothing_you_want));
                        mNicknameAdapter.setEmptyView(mNotDataView);
                    } else if (resultBeanData.size() > 0 && resultBeanData.size() < mPageSize) {
                        //如果不够一页，显示没有更多数据布局
                        mNicknameAdapter.loadMoreEnd(false);
                    }
                }

                @Override
                protected void onNetworkFailure(Call call, IOException e) {
                    super.onNetworkFailure(call, e);
                    mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                    mNicknameAdapter.setEmptyView(mErrView);
                }

                @Override
                protected void onErrorCode(Call call, int errCode, Exception e) {
                    super.onErrorCode(call, errCode, e);
                    // err_code is a format string whose single placeholder is filled with the
                    // error code as text.
                    String errTip = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(errCode));
                    mTvErrTip.setText(errTip);
                    mNicknameAdapter.setEmptyView(mErrView);
                }

                @Override
                protected void onNoNetwork() {
                    super.onNoNetwork();
                    mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                    mNicknameAdapter.setEmptyView(mErrView);
                }
            });
        }
    }


    /**
     * 加载更多
     */
    private void loadMore(){
        // Raised before the request so it asks for the next page. The key and page are captured so
        // the callbacks can tell whether a new search has started in the meantime.
        mPageNum++;
        final String key = mSearchKey;
        final int page = mPageNum;
        Ok.getInstance().userSearch(mPageNum, mPageSize, 1, mSearchKey, new NormalCallBack<ResultBean<List<SearchUser>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<SearchUser>> listResultBean) {
                // A searchNick since this request changed the key. The late page belongs to the
                // old query and is dropped so it is not appended to the new results.
                if (!key.equals(mSearchKey)) {
                    return;
                }
                List<SearchUser> resultBeanData = listResultBean.getData();
                // An empty page ends loading. A partial page is appended and ends loading. A full
                // page is appended and loadMoreComplete lets the next scroll call loadMore again.
                // For example, 30, 30 and then 5 rows end after page 3.
                if (resultBeanData.size() == 0) {
                    //没有更多数据
                    mNicknameAdapter.loadMoreEnd(false);
                } else {
                    mNicknameAdapter.addData(resultBeanData);
                    if (resultBeanData.size() < mPageSize) {
                        //如果不够一页，显示没有更多数据布局
                        mNicknameAdapter.loadMoreEnd(false);
                    } else {
                        mNicknameAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                // Rolling back makes the next attempt ask for the same page again, and
                // loadMoreFail shows the adapter's failed-load state.
                rollbackPage(page);
                mNicknameAdapter.loadMoreFail();
            }

            @Override
            protected void onErrorCode(Call call, int errCode, Exception e) {
                super.onErrorCode(call, errCode, e);
                rollbackPage(page);
                mNicknameAdapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                rollbackPage(page);
                mNicknameAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Lowers the page only if nothing has changed it since the request. For example, loadMore
     * raises it to 3, then searchNick resets it to 1 before the failure arrives; 1 != 3, so the
     * reset is kept.
     */
    private void rollbackPage(int page) {
        if (mPageNum == page) {
            mPageNum--;
        }
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Paired with unregister in onDestroy so that updateSign receives events for the
        // fragment's whole lifetime and EventBus stops delivering to it once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 消息通知
     *
     * @param attention
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSign(Attention attention) {
        List<SearchUser> nicknameDates = mNicknameAdapter.getData();
        for (int i = 0; i < nicknameDates.size(); i++) {
            // Both sides are unboxed, so the Integer ids are compared by value.
            if (attention.getId().intValue() == nicknameDates.get(i).getId()) {
                Integer isAttention = attention.getIsAttention();
                SearchUser nicknameDate = nicknameDates.get(i);
                String isBothAttention = nicknameDate.getIsBothAttention();
                if (isAttention == 0) {//取消关注
                    if (isBothAttention.equals("0")) {
                        setAttention(nicknameDate, "0", i);
                    } else if (isBothAttention.equals("1")) {
                        setAttention(nicknameDate, "0", i);
                    } else if (isBothAttention.equals("2")) {
                        setAttention(nicknameDate, "2", i);
                    } else if (isBothAttention.equals("3")) {
                        setAttention(nicknameDate, "2", i);
                    }
                } else {//添加关注
                    if (isBothAttention.equals("0")) {
                        setAttention(nicknameDate, "1", i);
                    } else if (isBothAttention.equals("1")) {
                        setAttention(nicknameDate, "1", i);
                    } else if (isBothAttention.equals("2")) {
                        setAttention(nicknameDate, "3", i);
                    } else if (isBothAttention.equals("3")) {
                        setAttention(nicknameDate, "3", i);
                    }
                }
            }
        }
    }

    /**
     * Unlike the TextView overload, this posts no event. It relies on notifyItemChanged to rebind
     * the row through NicknameAdapter, because posting here would hand updateSign its own event
     * again.
     */
    private void setAttention(SearchUser nicknameDate, String IsBothAttention, int position) {
        nicknameDate.setIsBothAttention(IsBothAttention);
        mNicknameAdapter.notifyItemChanged(position);
    }
}
