/*
 * Logs each Smack connection lifecycle event (connect, authenticate, close, error and the
 * reconnection steps) under the "xmpp" tag, all at error level through LogUtils. It keeps no state
 * beyond its one shared instance from getIntence, and its callbacks only log.
 */
package com.am.shitan.xmpp.listener;

import com.am.shitan.utils.LogUtils;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * xmpp连接监听
 */

public class XmppConnectionListener implements ConnectionListener {

    private static final String TAG = "xmpp";
    /**
     * Created lazily on the first getIntence call and then reused for the rest of the process.
     */
    private static XmppConnectionListener sXmppConnectionListener = null;

    /**
     * Private, so getIntence is the only way to get an instance.
     */
    private XmppConnectionListener() {
    }

    /**
     * 单例模式
     */
    public static synchronized XmppConnectionListener getIntence() {
        if (sXmppConnectionListener == null) {
            sXmppConnectionListener = new XmppConnectionListener();
        }

        return sXmppConnectionListener;
    }

    /**
     * 已连接
     */
    @Override
    public void connected(XMPPConnection connection) {
        LogUtils.e(TAG, "CONNECTION SUCCESS");
    }

    /**
     * 已认证
     */
    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        LogUtils.e(TAG, "authenticated");
    }

    /**
     * 正常关闭
     */
    @Override
    public void connectionClosed() {
        LogUtils.e(TAG, "CONNECTION FAIL");
    }

    /**
     * 异常关闭
     */
    @Override
    public void connectionClosedOnError(Exception e) {
        // If the exception carries no message, string concatenation logs the text "null".
        LogUtils.e(TAG, "CONNECTION CLOSE ON ERROR->" + e.getMessage());
    }

    /**
     * 重连成功
     */
    @Override
    public void reconnectionSuccessful() {
        LogUtils.e(TAG, "RECONNECTION SUCCESS");
    }

    /**
     * 自动重连开始
     */
    @Override
    public void reconnectingIn(int seconds) {
        // The seconds countdown passed in is not included in the log.
        LogUtils.e(TAG, "RECONNECTION IN");
    }

    /**
     * 重连异常
     */
    @Override
    public void reconnectionFailed(Exception e) {
        LogUtils.e(TAG, "RECONNECTION FAILED");
    }
}
