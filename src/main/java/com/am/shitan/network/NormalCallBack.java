/*
 * Abstract OkHttp callback that turns each outcome of a request into a visible state on a loading
 * panel (a LinearLayout, a ProgressBar and a TextView found inside the passed view) and, when one
 * is given, on a SmartRefreshLayout. A constructor looks up the panel and either shows it with a
 * loading text or, in load-more mode, hides it. Among the overridden BaseCallBack hooks, onResult
 * maps the server code to a success, empty or error state and hands only code "200" to the
 * subclass's onSuccess; the failure hooks show an error text, toast and log. Every state method
 * reads the same fields fixed at construction: mIsLoadMore chooses between hiding the panel and
 * showing a message, and mEnableLoadMore with mPageSize decides how load-more on the refresh
 * layout is finished.
 */
package com.am.shitan.network;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.utils.EmptyUtils;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.utils.ToastUitls;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * 网络请求回调
 */

public abstract class NormalCallBack<T extends ResultBean> extends BaseCallBack<T> {
    /**
     * 每页个数
     */
    private int mPageSize = 999999999;

    /**
     * 加载状态view
     */
    private LinearLayout mLl_loading;
    /**
     * Loading text and state messages share mTv_state; each state method overwrites its text, so
     * only the latest outcome is shown.
     */
    private ProgressBar mLoading_progress;
    private TextView mTv_state;

    /**
     * 是否是加载更多状态
     */
    private boolean mIsLoadMore = false;

    /**
     * 智能刷新图
     */
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * 默认刷新状态
     */
    private boolean mEnableRefresh;
    /**
     * 默认加载状态
     */
    private boolean mEnableLoadMore;
    /**
     * nodata提示语
     */
    private String mNodataTip;

    /**
     * 设置回调
     *
     * @param normalView ll_normalView
     */
    public NormalCallBack(View normalView) {
        // This constructor shows the loading view with the default loading text. It sets no
        // refresh layout, so the later show* methods change only the loading view.
        mLl_loading = (LinearLayout) normalView.findViewById(R.id.ll_loading);
        mLoading_progress = (ProgressBar) normalView.findViewById(R.id.loading_progress);
        mTv_state = (TextView) normalView.findViewById(R.id.tv_state);
        mTv_state.setVisibility(VISIBLE);
        mTv_state.setText(BaseApplication.getAppResources().getString(R.string.loading));
        mLl_loading.setVisibility(VISIBLE);
        mLoading_progress.setVisibility(VISIBLE);
    }

    /**
     * Leaves every view field null, so each show* method returns at once; only toasts, logs, the
     * login flag and onSuccess still take effect.
     */
    public NormalCallBack() {
    }


    /**
     * 设置回调
     *
     * @param normalView         ll_normalView
     * @param smartRefreshLayout 刷新控件
     * @param isLoadMore         是否是加载更多操作
     * @param pageSize           每页个数
     * @param loadingTip         加载提示语
     * @param nodataTip          nodata提示语
     */
    public NormalCallBack(View normalView, SmartRefreshLayout smartRefreshLayout, boolean isLoadMore,
                          int pageSize, String loadingTip, String nodataTip) {
        // A pageSize of 0 keeps the huge default, so any returned list is shorter than a page and
        // is marked as having no more data.
        if (pageSize != 0) {
            mPageSize = pageSize;
        }
        mIsLoadMore = isLoadMore;
        mSmartRefreshLayout = smartRefreshLayout;
        // These flags are a snapshot of the layout at construction time; the state methods consult
        // the snapshot, not the layout's live setting.
        mEnableRefresh = smartRefreshLayout.isEnableRefresh();
        mEnableLoadMore = smartRefreshLayout.isEnableLoadMore();
        if (mEnableRefresh) {
            mSmartRefreshLayout.setEnableRefresh(true);
        } else {
            mSmartRefreshLayout.setEnableRefresh(false);
        }
        if (mEnableLoadMore) {
            mSmartRefreshLayout.setEnableLoadMore(true);
        } else {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
        mLl_loading = (LinearLayout) normalView.findViewById(R.id.ll_loading);
        mLoading_progress = (ProgressBar) normalView.findViewById(R.id.loading_progress);
        mTv_state = (TextView) normalView.findViewById(R.id.tv_state);
        // The loading tip is set in both modes, but in load-more mode it stays hidden along with
        // the panel.
        mTv_state.setText(loadingTip);
        mNodataTip = nodataTip;
        // In load-more mode the panel is hidden from the start, and every later state method keeps
        // it hidden too.
        if (isLoadMore) {
            mTv_state.setVisibility(GONE);
            mLl_loading.setVisibility(GONE);
            mLoading_progress.setVisibility(GONE);
        } else {
            mTv_state.setVisibility(VISIBLE);
            mLl_loading.setVisibility(VISIBLE);
            mLoading_progress.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置回调
     *
     * @param r          ll_normalView
     * @param loadingTip 加载时提示语
     * @param nodataTip  nodata提示语
     */
    public NormalCallBack(View r, String loadingTip, String nodataTip) {
        // This constructor also sets no refresh layout, so only the loading text and nodata tip
        // are configured, and the show* methods change only the loading view.
        mLl_loading = (LinearLayout) r.findViewById(R.id.ll_loading);
        mLoading_progress = (ProgressBar) r.findViewById(R.id.loading_progress);
        mTv_state = (TextView) r.findViewById(R.id.tv_state);
        mTv_state.setText(loadingTip);
        mNodataTip = nodataTip;
        mTv_state.setVisibility(VISIBLE);
        mLl_loading.setVisibility(VISIBLE);
        mLoading_progress.setVisibility(VISIBLE);
    }

    /**
     * 订阅之前的监听回调
     */
    @Override
    protected void onStart() {
    }

    /**
     * 请求之前的回调
     *
     * @param request
     */
    @Override
    protected void onRequest(Request request) {

    }

    /**
     * 请求成功回调
     *
     * @param r
     */
    @Override
    protected void onResult(Call call, Response response, T r) {
        // Only a List payload updates the panel here; any other data type leaves the loading view
        // unchanged before onSuccess runs.
        String code = r.getCode();
        Object t = r.getData();
        if (code.equals("200")) {
            if (t instanceof List) {
                if (EmptyUtils.isNotEmpty(t)) {
                    // The list size feeds the end-of-data check in showSuccess.
                    showSuccess(((List) t).size());
                } else {
                    showSuccessNodata();
                }
            }
            // onSuccess runs after the panel has been updated, and only for code "200"; every
            // other code ends with an error state and a toast instead.
            onSuccess(call, response, r);
        } else if (code.equals("601")) {
            showSuccessErr(BaseApplication.getAppContext().getResources().getString(R.string.code_err));
            ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.code_err));
        } else if (code.equals("401")) {
            showSuccessErr(BaseApplication.getAppContext().getResources().getString(R.string.need_login));
            ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.need_login));
            // A 401 also clears the stored login flag, beyond showing the need-login message.
            UserInfoManager.getInstance().saveIsLogin(false);
        } else if (code.equals("500")) {
            showSuccessErr(BaseApplication.getAppContext().getResources().getString(R.string.server_err));
            ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.server_err));
        } else {
            // A non-null server message is used as both the toast and the state text; otherwise
            // the generic unknown-error string is used for both.
            if (r.getMsg() != null) {
                ToastUitls.showShort(r.getMsg());
                showSuccessErr(r.getMsg());
            } else {
                ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.unknown_error));
                showSuccessErr(BaseApplication.getAppContext().getResources().getString(R.string.unknown_error));
            }

        }
    }


    /**
     * response回调
     *
     * @param response
     */
    @Override
    protected void onResponse(Response response) {
    }

    /**
     * Forwards to onResponseError, which a subclass can override to replace the default state, log
     * and toast handling.
     */
    @Override
    protected void onErrorCode(Call call, int errCode, Exception e) {
        onResponseError(call, errCode, e);
    }

    /**
     * 错误码回调 (the older name of onErrorCode, still overridden by HomeShortVideoPreviewAdapter)
     *
     * @param call
     * @param errCode
     * @param e
     */
    protected void onResponseError(Call call, int errCode, Exception e) {
        // showStateErr runs only when EmptyUtils accepts the error code.
        if (EmptyUtils.isNotEmpty(errCode)) {
            showStateErr(errCode);
        }
        // With an exception only a log line is written; without one the code is both logged and
        // shown in a toast.
        if (e != null) {
            LogUtils.e("ok", "json解析出错：" + e.getMessage());
        } else {
            LogUtils.e("ok", "errCode：" + errCode);
            ToastUitls.showShort("errCode：" + errCode);
        }
    }

    /**
     * 失败后状态
     *
     * @param errCode
     */
    private void showStateErr(int errCode) {
        if (checkIsNotEmpty()) {
            if (mIsLoadMore) {
                mLl_loading.setVisibility(GONE);
                mLoading_progress.setVisibility(GONE);
                mTv_state.setVisibility(GONE);
            } else {
                mLl_loading.setVisibility(VISIBLE);
                mLoading_progress.setVisibility(GONE);
                mTv_state.setVisibility(VISIBLE);
                // The code is turned into a string before formatting, e.g. 404 is passed as "404"
                // into the err_code template.
                String errTip = String.format(BaseApplication.getAppResources().getString(R.string.err_code), errCode + "");
                mTv_state.setText(errTip);
            }
            if (mEnableLoadMore) {
                mSmartRefreshLayout.finishLoadMore();
                // Disabling load-more changes the layout itself, so the next callback built on it
                // reads isEnableLoadMore as false and skips load-more handling.
                mSmartRefreshLayout.setNoMoreData(true);
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * 失败后状态
     */
    private void showStateFailure(IOException e) {
        if (checkIsNotEmpty()) {
            if (mIsLoadMore) {
                mLl_loading.setVisibility(GONE);
                mLoading_progress.setVisibility(GONE);
                mTv_state.setVisibility(GONE);
            } else {
                mLl_loading.setVisibility(VISIBLE);
                mLoading_progress.setVisibility(GONE);
                mTv_state.setVisibility(VISIBLE);
                // In load-more mode this text is not set and the panel stays hidden; the failure
                // is then shown only by the toast in onNetworkError.
                mTv_state.setText(BaseApplication.getAppResources().getString(R.string.service_failure));
            }
            if (mEnableLoadMore) {
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.setNoMoreData(true);
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * 无网络回调
     */
    @Override
    protected void onNoNetwork() {
        // The state view is updated before the toast, and no request-specific data is needed for
        // either.
        showStateNoNetwork();
        ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
    }

    /**
     * 无网络后状态
     */
    private void showStateNoNetwork() {
        if (checkIsNotEmpty()) {
            if (mIsLoadMore) {
                mLl_loading.setVisibility(GONE);
                mLoading_progress.setVisibility(GONE);
                mTv_state.setVisibility(GONE);
            } else {
                mLl_loading.setVisibility(VISIBLE);
                mLoading_progress.setVisibility(GONE);
                mTv_state.setVisibility(VISIBLE);
            }
            // Set in both modes, unlike the other state methods; in load-more mode the text is
            // written but stays hidden.
            mTv_state.setText(BaseApplication.getAppResources().getString(R.string.no_network));
            if (mEnableLoadMore) {
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.setNoMoreData(true);
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
        }

    }

    /**
     * Forwards to onNetworkError, which a subclass can override to replace the default failure
     * state, toast and log.
     */
    @Override
    protected void onNetworkFailure(Call call, IOException e) {
        onNetworkError(call, e);
    }

    /**
     * 网络连接失败回调 (the older name of onNetworkFailure, still overridden by HomeShortVideoPreviewAdapter)
     *
     * @param e
     */
    protected void onNetworkError(Call call, IOException e) {
        //服务连接失败
        showStateFailure(e);
        ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.service_failure));
        // Logs the exception text, then its message only when that message is non-empty.
        if (EmptyUtils.isNotEmpty(e)) {
            Log.e("ok", e.toString());
            if (EmptyUtils.isNotEmpty(e.getMessage())) {
                Log.e("ok", e.getMessage());
            }
        }
        LogUtils.e("ok", BaseApplication.getAppContext().getResources().getString(R.string.service_failure));
    }

    /**
     * Called from onResult only when the code is "200", after the panel state for list data has
     * been set.
     */
    protected abstract void onSuccess(Call call, Response response, T r);

    /**
     * 请求成功后状态
     *
     * @param size 数据条数
     */
    private void showSuccess(int size) {
        if (checkIsNotEmpty()) {
            if (mIsLoadMore) {
                mLl_loading.setVisibility(GONE);
                mLoading_progress.setVisibility(GONE);
                mTv_state.setVisibility(GONE);
            } else {
                // Both branches hide all three views, so a successful result always clears the
                // panel.
                mLl_loading.setVisibility(GONE);
                mLoading_progress.setVisibility(GONE);
                mTv_state.setVisibility(GONE);
            }
            if (mEnableLoadMore) {
                mSmartRefreshLayout.finishLoadMore();
                //如果返回的数据个数小于请求个数  则显示到底了
                if (size < mPageSize) {
                    mSmartRefreshLayout.setNoMoreData(true);
                }
            }
        }
    }

    /**
     * 显示错误提示
     */
    private void showSuccessErr(String msg) {
        // The panel shows the message only for a first load; in load-more mode the message is
        // hidden and only the toast from onResult is seen.
        if (checkIsNotEmpty()) {
            if (mIsLoadMore) {
                mLl_loading.setVisibility(View.GONE);
                mLoading_progress.setVisibility(View.GONE);
                mTv_state.setVisibility(View.GONE);
            } else {
                mLl_loading.setVisibility(View.VISIBLE);
                mLoading_progress.setVisibility(View.GONE);
                mTv_state.setVisibility(View.VISIBLE);
            }
            // The given message replaces the state text.
            mTv_state.setText(msg);
            // This finishes loading and marks no more data, like the other result states.
            if (mEnableLoadMore) {
                // Unlike the other error states, this one does not disable load-more on the
                // layout.
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.setNoMoreData(true);
            }
        }
    }

    /**
     * 显示无数据状态
     */
    private void showSuccessNodata() {
        if (checkIsNotEmpty()) {
            if (mIsLoadMore) {
                mLl_loading.setVisibility(GONE);
                mLoading_progress.setVisibility(GONE);
                mTv_state.setVisibility(GONE);
            } else {
                mLl_loading.setVisibility(VISIBLE);
                mLoading_progress.setVisibility(GONE);
                mTv_state.setVisibility(VISIBLE);
            }
            // A null nodata tip leaves the earlier text in place, usually the loading tip set by
            // the constructor.
            if (mNodataTip != null) {
                mTv_state.setText(mNodataTip);
            }
            if (mEnableLoadMore) {
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.setNoMoreData(true);
            }
        }
    }


    /**
     * Toggles only the state text's visibility, not the panel or the progress bar, and does
     * nothing if the views were never looked up.
     */
    public void showStateNoMoreDate(boolean isShow) {
        if (mTv_state != null) {
            if (isShow) {
                mTv_state.setVisibility(VISIBLE);
            } else {
                mTv_state.setVisibility(GONE);
            }
        }
    }


    /**
     * Every show* method does nothing unless the three loading views are non-null. Only the
     * six-argument constructor sets the refresh layout; without it mEnableLoadMore stays false, so
     * the show* methods leave the layout alone.
     */
    private boolean checkIsNotEmpty() {
        // A single null view is enough to skip the whole state update.
        return EmptyUtils.isNotEmpty(mLl_loading) &&
                EmptyUtils.isNotEmpty(mLoading_progress) &&
                EmptyUtils.isNotEmpty(mTv_state);
    }

    /**
     * 下载进度回调
     *
     * @param progress
     * @param total
     * @param id
     */
    @Override
    protected void onProgress(int progress, long total, int id) {
    }
}
