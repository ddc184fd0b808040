/*
 * Base for callbacks whose result extends ResultBean; it shows a spinner dialog while a request is
 * in flight and turns server result codes into toasts. onRequest shows the dialog, while onResult,
 * onNetworkFailure, onErrorCode and onStart hide it. Subclasses must implement only onSuccess,
 * which runs for code "200"; a "401" also clears the stored login state.
 */
package com.am.shitan.network;

import android.app.ProgressDialog;
import android.content.Context;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.ResultBean;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.utils.ToastUitls;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

public abstract class DialogCallBack<T extends ResultBean> extends BaseCallBack<T> {

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 加载对话框
     */
    private ProgressDialog mProgressDialog;


    /**
     * Needs a Context that can host a dialog, as the ProgressDialog is built here once per
     * callback and reused across every show and hide.
     */
    public DialogCallBack(Context context, String msg) {
        this.mContext = context;
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(msg);
            //设置对话框的进度显示样式。 ProgressDialog.STYLE_HORIZONTAL 精确显示 ProgressDialog.STYLE_SPINNER 不精确显示
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        // Checking isShowing keeps repeated onRequest calls from showing the dialog twice.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 取消对话框
     */
    private void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected abstract void onSuccess(Call call, okhttp3.Response response, T result);

    /**
     * The spinner closes first. Only code "200" reaches onSuccess. Every other code only shows a
     * message. getCode() must not be null, since equals is called on it.
     */
    @Override
    protected void onResult(Call call, okhttp3.Response response, T result) {
        hideDialog();
        String code = result.getCode();
        if (code.equals("200")) {
            onSuccess(call, response, result);
        } else if (code.equals("601")) {
            ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.code_err));
        } else if (code.equals("401")) {
            ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.need_login));
            // Besides the toast, a 401 marks the user as logged out in UserInfoManager.
            UserInfoManager.getInstance().saveIsLogin(false);
        } else if (code.equals("500")) {
            ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.server_err));
        } else if (code.equals("603")) {
            // A 603 shows the server's message and stays silent when it is null, unlike the
            // fallback branch below.
            if (result.getMsg() != null)
                ToastUitls.showShort(result.getMsg());
        } else {
            if (result.getMsg() != null)
                ToastUitls.showShort(result.getMsg());
            else
                ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.unknown_error));
        }
    }

    /**
     * 请求
     */
    @Override
    protected void onRequest(Request request) {
        showDialog();
    }

    /**
     * 网络连接失败
     */
    @Override
    protected void onNetworkFailure(Call call, IOException e) {
        hideDialog();
        ToastUitls.showShort("与服务器连接失败");
        LogUtils.e("ok", "与服务器连接失败");
    }

    /**
     * 响应完毕
     */
    @Override
    protected void onResponse(okhttp3.Response response) {


    }

    @Override
    protected void onErrorCode(Call call, int code, Exception e) {
        // A non-null exception is taken as a JSON parse error and only logged, with no toast;
        // otherwise the HTTP code, for example 404, is formatted into the err_code string and
        // toasted.
        hideDialog();
        if (e != null) {
            LogUtils.e("ok", "json解析出错：" + e.getMessage());
        } else {
            ToastUitls.showShort(String.format(BaseApplication.getAppResources().getString(R.string.err_code),
                    String.valueOf(code)));
        }
    }

    @Override
    protected void onProgress(int progress, long total, int id) {

    }


    @Override
    protected void onNoNetwork() {
        // Toasts only and leaves the dialog untouched.
        ToastUitls.showShort(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
    }

    @Override
    protected void onStart() {
        // onStart closes any showing dialog rather than opening one; the spinner appears only
        // through onRequest.
        hideDialog();
    }

}
