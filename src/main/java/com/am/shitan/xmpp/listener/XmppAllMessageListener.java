package com.am.shitan.xmpp.listener;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.am.shitan.base.BaseApplication;
import com.am.shitan.entity.xmppbean.ChatItem;
import com.am.shitan.entity.xmppbean.ChatMessage;
import com.am.shitan.entity.xmppbean.Dialogue;
import com.am.shitan.utils.TimeUtils;
import com.am.shitan.xmpp.XmppHelper;
import com.am.shitan.xmpp.db.MessageDBHelper;
import com.am.shitan.xmpp.db.NewMessageDBHelper;
import com.am.shitan.xmpp.xmppconstans.XmppConstans;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

/**
 * xmpp消息监听: hears every stanza of the connection. A chat message with a text is a message from
 * a peer: it goes into the chat history as received and into the conversation list as unread
 * (read at once when its chat screen is open), then a local broadcast NEWMESSAGE_ACTION tells the
 * message list ("newdialogue") and, only when that peer's chat is open, the chat screen
 * ("newmessage"). Anything else, e.g. an error bounced back for a message the user sent, is left.
 */
public class XmppAllMessageListener implements StanzaListener {

    private static XmppAllMessageListener sXmppAllMessageListener = null;

    private XmppAllMessageListener() {
    }

    /**
     * 单例模式
     */
    public static synchronized XmppAllMessageListener getIntence() {
        if (sXmppAllMessageListener == null) {
            sXmppAllMessageListener = new XmppAllMessageListener();
        }
        return sXmppAllMessageListener;
    }

    @Override
    public void processPacket(Stanza packet) {
        if (!(packet instanceof Message)) {
            return;
        }
        Message message = (Message) packet;
        String text = message.getBody();
        if (message.getType() != Message.Type.chat || text == null) {
            return;
        }
        // "42@im.example/Smack" is user 42, the name the chat screen and the stores use.
        String username = XmppHelper.getIntence().getUsername(message.getFrom());
        String sendTime = TimeUtils.millis2String(System.currentTimeMillis());
        boolean chatOpen = username.equals(XmppConstans.CHAT_WITH_WHO);
        Context context = BaseApplication.getInstance();

        MessageDBHelper.getInstance(context).saveMassage(new ChatItem(0, username, username, "", text, sendTime, 0));
        NewMessageDBHelper newMessages = NewMessageDBHelper.getInstance(context);
        newMessages.saveNewMessage(username, sendTime, "in");
        if (chatOpen) {
            newMessages.chanageMessageCount(username);
        }

        Intent intent = new Intent(XmppConstans.NEWMESSAGE_ACTION);
        // The conversation as stored now, with all its unread messages.
        for (Dialogue dialogue : newMessages.getAllNewMessage()) {
            if (username.equals(dialogue.getName())) {
                intent.putExtra(XmppConstans.RECEIVER_NEWDIALOGUE, dialogue);
            }
        }
        if (chatOpen) {
            intent.putExtra(XmppConstans.RECEIVER_NEWMESSAGE, new ChatMessage(username, text, "", 2));
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
