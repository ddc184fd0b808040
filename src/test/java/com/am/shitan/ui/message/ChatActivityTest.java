/*
 * Checks the chat path between the app's XmppHelper and a second Smack connection, mPhone, acting
 * as the peer. setUp registers both accounts over mPhone and logs it in as mPeer. The app side
 * then goes online as mMe, either from credentials saved before MainActivity starts or from an
 * XmppRegister event. The message test sends from mPhone and watches both the conversation row and
 * the ChatActivity list. It then replies from the app while a stanza listener on mPhone collects
 * what arrives. tearDown closes both connections before StandIn.stop.
 */
package com.am.shitan.ui.message;

import static com.am.shitan.StandIn.click;
import static com.am.shitan.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.shitan.MainActivity;
import com.am.shitan.R;
import com.am.shitan.StandIn;
import com.am.shitan.entity.xmppbean.XmppRegister;
import com.am.shitan.manager.UserInfoManager;
import com.am.shitan.server.StubServer;
import com.am.shitan.ui.message.adapter.ChatAdapter;
import com.am.shitan.xmpp.XmppHelper;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * One-to-one chat through the real ejabberd (.ci/xmpp, 127.0.0.1:5222, domain im.example); the
 * other account is a plain Smack connection, as another phone would be.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Names come from nanoTime so repeated runs do not collide with accounts already registered;
     * mPeer appends 1 to stay distinct from mMe.
     */
    private final String mMe = String.valueOf(System.nanoTime());
    private final String mPeer = mMe + "1";
    private XMPPTCPConnection mPhone;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // SecurityMode.required makes connect fail rather than continue without TLS.
        mPhone = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName("im.example").setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        mPhone.connect();
        // Both accounts are created over mPhone before it logs in, so the app side never registers
        // one itself.
        AccountManager.getInstance(mPhone).createAccount(mMe, "pw");
        AccountManager.getInstance(mPhone).createAccount(mPeer, "pw");
        mPhone.login(mPeer, "pw");
    }

    @After
    public void tearDown() {
        mPhone.disconnect();
        XmppHelper.getIntence().closeConnection();
        StandIn.stop();
    }

    /** A user still logged in from an earlier start is online in the chat as soon as the app starts. */
    @Test
    public void aSavedChatAccountGoesOnlineAtStart() {
        StandIn.login("86", "13800000001");
        // The name and password are saved before MainActivity is built, which is what lets it go
        // online without an XmppRegister event.
        UserInfoManager.getInstance().saveXmppUserName(mMe);
        UserInfoManager.getInstance().saveXmppPwd("pw");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Also requires that the activity is not finishing, so going online does not come with the
        // screen closing.
        until(() -> XmppHelper.getIntence().getState() == XmppHelper.ON_LINE && !activity.isFinishing());
        // The connection's user, passed through getUsername, must equal mMe.
        assertEquals(mMe, XmppHelper.getIntence().getUsername(XmppHelper.getIntence().getConnection().getUser()));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesBothWaysWithThePeersNicknameAndAvatar() throws Exception {
        // A 3 by 5 image has a height, 5, that differs from its width, so the later check can tell
        // this avatar apart.
        BufferedImage image = new BufferedImage(3, 5, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        VCard card = new VCard();
        card.setNickName("Peer");
        card.setAvatar(png.toByteArray());
        // Saving the vCard on mPhone publishes the nickname and avatar under mPeer.
        card.save(mPhone);
        List<Message> heard = new CopyOnWriteArrayList<>();
        // The listener runs off the test thread, hence the CopyOnWriteArrayList. Only chat-type
        // stanzas pass the filter, so each one is a Message.
        mPhone.addAsyncStanzaListener(stanza -> heard.add((Message) stanza), MessageTypeFilter.CHAT);

        StandIn.login("+86", "13800000001");
        MainActivity main;
        // The backend answers the Me tab's userDetail only after the chat login.
        synchronized (ReflectionHelpers.getStaticField(StubServer.class, "sBackend")) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // What LoginActivity posts once the chat account is registered.
            EventBus.getDefault().post(new XmppRegister(mMe, "pw"));
            until(() -> XmppHelper.getIntence().getState() == XmppHelper.ON_LINE);
        }
        // The user's nickname is written where peers read it once it is known.
        until(() -> "小雨".equals(UserInfoManager.getInstance().getNickName()));
        // The app has written its nickname into mMe's vCard, which mPhone reads back by full
        // address.
        assertEquals("小雨", VCardManager.getInstanceFor(mPhone).loadVCard(mMe + "@im.example").getNickName());
        click(main.findViewById(R.id.rb_message));

        // Two messages at once are kept in the order they came.
        Chat chat = ChatManager.getInstanceFor(mPhone).createChat(mMe + "@im.example", null);
        chat.sendMessage("早");
        chat.sendMessage("你好");
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("MessageFragment").getView()
                .findViewById(R.id.recyclerview);
        // Waits until the row found by peer name shows the second message as its latest.
        until(() -> "你好".equals(text(MessageTabTest.conversation(list, mPeer), R.id.tv_msg)));
        View row = MessageTabTest.conversation(list, mPeer);
        assertEquals("Peer", text(row, R.id.tv_name));
        // A height of 5 shows that the peer's vCard avatar was decoded into the row.
        assertEquals(5, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getBitmap().getHeight());

        click(row);
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Peer", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        ChatAdapter rows = (ChatAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
        // The list grows by two rows per message, with the text at the odd position: 4 rows after
        // two messages, 6 after the third, 8 after the reply.
        until(() -> rows.getData().size() == 4);
        assertEquals("早", rows.getData().get(1).getText());
        assertEquals("你好", rows.getData().get(3).getText());

        chat.sendMessage("在吗");
        until(() -> rows.getData().size() == 6);
        assertEquals("在吗", rows.getData().get(5).getText());

        ((EditText) screen.findViewById(R.id.et_content)).setText("在");
        click(screen.findViewById(R.id.btn_send));
        until(() -> rows.getData().size() == 8);
        // The reply reaches mPhone on another thread, so both the list growth and the listener are
        // waited for.
        until(() -> !heard.isEmpty());
        assertEquals("在", heard.get(0).getBody());
        // getFrom is a full address; the part before the slash must be mMe's bare address.
        assertEquals(mMe + "@im.example", heard.get(0).getFrom().split("/")[0]);
    }
}
