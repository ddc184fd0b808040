/*
 * Handles Smack roster events. The three entry callbacks only print fixed messages to standard
 * output and ignore the addresses passed in. Presence changes are turned into a local broadcast
 * with the action "com.am.shitan.xmpp.PRESENTER", carrying a username and a state label. Receivers
 * registered with LocalBroadcastManager inside the app get that broadcast. All roster events go
 * through the single instance from getIntence.
 */
package com.am.shitan.xmpp.listener;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.am.shitan.base.BaseApplication;
import com.am.shitan.xmpp.XmppHelper;

import java.util.Collection;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.RosterListener;

/**
 * xmpp列表监听
 */

public class XmppRosterListener implements RosterListener {

    /**
     * Lazily created, shared instance; the class holds no other state.
     */
    private static XmppRosterListener sXmppRosterListener = null;

    private XmppRosterListener() {
    }

    /**
     * 单例模式
     */
    public static synchronized XmppRosterListener getIntence() {
        if (sXmppRosterListener == null) {
            sXmppRosterListener = new XmppRosterListener();
        }

        return sXmppRosterListener;
    }

    /**
     * 加入好友时
     */
    @Override
    public void entriesAdded(Collection<String> addresses) {
        System.out.println("有人申请您作为他的好友");
    }

    /**
     * 好友列表更新时
     */
    @Override
    public void entriesUpdated(Collection<String> addresses) {
        System.out.println("好友已经通过了你的请求");
    }

    /**
     * 删除好友
     */
    @Override
    public void entriesDeleted(Collection<String> addresses) {
        System.out.println("你被好友删除了");
    }

    /**
     * 在线状态改变
     */
    @Override
    public void presenceChanged(final Presence presence) {

        // Stays null unless the presence type matches one of the two strings checked below.
        String state = null;

        Intent intent = new Intent();
        intent.setAction("com.am.shitan.xmpp.PRESENTER");
        // The type is matched by its string form. Any other type leaves state null, so the
        // "textstate" extra is sent as null.
        if (presence.getType().toString().equals("available")) {
            state = "在线";
        } else if (presence.getType().toString().equals("unavailable")) {
            state = "离线";
        }

        // The username comes from XmppHelper, applied to the string form of the sender address.
        intent.putExtra("username", XmppHelper.getIntence().getUsername(presence.getFrom().toString()));
        intent.putExtra("textstate", state);
        // Uses the application context, so sending does not depend on any activity being alive.
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
    }
}
