/*
 * Exercises the two chat stores on Robolectric's application context: the message store keeps each
 * message under its peer, and the new-message store keeps one conversation row per peer with an
 * unread count. The message helper writes to both stores at once, the way an arriving or sent
 * message would. The tests read the stores back and check order, fields and counts.
 */
package com.am.shitan.xmpp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.am.shitan.entity.xmppbean.ChatItem;
import com.am.shitan.entity.xmppbean.Dialogue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The chat history and the conversation list with its unread marks, as the chat screens use them. */
@RunWith(RobolectricTestRunner.class)
public class ChatStoresTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @After
    public void forgetTheStores() {
        // Clearing sInstance makes the next getInstance build a new helper, so no store object
        // carries over from one test into the next.
        for (Class<?> store : new Class<?>[]{MessageDBHelper.class, NewMessageDBHelper.class}) {
            ReflectionHelpers.setStaticField(store, "sInstance", null);
        }
    }

    private void message(String peer, String msg, String date, int inOrOut) {
        // inOrOut 1 is a sent message and goes to the new-message store as "out"; 0 is received
        // and goes as "in". The nickname "Nick " + peer is read back through getName.
        MessageDBHelper.getInstance(mContext).saveMassage(new ChatItem(0, peer, "Nick " + peer, "", msg, date, inOrOut));
        NewMessageDBHelper.getInstance(mContext).saveNewMessage(peer, date, inOrOut == 1 ? "out" : "in");
    }

    @Test
    public void theHistoryOfOnePeerComesBackOldestFirst() {
        message("1001", "hello", "2024-05-01 10:00:00", 1);
        // Putting another peer's message between the two for 1001 shows that the query filters by
        // peer and still keeps 1001's messages in order.
        message("1002", "other peer", "2024-05-01 10:00:30", 0);
        message("1001", "hi back", "2024-05-01 10:01:00", 0);

        List<ChatItem> chat = MessageDBHelper.getInstance(mContext).getChatMessage("1001");
        assertEquals(2, chat.size());
        assertEquals("hello", chat.get(0).msg);
        assertEquals(1, chat.get(0).inOrOut);
        assertEquals("2024-05-01 10:00:00", chat.get(0).sendDate);
        assertEquals("hi back", chat.get(1).msg);
        assertEquals(0, chat.get(1).inOrOut);
        assertEquals("1001", chat.get(1).username);
        assertEquals("Nick 1001", chat.get(1).getName());
        // A peer with no messages gives an empty list, not null.
        assertEquals(0, MessageDBHelper.getInstance(mContext).getChatMessage("1003").size());
    }

    @Test
    public void receivedMessagesStayUnreadUntilTheChatIsOpened() {
        message("1001", "one", "2024-05-01 10:00:00", 0);
        message("1001", "two", "2024-05-01 10:02:00", 0);
        message("1002", "sent", "2024-05-01 10:01:00", 1);
        // This row goes only to the new-message store, with no message text, so its last message
        // comes back null below.
        NewMessageDBHelper.getInstance(mContext).saveNewMessage("1003", "2024-05-01 09:00:00", "in");

        List<Dialogue> list = NewMessageDBHelper.getInstance(mContext).getAllNewMessage();
        // Three peers give three rows even though four entries were saved. The expected order is
        // latest first: 1001 at 10:02, then 1002 at 10:01, then 1003 at 09:00.
        assertEquals(3, list.size());
        assertEquals("1001", list.get(0).getName());
        // Two received messages count 2, while 1002's single sent message counts 0.
        assertEquals(2, list.get(0).getUnLookNumber().intValue());
        assertEquals("two", list.get(0).getLastMessage());
        assertEquals("2024-05-01 10:02:00", list.get(0).getTime());
        assertEquals("1002", list.get(1).getName());
        assertEquals(0, list.get(1).getUnLookNumber().intValue());
        assertNull(list.get(2).getLastMessage());

        // Opening the chat with 1001 sets its count to 0, and the row keeps its first place.
        NewMessageDBHelper.getInstance(mContext).chanageMessageCount("1001");
        assertEquals(0, NewMessageDBHelper.getInstance(mContext).getAllNewMessage().get(0).getUnLookNumber().intValue());
    }
}
