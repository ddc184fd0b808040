/*
 * Shows one user's list of follow relations, 30 per page, fetched from Ok.userBeAtteintionList for
 * the id passed in the starting intent. getData reloads page 1 into the adapter and loadMore
 * appends later pages, with the adapter's empty view showing the loading, no-data or error state
 * and retrying when tapped. Tapping a row opens that user's profile. Tapping its follow button
 * sends an add or cancel request, and on success setAttention updates the item and its button and
 * posts the item on EventBus, where updateAttention redraws rows with the same id.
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
import com.am.shitan.ui.attention.adapter.AttentioanListAdapter;
import com.am.shitan.ui.detail.UserInfoActivity;
import com.am.shitan.utils.EmptyUtils;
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

public class AttentionListActivity extends BaseActivity {

    private static final String TAG = "AttentionListActivity";
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    /**
     * Owner of the list being loaded, read from the "userId" extra, with -1 when that key is
     * absent.
     */
    private int mUserId;
    /**
     * Used only to choose the title text.
     */
    private boolean mIsMySelf;
    /**
     * Page last requested, counting from 1; getData resets it, loadMore raises it and lowers it
     * again when loadMore fails.
     */
    private int mPageNum = 1;
    /**
     * Sent as the page size and used as the threshold for detecting the last page.
     */
    private int mPageSize = 30;
    private AttentioanListAdapter mAttentioanListAdapter;
    private View mNotDataView;
    private View mErrView;
    private TextView mTvEmptyTip;
    private TextView mTvErrTip;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Reads the tapped item straight from the adapter's data, so no separate list needs to
            // be kept in step.
            Integer userId = ((Attention) adapter.getData().get(position)).getId();
            Bundle bundle = new Bundle();
            bundle.putInt("user_id", userId);
            // The Integer id is unboxed both when stored and when compared, so the item must carry
            // a non-null id.
            bundle.putBoolean("isMySelf", UserInfoManager.getInstance().getUserId() == userId);
            IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
        }
    };
    private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The cast happens before the id check, so any child view wired to this listener must
            // be a TextView.
            TextView tvIsAttention = (TextView) view;
            switch (view.getId()) {
                case R.id.tv_is_attention:
                    Attention attention = (Attention) adapter.getData().get(position);
                    Integer id = attention.getId();
                    // Toggles the follow state: 0 -> 1 and 2 -> 3 follow, 1 -> 0 and 3 -> 2 unfollow
                    if (attention.getAttentionStatus() != null) {
                        // The item and its button change only inside onSuccess, so a failed
                        // request leaves both as they were; a null status or a value outside 0 to
                        // 3 sends no request at all.
                        if (attention.getAttentionStatus().equals(0)) {
                            Ok.getInstance().atteintionAdd(id, new NormalCallBack<ResultBean>() {
                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean bean) {
                                    setAttention(attention, 1, tvIsAttention);
                                }
                            });
                        } else if (attention.getAttentionStatus().equals(1)) {
                            Ok.getInstance().atteintionCancel(id, new NormalCallBack<ResultBean>() {
                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean bean) {
                                    setAttention(attention, 0, tvIsAttention);
                                }
                            });
                        } else if (attention.getAttentionStatus().equals(2)) {
                            Ok.getInstance().atteintionAdd(id, new NormalCallBack<ResultBean>() {
                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean bean) {
                                    setAttention(attention, 3, tvIsAttention);
                                }
                            });
                        } else if (attention.getAttentionStatus().equals(3)) {
                            Ok.getInstance().atteintionCancel(id, new NormalCallBack<ResultBean>() {
                                @Override
                                protected void onSuccess(Call call, Response response, ResultBean bean) {
                                    setAttention(attention, 2, tvIsAttention);
                                }
                            });
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getExtras returns null when the intent carries no extras, and the next line would then
        // throw, so callers must supply this bundle.
        Bundle bundle = this.getIntent().getExtras();
        mUserId =bundle.getInt("userId", -1);
        mIsMySelf = bundle.getBoolean("isMySelf", false);
        if (mIsMySelf) {
            mTvTitle.setText(getResources().getString(R.string.my_attention));
        } else {
            mTvTitle.setText(getResources().getString(R.string.ta_attention));
        }
        initRev();
    }

    private void initRev() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(layoutManager);
        // Starts with no data; getData fills it once the first response arrives.
        mAttentioanListAdapter = new AttentioanListAdapter(null);

        // The empty and error views both call getData when tapped, so the whole area acts as a
        // retry button.
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view_normal, (ViewGroup) mRecyclerview.getParent(), false);
        mNotDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mTvEmptyTip = (TextView) mNotDataView.findViewById(R.id.tv_empty_tip);
        mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
        mErrView = getLayoutInflater().inflate(R.layout.error_view_nomal, (ViewGroup) mRecyclerview.getParent(), false);
        mErrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mTvErrTip = (TextView) mErrView.findViewById(R.id.tv_err_tip);
        mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
        mRecyclerview.setAdapter(mAttentioanListAdapter);
        mAttentioanListAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mAttentioanListAdapter.setOnItemClickListener(mOnItemClickListener);

        mAttentioanListAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAttentioanListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);
        getData();
    }


    /**
     * Maps the new status to a label and background: 1 shows attentioned and 3 shows
     * attentioned_eachother, both on the gray button; 0, 2 and any other value show attention_add
     * on the red button.
     */
    private void setAttention(Attention attention, int type, TextView tvIsAttention) {
        // The item is posted before its status field is set; the posted object is this same
        // instance, which updateAttention then matches by id.
        EventBus.getDefault().post(attention);
        attention.setAttentionStatus(type);
        if (type == 0) {
            tvIsAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            tvIsAttention.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        } else if (type == 1) {
            tvIsAttention.setText(BaseApplication.getAppResources().getString(R.string.attentioned));
            tvIsAttention.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_gray2));
        } else if (type == 2) {
            tvIsAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            tvIsAttention.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        } else if (type == 3) {
            tvIsAttention.setText(BaseApplication.getAppResources().getString(R.string.attentioned_eachother));
            tvIsAttention.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_gray2));
        } else {
            tvIsAttention.setText(BaseApplication.getAppResources().getString(R.string.attention_add));
            tvIsAttention.setBackground(BaseApplication.getAppResources().getDrawable(R.drawable.bg_btn_red2));
        }
    }

    private void getData() {
        mPageNum = 1;
        // The loading layout stays as the empty view until the response replaces it with data, the
        // no-data view or mErrView.
        mAttentioanListAdapter.setEmptyView(R.layout.loading_view_nomal, (ViewGroup) mRecyclerview.getParent());
        Ok.getInstance().userBeAtteintionList(mPageNum, mPageSize, mUserId, new NormalCallBack<ResultBean<List<Attention>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Attention>> bean) {
                List<Attention> data = bean.getData();
                mAttentioanListAdapter.setNewData(data);
                // An empty first page shows the no-data view; 1 to 29 entries end load-more at
                // once, since no second page can follow (for example, 12 users); exactly 30 leaves
                // it open.
                if (data.size() == 0) {
                    mTvEmptyTip.setText(BaseApplication.getAppResources().getString(R.string.no_data));
                    mAttentioanListAdapter.setEmptyView(mNotDataView);

                } else if (data.size() > 0 && data.size() < mPageSize) {
                    mAttentioanListAdapter.loadMoreEnd(false);
                }
            }

            @Override
            protected void onErrorCode(Call call, int code, Exception e) {
                super.onErrorCode(call, code, e);
                // Inserts the returned code into the err_code template string before it is shown
                // in the error view.
                String ff = String.format(BaseApplication.getAppResources().getString(R.string.err_code), String.valueOf(code));
                mTvErrTip.setText(ff);
                mAttentioanListAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mTvErrTip.setText(BaseApplication.getAppResources().getString(R.string.network_err));
                mAttentioanListAdapter.setEmptyView(mErrView);
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mTvErrTip.setText(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
                mAttentioanListAdapter.setEmptyView(mErrView);
            }
        });
    }

    private void loadMore() {
        // Raised before the request, and every failure branch below lowers it again so the next
        // load-more asks for the same page; for example, page 2 failing returns mPageNum to 1 and
        // the retry fetches 2 again.
        mPageNum++;
        Ok.getInstance().userBeAtteintionList(mPageNum, mPageSize, mUserId, new NormalCallBack<ResultBean<List<Attention>>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<Attention>> bean) {
                List<Attention> data = bean.getData();
                // An empty page ends load-more; a short page is appended and then ends it; a full
                // page of 30 is appended and leaves it open.
                if (data.size() == 0) {
                    mAttentioanListAdapter.loadMoreEnd(false);
                } else {
                    mAttentioanListAdapter.addData(data);
                    if (data.size() < mPageSize) {
                        mAttentioanListAdapter.loadMoreEnd(false);
                    } else {
                        mAttentioanListAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            protected void onErrorCode(Call call, int code, Exception e) {
                super.onErrorCode(call, code, e);
                mPageNum--;
                mAttentioanListAdapter.loadMoreFail();
            }

            @Override
            protected void onNetworkFailure(Call call, IOException e) {
                super.onNetworkFailure(call, e);
                mPageNum--;
                mAttentioanListAdapter.loadMoreFail();
            }

            @Override
            protected void onNoNetwork() {
                super.onNoNetwork();
                mPageNum--;
                mAttentioanListAdapter.loadMoreFail();
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    /**
     * While registered, updateAttention receives Attention objects posted on the default bus,
     * including those from setAttention in this class.
     */
    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it changes items and notifies the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAttention(Attention attention) {
        // Does nothing when the adapter holds no rows.
        if (EmptyUtils.isNotEmpty(mAttentioanListAdapter.getData())) {
            List<Attention> attentionList = mAttentioanListAdapter.getData();
            for (int i = 0; i < attentionList.size(); i++) {
                Integer itemId = attentionList.get(i).getId();
                // Null-safe id match: two null ids count as equal, and otherwise equals compares
                // the values rather than Integer identity.
                if (attention.getId() == null ? itemId == null : attention.getId().equals(itemId)) {
                    // Each matching row's status is reset to the value returned by getIsAttention;
                    // the loop does not stop at the first match, so every row with that id is
                    // updated.
                    Integer oldIsAttention = attentionList.get(i).getIsAttention();
                    attentionList.get(i).setAttentionStatus(oldIsAttention) ;
                    // Rebinds only row i rather than the whole list.
                    mAttentioanListAdapter.notifyItemChanged(i);
                }
            }
        }
    }
}
