/*
 * Sends text messages over the XMPP connection held by XmppHelper, either to one user through a
 * Smack chat or to a multi-user room, picking the path from an integer chat style. Both methods
 * first require a live connection and throw a generic Exception when it is null.
 */
package com.am.shitan.xmpp.manager;

import com.am.shitan.utils.LogUtils;
import com.am.shitan.xmpp.XmppHelper;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

/**
 * 消息管理器
 */

public class ChatManager {
    private static final String TAG = "ChatManager";

    /**
     * 发送消息--chat
     * @param userName 接收者用户名或群聊房间名
     * @param msg 发送的消息内容
     * @param chatStyle 消息聊天类型（0 单聊、1 多人群聊）
     * @throws Exception
     */
    public static void sendMsg(String userName, String msg, int chatStyle) throws Exception {
        if (XmppHelper.getIntence().getConnection() == null) {
            LogUtils.e(TAG, "连接已经断开");
            throw new Exception("XmppException");
        }
        // Null, empty and single-space messages are skipped with only a log entry; a message of
        // two spaces still passes and is sent.
        if (msg != null && !msg.isEmpty() && !msg.equals(" ")) {
            // A chatStyle of 0 goes to a one-to-one chat and 1 goes to a room; any other value
            // sends nothing and logs nothing.
            if (chatStyle == 0) {  //单聊
                Chat chat = org.jivesoftware.smack.chat.ChatManager.getInstanceFor(XmppHelper.getIntence()
                        .getConnection()).createChat(XmppHelper.getIntence().getFullUsername(userName), null);

                chat.sendMessage(msg);
                // The chat is created with no listener for each message and closed right after
                // sending, so no chat state is kept between calls.
                chat.close();
            } else if (chatStyle == 1) {  //群聊
                MultiUserChatManager mucm = MultiUserChatManager.getInstanceFor(XmppHelper.getIntence().getConnection());
                MultiUserChat muc2 = mucm.getMultiUserChat(XmppHelper.getIntence().getFullRoomname(userName));
                muc2.sendMessage(msg);
            }
        } else {
            LogUtils.e(TAG, "您输入的内容为空");
        }
    }

    /**
     * 检查连接与待发送的文件路径
     * @param filePath
     * @param chatStyle
     * @throws Exception
     */
    public static void sendMsg(final String filePath, final int chatStyle) throws Exception {
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new Exception("XmppException");
        }
        // A null filePath throws NullPointerException here instead of reaching the log.
        if (filePath.isEmpty()) {
            LogUtils.e(TAG, "发送消息不能为空");
        }
    }
}
