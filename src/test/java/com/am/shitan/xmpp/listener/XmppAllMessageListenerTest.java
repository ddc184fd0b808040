/*
 * Feeds Smack Message packets to the singleton listener and records the local broadcasts it sends
 * under NEWMESSAGE_ACTION. receive builds a packet addressed to the user and passes it to
 * processPacket. It then idles the main looper, because LocalBroadcastManager delivers its
 * broadcasts there. CHAT_WITH_WHO holds the peer whose chat is open, and each test sets it before
 * receiving. The tests expect every chat message to be stored under the sender's name before the
 * '@', and to be announced with a Dialogue. A ChatMessage goes with it only when the sender is the
 * open chat.
 */
package com.am.shitan.xmpp.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.am.shitan.entity.xmppbean.ChatItem;
import com.am.shitan.entity.xmppbean.ChatMessage;
import com.am.shitan.entity.xmppbean.Dialogue;
import com.am.shitan.xmpp.db.MessageDBHelper;
import com.am.shitan.xmpp.db.NewMessageDBHelper;
import com.am.shitan.xmpp.xmppconstans.XmppConstans;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** An incoming chat message is stored and announced to the message list and the open chat. */
@RunWith(RobolectricTestRunner.class)
public class XmppAllMessageListenerTest {
    /**
     * Collects every received intent, in order, so the tests can tell the first broadcast from the
     * second.
     */
    private final List<Intent> mBroadcasts = new ArrayList<>();

    @Before
    public void listen() {
        // The receiver is registered on the application's LocalBroadcastManager for
        // NEWMESSAGE_ACTION only, so other actions are not recorded.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                mBroadcasts.add(intent);
            }
        }, new IntentFilter(XmppConstans.NEWMESSAGE_ACTION));
    }

    private void receive(Message.Type type, String from, String body) {
        Message message = new Message("me@im.example", type);
        // The sender carries a resource ("/Smack"), but the stored peer key is expected to be just
        // "42" or "7".
        message.setFrom(from);
        message.setBody(body);
        XmppAllMessageListener.getIntence().processPacket(message);
        ShadowLooper.idleMainLooper();
    }

    /** Closes the chat and drops the stores, which would otherwise outlive this test's files. */
    @After
    public void closeChat() {
        // Reset to empty so the next test starts with no chat open.
        XmppConstans.CHAT_WITH_WHO = "";
        for (Class<?> store : new Class<?>[]{MessageDBHelper.class, NewMessageDBHelper.class}) {
            ReflectionHelpers.setStaticField(store, "sInstance", null);
        }
    }

    @Test
    public void aMessageFromTheOpenChatIsStoredReadAndShownThere() {
        // The open chat is with the same peer that sends the message.
        XmppConstans.CHAT_WITH_WHO = "42";
        receive(Message.Type.chat, "42@im.example/Smack", "hello");

        List<ChatItem> stored = MessageDBHelper.getInstance(RuntimeEnvironment.getApplication()).getChatMessage("42");
        assertEquals(1, stored.size());
        assertEquals("hello", stored.get(0).msg);
        // 0 marks a received message.
        assertEquals(0, stored.get(0).inOrOut);
        assertEquals(1, mBroadcasts.size());
        ChatMessage shown = mBroadcasts.get(0).getParcelableExtra(XmppConstans.RECEIVER_NEWMESSAGE);
        assertEquals("42", shown.getName());
        assertEquals("hello", shown.getText());
        Dialogue dialogue = mBroadcasts.get(0).getParcelableExtra(XmppConstans.RECEIVER_NEWDIALOGUE);
        // The chat with the sender is open, so the message counts as read and the unread count
        // stays 0.
        assertEquals(0, (int) dialogue.getUnLookNumber());
    }

    @Test
    public void anotherPeersMessageCountsAsUnreadAndStaysOutOfTheOpenChat() {
        XmppConstans.CHAT_WITH_WHO = "42";
        // An error-type packet: the test expects 2 stored messages and 2 broadcasts for the three
        // packets, so this one is neither stored nor announced.
        receive(Message.Type.error, "7@im.example", "bounced");
        receive(Message.Type.chat, "7@im.example/Smack", "one");
        receive(Message.Type.chat, "7@im.example/Smack", "two");

        assertEquals(2, MessageDBHelper.getInstance(RuntimeEnvironment.getApplication()).getChatMessage("7").size());
        assertEquals(2, mBroadcasts.size());
        // The second broadcast carries no ChatMessage because peer 7 is not the open chat.
        assertNull(mBroadcasts.get(1).getParcelableExtra(XmppConstans.RECEIVER_NEWMESSAGE));
        Dialogue dialogue = mBroadcasts.get(1).getParcelableExtra(XmppConstans.RECEIVER_NEWDIALOGUE);
        // Each of the two chat messages adds one unread, and the last message is the latest text,
        // "two".
        assertEquals(2, (int) dialogue.getUnLookNumber());
        assertEquals("two", dialogue.getLastMessage());
    }
}
