/*
 * Opens the XMPP connection and logs in with the given credentials on a background thread, turning
 * each failed stage into an error response for the listener. The checks run in order: network
 * availability, then connection, then login, so a login is only attempted over a connection that
 * opened.
 */
package com.am.shitan.xmpp.tasks;

import android.content.Context;

import com.am.shitan.utils.LogUtils;
import com.am.shitan.xmpp.XmppHelper;
import com.ksy.statlibrary.util.NetworkUtil;

public class LoginTask extends BaseAsyncTask {
    private String username;
    private String password;

    // Raw AsyncTask entry point: execute() hands it an Object[], not a Void[], so the typed variant
    // below (which reads no params) gets an empty Void[].
    @Override
    public Object doInBackground(Object[] params) {
        return doInBackground(new Void[0]);
    }

    @Override
    protected void onPostExecute(Object response) {
        deliverResponse((XmppResponse<Boolean>) response);
    }

    public LoginTask(XmppResponse.Listener<Boolean> listener, Context context, String username, String password) {
        super(listener, context);
        this.username = username;
        this.password = password;
    }

    public XmppResponse<Boolean> doInBackground(Void... params) {
        // Stays null only when the context is gone, so the listener hears nothing in that case.
        XmppResponse<Boolean> response = null;
        Context context = getContextWrapper();
        // Without a live context the network check cannot run, so no step is attempted.
        if (context != null) {
            try {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    // openConnection must report true before login runs; when it reports false,
                    // the error names the connection stage rather than the login.
                    if (XmppHelper.getIntence().openConnection()) {
                        if (XmppHelper.getIntence().login(username, password)) {
                            LogUtils.e("xmpp", "xmpp登录成功");
                            response = XmppResponse.success(true);
                        } else {
                            LogUtils.e("xmpp", "xmpp登录失败");
                            response = XmppResponse.error(new Exception("xmpp login failed"));
                        }
                    } else {
                        LogUtils.e("xmpp", "xmpp建立连接失败");
                        response = XmppResponse.error(new Exception("xmpp connection failed"));
                    }

                } else {
                    LogUtils.e("xmpp", "无网络");
                    response = XmppResponse.error(new Exception("network unavailable"));
                }
            } catch (Exception e) {
                LogUtils.e("xmpp", e.getMessage());
                response = XmppResponse.error(e);
            }
        }
        return response;
    }

    @Override
    protected void deliverResponse(XmppResponse response) {
        super.deliverResponse(response);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Asks for cancellation without interrupting a thread already inside doInBackground; AsyncTask
     * then calls onCancelled instead of onPostExecute, so the listener gets no callback.
     */
    public void cancel() {
        this.cancel(false);
    }


}
