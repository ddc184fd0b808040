/*
 * Registers an XMPP account on a background thread and reports the credentials back to the
 * listener as an XmppRegister. The username and password are stored through UserInfoManager as
 * soon as the task is constructed, before any network work runs.
 */
package com.am.shitan.xmpp.tasks;

import android.content.Context;

import com.am.shitan.entity.xmppbean.XmppRegister;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.xmpp.XmppHelper;
import com.ksy.statlibrary.util.NetworkUtil;

public class RegisterTask extends BaseAsyncTask {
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
        deliverResponse((XmppResponse<XmppRegister>) response);
    }

    public RegisterTask(XmppResponse.Listener<XmppRegister> listener, Context context, String username, String password) {
        super(listener, context);
        this.username = username;
        this.password = password;

        // Stored at construction time, so the saved credentials change even if the task never
        // executes or registration later fails.
        UserInfoManager.getInstance().saveXmppUserName(username);
        UserInfoManager.getInstance().saveXmppPwd(password);

    }

    public XmppResponse<XmppRegister> doInBackground(Void... params) {
        // Stays null only when the context is gone, so nothing is delivered in that case.
        XmppResponse<XmppRegister> response = null;
        Context context = getContextWrapper();
        if (context != null) {
            try {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    // Both branches yield a success with the same XmppRegister, so the listener
                    // cannot tell a new registration from one that was refused; only a missing
                    // network or an exception produces an error.
                    if (XmppHelper.getIntence().register(username, password)) {
                        LogUtils.e("xmpp", "xmpp注册成功");
                        response = XmppResponse.success(new XmppRegister(username, password));
                    } else {
                        LogUtils.e("xmpp", "xmpp注册失败/已经注册过了");
                        response = XmppResponse.success(new XmppRegister(username, password));
                    }
                } else {
                    LogUtils.e("xmpp", "无网络");
                    response = XmppResponse.error(new Exception("network unavailable"));
                }
            } catch (Exception e) {
                // Unlike LoginTask, the exception is not logged here; it is only passed on to the
                // listener.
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

}
