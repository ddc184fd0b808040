/*
 * A single shared helper wraps one Smack XMPP TCP connection and offers connecting, login and
 * presence, account registration, JID string helpers, roster friend and group management, vCard
 * profile and avatar reads and writes, user search and offline message retrieval. The connection
 * sits in a static field, and most methods reach it through getIntence().getConnection(), which
 * opens it lazily when it is null. openConnection must succeed before login, because login uses
 * the field directly and then registers the roster and stanza listeners. closeConnection clears
 * both static fields, so the next getIntence builds a fresh helper whose state starts at OFF_LINE.
 * Most failures are caught, printed and returned as false or null, but the group and roster
 * listing methods throw NullPointerException when the connection is null.
 */
package com.am.shitan.xmpp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.am.shitan.entity.xmppbean.Friend;
import com.am.shitan.entity.xmppbean.GroupName;
import com.am.shitan.utils.FormatTools;
import com.am.shitan.utils.LogUtils;
import com.am.shitan.xmpp.listener.XmppAllMessageListener;
import com.am.shitan.xmpp.listener.XmppConnectionListener;
import com.am.shitan.xmpp.listener.XmppRosterListener;
import com.am.shitan.xmpp.listener.XmppStanzaFilter;
import com.am.shitan.xmpp.xmppconstans.XmppConstans;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.stringencoder.Base64;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.jivesoftware.smackx.search.ReportedData;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.vcardtemp.provider.VCardProvider;
import org.jivesoftware.smackx.xdata.Form;

/**
 * Xmpp连接帮助类
 *
 */

public class XmppHelper {

    private static final String TAG = "XmppHelper";

    /**
     * The shared instance handed out by getIntence; closeConnection sets it back to null so that a
     * later call builds a new one.
     */
    private static XmppHelper xmppConnection;

    /**
     * Static, so every helper instance shares one connection; openConnection replaces it, and
     * setNULL and closeConnection clear it.
     */
    private static XMPPTCPConnection connection;


    /**
     * Per instance, so a helper recreated after closeConnection starts at OFF_LINE again; only
     * setState changes it.
     */
    private int state = OFF_LINE;

    /**
     * setState compares only against ON_LINE, so any value other than ON_LINE is handled as
     * offline.
     */
    public static int ON_LINE = 0;
    public static int OFF_LINE = 1;

    /**
     * Synchronized so that callers racing on the first call all receive the same instance.
     */
    public static synchronized XmppHelper getIntence() {
        if (xmppConnection == null) {
            xmppConnection = new XmppHelper();
        }
        return xmppConnection;
    }

    /**
     * Clears only the connection and keeps the helper; openConnection then finds no previous
     * connection to disconnect, and getConnection opens a new one on next use.
     */
    public void setNULL() {
        connection = null;
    }

    /**
     * A missing connection object counts as not connected rather than throwing.
     */
    public boolean isConnected() {
        if (connection != null) {
            return connection.isConnected();
        } else {
            return false;
        }
    }


    /**
     * 打开Xmpp连接
     *
     * @return 连接成功 true; 失败 false
     */
    public boolean openConnection() {
        XMPPTCPConnectionConfiguration.Builder configBuilder = XMPPTCPConnectionConfiguration.builder();
        // The service name is the XMPP domain, the same one that getFullUsername and getUserInfo
        // append as "@im.example".
        configBuilder.setServiceName("im.example");
        // The domain stays; the server is reached at this machine unless the settings say otherwise.
        configBuilder.setHost(System.getProperty("shitan.xmpp.host", "127.0.0.1"));
        // Integer.getInteger reads a system property and falls back to 5222, the standard XMPP
        // client port.
        configBuilder.setPort(Integer.getInteger("shitan.xmpp.port", 5222));
        // TLS is mandatory, so connect fails if the server does not offer it.
        configBuilder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        configBuilder.setCompressionEnabled(true);
        // No presence is sent automatically at login; login sends an unavailable presence itself,
        // so the user stays offline until setState(ON_LINE) is called.
        configBuilder.setSendPresence(false);
        configBuilder.setDebuggerEnabled(false);

        // On a reconnect the previous connection is disconnected before the field is overwritten.
        if (connection != null)
            //如果是重连 就先断开
            connection.disconnect();
        connection = new XMPPTCPConnection(configBuilder.build());
        boolean flag = false;
        try {
            // connect only opens the stream; it does not authenticate, so login has to follow. If
            // connect throws, the listener is not added, yet the new object stays in the field,
            // and getConnection returns it without reopening.
            connection.connect();
            connection.addConnectionListener(XmppConnectionListener.getIntence());
            flag = true;
            LogUtils.e("xmpp", "xmpp连接成功");

        } catch (Exception e) {

            e.printStackTrace();
            LogUtils.e("xmpp", "xmpp连接失败->" + e.getMessage());
            flag = false;
        }
        return flag;
    }

    /**
     * Opens lazily when no connection object exists, but it does not check whether an existing one
     * is connected or authenticated.
     */
    public XMPPConnection getConnection() {
        if (null == connection) {
            openConnection();
        }
        return connection;
    }


    /**
     * 关闭Xmpp连接
     */
    public void closeConnection() {
        // The finally block clears both static fields even if disconnect throws, so the helper
        // always resets here.
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                connection = null;
                xmppConnection = null;
            }
        }
    }


    public boolean reOpenConnection() {
        boolean flag = false;

        return flag;
    }


    /**
     * 登录
     *
     * @param username 用户Id
     * @param pw       密码
     * @return 登录成功 true; 失败 false
     */
    public boolean login(String username, String pw) {
        boolean flag = false;
        try {
            // Uses the field directly instead of getConnection, so openConnection must run first;
            // a null field raises a NullPointerException, which the catch turns into false.
            connection.login(username, pw);
            flag = true;
            // The credentials are stored in XmppConstans only after the server accepts the login.
            XmppConstans.USER_NAME = username;
            XmppConstans.PWD = pw;

            // Announces the user as unavailable right after login, so the state field and the
            // server agree on OFF_LINE.
            setState(XmppHelper.OFF_LINE);

            // Listeners are attached after login, so roster and stanza events reach the app only
            // for an authenticated session.
            Roster.getInstanceFor(XmppHelper.getIntence().getConnection()).addRosterListener(XmppRosterListener.getIntence());
            // Every stanza that the filter accepts is handed to the shared message listener as a
            // synchronous listener.
            connection.addSyncStanzaListener(XmppAllMessageListener.getIntence(), XmppStanzaFilter.getIntence());

        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 改变帐号状态
     *
     * @param state 状态 0在线; 1离线
     */
    public void setState(int state) {
        // The state is recorded before sending, so getState reports the requested value even when
        // the send fails with NotConnectedException; a null connection causes a
        // NullPointerException that this method does not catch.
        this.state = state;
        if (state == ON_LINE) {
            Presence presence = new Presence(Presence.Type.available);
            try {
                connection.sendStanza(presence);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        } else {
            Presence presence = new Presence(Presence.Type.unavailable);
            try {
                connection.sendStanza(presence);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取帐号状态
     *
     * @return 状态 0在线; 1离线
     */
    public int getState() {
        return state;
    }

    /**
     * If the server does not support flexible retrieval, the method only logs it and still tries
     * to fetch. If getMessages throws, the empty list is returned and nothing is deleted. If
     * deleteMessages throws, the messages already fetched are still returned.
     */
    public List<Message> getOfflineMessages() {
        OfflineMessageManager offlineMessageManager = new OfflineMessageManager(connection);
        List<Message> messages = new ArrayList<Message>();
        try {
            if (!offlineMessageManager.supportsFlexibleRetrieval()) {
                Log.e(TAG, "Offline messages not supported");
            }
            messages = offlineMessageManager.getMessages();
            // Deleting after fetching means each offline message is handed over only once.
            offlineMessageManager.deleteMessages();
        } catch (Exception e) {
            Log.e(TAG, "handle offline messages error ", e);
        }
        return messages;
    }


    /**
     * 注册
     *
     * @param userName 用户Id
     * @param password 密码
     * @return 注册成功 true; 失败 false
     */
    public boolean register(String userName, String password) {
        // Needs only a connected stream, not a login, so it can run before login; a server that
        // refuses account creation makes it return false.
        boolean flag = false;
        if (null != getIntence().getConnection()) {
            AccountManager am = AccountManager.getInstance(getIntence().getConnection());
            try {
                am.createAccount(userName, password);
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 获取用户名
     *
     * @param fullusername
     */
    public String getUsername(String fullusername) {
        return fullusername.split("@")[0];
    }

    /**
     * 获取人JID
     *
     * @param username
     */
    public String getFullUsername(String username) {
        return username + "@im.example";
    }

    /**
     * 获取群JID
     *
     * @param roomname
     */
    public String getFullRoomname(String roomname) {
        return roomname + "@conference.im.example";
    }


    /**
     * 获取群名
     *
     * @param jid
     */
    public String getRoomName(String jid) {
        return jid.split("@")[0];
    }

    /**
     * 获取群组人名
     * @param jid
     */
    public String getRoomUserName(String jid) {
        return jid.split("/")[1];
    }


    /**
     * 变更用户
     *
     * @param user
     * @param itemType
     */
    public void changeFriend(Friend user, RosterPacket.ItemType itemType) {
        // getFriends builds new Friend objects on each call, so finding user depends on how Friend
        // defines equality; if it is not found, indexOf returns -1 and get throws.
        getFriends().get(getFriends().indexOf(user)).setType(itemType);

    }


    public void disConnection() {

    }

    public List<String> searchUser(String users) {
        List<String> strlist = new ArrayList<String>();
        try {
            UserSearchManager usersearchmanner = new UserSearchManager(getIntence().getConnection());
            // The search form is requested from the search service address on the same domain; the
            // same address must be used again for getSearchResults.
            Form searchform = usersearchmanner.getSearchForm("search.im.example");
            Form answerform = searchform.createAnswerForm();
            // These field names must match those in the server's search form; otherwise setAnswer
            // throws and the list comes back empty.
            answerform.setAnswer("Username", true);
            answerform.setAnswer("search", users);
            ReportedData data = usersearchmanner.getSearchResults(answerform, "search.im.example");
            List<ReportedData.Row> list = data.getRows();
            for (ReportedData.Row row : list){
                // Takes the first value of each row's Username column. A row with no value makes
                // next() throw, and the names gathered before that row are still returned.
                strlist.add(row.getValues("Username").iterator().next().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strlist;
    }


    /**
     * 添加好友
     *
     * @param username
     */
    public boolean addFriend(String username) {
        boolean isAdd = false;
        if (null != getIntence().getConnection()) {
            try {
                // The full JID doubles as the roster name, and null groups leave the entry
                // unfiled; Smack's createEntry also sends a subscription request to that user.
                Roster.getInstanceFor(getIntence().getConnection()).createEntry(getFullUsername(username), getFullUsername(username), null);
                isAdd = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isAdd;
    }

    /**
     * 添加好友
     *
     * @param username 用户名
     * @param nickName 昵称
     */
    public boolean addFriend(String username, String nickName) {
        boolean isAdd = false;
        if (null != getIntence().getConnection()) {
            try {
                // Same as the single-argument form, but the caller's nickname becomes the roster
                // name.
                Roster.getInstanceFor(getConnection()).createEntry(getFullUsername(username), nickName, null);
                isAdd = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isAdd;
    }

    /**
     * 添加好友
     *
     * @param username  用户名
     * @param nickName  昵称
     * @param groupName 分组
     */
    public boolean addFriend(String username, String nickName, String groupName) {
        boolean isAdd = false;
        if (null != getIntence().getConnection()) {
            try {
                // Puts the new entry into exactly one group.
                Roster.getInstanceFor(getIntence().getConnection()).createEntry(getFullUsername(username), nickName, new String[]{groupName});
                isAdd = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isAdd;
    }

    /**
     * 删除好友
     * @param Jid
     */
    public boolean removeFriend(String Jid){
        boolean isRemove = false;
        if(null != getIntence().getConnection()){
            try{
                RosterEntry rosterEntry = null;
                // A bare name gets the connection's service name appended; if that lookup finds
                // nothing, a second lookup uses the string as given. Any exception from the
                // removal makes the result false.
                if(Jid.contains("@")){
                    rosterEntry = Roster.getInstanceFor(getIntence().getConnection()).getEntry(Jid);
                }else{
                    rosterEntry = Roster.getInstanceFor(getIntence().getConnection()).getEntry(Jid + "@" + getIntence().getConnection().getServiceName());
                }
                if(rosterEntry ==null){
                    rosterEntry = Roster.getInstanceFor(getIntence().getConnection()).getEntry(Jid);
                }
                Roster.getInstanceFor(getIntence().getConnection()).removeEntry(rosterEntry);
                isRemove = true;

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return isRemove;
    }

    /**
     * 更新用户个人信息
     *
     * @param card
     * @return 是否成功 true 成功; false 失败
     */
    public boolean updateUserInfro(VCard card) {
        boolean updateSuccess = false;
        if (null != getConnection()) {
            try {
                // Registers the vCard parser before saving, so the server's vCard IQ replies can
                // be parsed; it is registered again on every call.
                ProviderManager.addIQProvider("vCard", "vcard-temp", new VCardProvider());
                card.save(getIntence().getConnection());
                updateSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return updateSuccess;
    }

    /**
     * 修改昵称
     *
     * @param userNickName 昵称
     * @return 是否成功 true 成功; false 失败
     */
    public boolean setUserNickName(String userNickName) {
        boolean updateSuccess = false;
        if (null != getConnection()) {
            VCard card = new VCard();
            try {
                // A connection another chat login has just reopened is not logged in yet.
                if (isConnected() && getConnection().isAuthenticated()) {
                    // Loading first and then saving keeps the other vCard fields, because save
                    // sends the whole card back to the server.
                    card.load(getConnection());
                    card.setNickName(userNickName);
                    card.save(getConnection());
                    updateSuccess = true;
                }
            } catch (SmackException.NoResponseException e) {    //服务器无响应错误
                e.printStackTrace();
            } catch (XMPPException.XMPPErrorException e) {    //XMPP错误
                e.printStackTrace();
            } catch (SmackException.NotConnectedException e) {    //连接错误
                e.printStackTrace();
            }

        }
        return updateSuccess;
    }

    public VCard getUserInfo(String username) {
        try {
            VCard card = new VCard();
            ProviderManager.addIQProvider("vCard", "vcard-temp", new VCardProvider());
            if (null == username) {
                card.load(getIntence().getConnection());
            } else {
                card.load(getIntence().getConnection(), username + "@im.example");
            }

            if (card != null) {
                return card;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns null when there is no avatar or the load fails; in both cases bais stays null, and
     * FormatTools is never reached.
     */
    public Bitmap getUserImage(String username) {
        ByteArrayInputStream bais = null;
        try {
            VCard vcard = new VCard();
            if (null == username) {
                vcard.load(getIntence().getConnection());
            } else {
                vcard.load(getIntence().getConnection(), username + "@im.example");
            }

            if (vcard == null || vcard.getAvatar() == null)
                return null;
            bais = new ByteArrayInputStream(vcard.getAvatar());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("xmpp", "xmpp获取头像错误->" + e.getMessage());
        }

        if (null != bais)
            return FormatTools.getInstance().InputStream2Bitmap(bais);
        return null;
    }

    /**
     * The own vCard is loaded first, so only the photo changes when it is saved again.
     */
    public Bitmap changeImage(File file) {
        LogUtils.e("xmpp", "头像File->" + file.getAbsolutePath());
        if (getIntence().getConnection() == null) {
            LogUtils.e("xmpp", "xmpp->修改头像失败，没连接");
            return null;
        } else {
            try {
                VCard vcard = new VCard();
                vcard.load(getConnection());

                byte[] bytes;
                bytes = getFileBytes(file);
                // vCard's BINVAL is Base64, which getAvatar decodes.
                String encodedImage = Base64.encodeToString(bytes); //转成Base64
                // The MIME type is always image/jpeg, whatever format the file actually has.
                vcard.setAvatar(bytes, "image/jpeg");
                vcard.setEncodedImage(encodedImage);
                // The bitmap is decoded from the local vCard before saving. If save then throws,
                // the decoded bitmap is discarded and null is returned.
                Bitmap bimp = BitmapFactory.decodeStream(new ByteArrayInputStream(
                        vcard.getAvatar()));
                vcard.save(getConnection());

                LogUtils.e("xmpp", "xmpp->修改头像成功");

                return bimp;
            } catch (Exception e) {
                LogUtils.e("xmpp", "xmpp->修改头像失败->" + e.getMessage());
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Reads the whole file with one read call into a buffer sized by file.length() cast to int; a
     * shorter read throws IOException. An empty file gives a zero-length buffer, read returns 0,
     * and an empty array comes back.
     */
    private byte[] getFileBytes(File file) throws IOException {
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            int bytes = (int) file.length();
            byte[] buffer = new byte[bytes];
            int readBytes = bis.read(buffer);
            if (readBytes != buffer.length) {
                LogUtils.e("xmpp", "输入文件不正确");
                throw new IOException("输入文件不正确");
            }
            return buffer;
        } finally {
            // Closed in finally, so the stream is released on the short-read throw as well.
            if (bis != null) {
                bis.close();
            }
        }
    }

    /**
     * 创建一个新的好友分组、不能为空
     *
     * @param groupName
     */
    public boolean createGroup(String groupName) {
        // Unlike the boolean methods above, the group methods throw when no connection exists
        // instead of returning false.
        if (getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接");
        }
        try {
            Roster roster = Roster.getInstanceFor(getIntence().getConnection());
            // In Smack a group is created locally, and a group with no entries is not kept on the
            // server, so it needs an entry added to persist.
            roster.createGroup(groupName);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public boolean updateGroupName(String oldGroupName, String newGroupName) {
        if (getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        try {
            Roster roster = Roster.getInstanceFor(getIntence().getConnection());
            // getGroup returns null for an unknown name; setName then throws NullPointerException,
            // which the catch turns into false.
            RosterGroup rosterGroup = roster.getGroup(oldGroupName);
            // The rename itself moves each member to the new name and keeps its other groups.
            rosterGroup.setName(newGroupName);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将好友从一个分组移动到另一分组
     *
     * @param removeGroupName 原分组
     * @param entryName
     * @param fromGroupName   目标分组
     */
    public boolean removeFriendToOtherGroup(String removeGroupName, String entryName, String fromGroupName) {
        if (getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接");
        }
        String userId = null;
        // Normalises a bare name to a JID on the connection's service name, the same way
        // removeFriend does.
        if (!entryName.contains("@")) {
            userId = entryName + "@" + getIntence().getConnection().getServiceName();
        } else {
            userId = entryName;
        }

        Roster roster = Roster.getInstanceFor(getIntence().getConnection());
        RosterEntry rosterEntry = roster.getEntry(userId);

        RosterGroup fromRosterGroup = roster.getGroup(removeGroupName);
        RosterGroup toRosterGroup = roster.getGroup(fromGroupName);
        try {
            // The entry joins the target group before leaving removeGroupName. If the removal
            // throws after the add succeeds, the entry sits in both groups and the method returns
            // false.
            toRosterGroup.addEntry(rosterEntry);

            fromRosterGroup.removeEntry(rosterEntry);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 拷贝好友到别组
     *
     * @param toGroupName
     * @param entryName
     */
    public boolean copyFriendToOtherGroup(String entryName, String toGroupName) {
        if (getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接");
        }
        String userId = null;
        if (!entryName.contains("@")) {
            userId = entryName + "@" + getIntence().getConnection().getServiceName();
        } else {
            userId = entryName;
        }

        Roster roster = Roster.getInstanceFor(getIntence().getConnection());
        RosterEntry rosterEntry = roster.getEntry(userId);
        RosterGroup toRosterGroup = roster.getGroup(toGroupName);
        try {
            // Adding without removing keeps every group the entry already has; an unknown
            // toGroupName leaves toRosterGroup null, and the call returns false.
            toRosterGroup.addEntry(rosterEntry);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 获取所有组
     *
     * @return 组信息集合
     */
    public List<RosterGroup> getGroups() {
        if (getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        Roster roster = Roster.getInstanceFor(getIntence().getConnection());
        // Copies the roster's collection into a new list, so callers can change the result without
        // touching the roster.
        Collection<RosterGroup> rosterGroup = roster.getGroups();
        List<RosterGroup> grouplist = new ArrayList<RosterGroup>();
        for (RosterGroup group : rosterGroup) {
            grouplist.add(group);
        }
        return grouplist;
    }

    /**
     * 获取所有组名
     *
     * @return 组名集合
     */
    public List<GroupName> getGroupNames() {
        List<GroupName> groupNames = new ArrayList<GroupName>();
        if (getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        Roster roster = Roster.getInstanceFor(getIntence().getConnection());
        Collection<RosterGroup> names = roster.getGroups();
        groupNames.clear();
        for (RosterGroup rosterGroup : names) {
            // The group name fills both GroupName arguments.
            groupNames.add(new GroupName(rosterGroup.getName(), rosterGroup.getName()));
        }
        return groupNames;
    }


    /**
     * 获取好友列表
     *
     * @return 好友列表
     */
    public List<Friend> getFriends() {
        if (getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }

        Roster roster = Roster.getInstanceFor(getIntence().getConnection());
        // The same listener is added again on every call, as login also does.
        roster.addRosterListener(XmppRosterListener.getIntence());
        Collection<RosterEntry> rosterEntry = roster.getEntries();
        List<Friend> friendlist = new ArrayList<Friend>();
        Friend cas = null;
        for (RosterEntry entry : rosterEntry) {
            cas = new Friend();
            Presence mPresence = roster.getPresence(entry.getUser());
            // Only "available" and "unavailable" set a text state; any other presence type leaves
            // textState unset on the Friend.
            if (mPresence.getType().toString().equals("available")) {
                cas.setTextState("在线");
            } else if (mPresence.getType().toString().equals("unavailable")) {
                cas.setTextState("离线");
            }
            // Username holds the JID without its domain, and name is the roster nickname, which
            // can be null for an entry created without one.
            cas.setUsername(getUsername(entry.getUser()));
            cas.setName(entry.getName());

            friendlist.add(cas);
        }
        return friendlist;
    }

    /**
     * 获取在线用户数量
     */
    public int getAvailableUserNum() {
        if (getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        int num = 0;
        Roster roster = Roster.getInstanceFor(getIntence().getConnection());
        // All entries are counted, whether or not they sit in a group.
        Collection<RosterEntry> collection = roster.getEntries();
        for (RosterEntry rosterEntry : collection) {
            Presence mPresence = roster.getPresence(rosterEntry.getUser());
            // Counts entries whose presence type is exactly "available"; every other type is left
            // out.
            if (mPresence.getType().toString().equals("available")) {
                num++;
            }
        }

        return num;
    }

    /**
     * 获取无分组用户
     */
    public List<Friend> getUnfiledUser() {
        if (getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        Roster roster = Roster.getInstanceFor(getIntence().getConnection());
        // Only entries that belong to no group are listed here; getFriends and getAllFriends list
        // all of them.
        Collection<RosterEntry> rosterEntry = roster.getUnfiledEntries();
        List<Friend> friendlist = new ArrayList<Friend>();
        Friend friendBeen = null;
        for (RosterEntry entry : rosterEntry) {
            friendBeen = new Friend();
            Presence mPresence = roster.getPresence(entry.getUser());
            if (mPresence.getType().toString().equals("available")) {
                friendBeen.setTextState("在线");
            } else if (mPresence.getType().toString().equals("unavailable")) {
                friendBeen.setTextState("离线");
            }
            friendBeen.setUsername(getUsername(entry.getUser()));
            friendBeen.setName(entry.getName());
            friendlist.add(friendBeen);
        }

        return friendlist;
    }


    /**
     * 获取所有用户列表
     */

    public List<Friend> getAllFriends() {
        if (getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        Roster roster = Roster.getInstanceFor(getIntence().getConnection());
        // Produces the same list as getFriends but does not register the roster listener.
        Collection<RosterEntry> rosterEntry = roster.getEntries();
        List<Friend> friendlist = new ArrayList<Friend>();
        Friend friendBeen = null;
        for (RosterEntry entry : rosterEntry) {
            friendBeen = new Friend();
            Presence mPresence = roster.getPresence(entry.getUser());
            if (mPresence.getType().toString().equals("available")) {
                friendBeen.setTextState("在线");
            } else if (mPresence.getType().toString().equals("unavailable")) {
                friendBeen.setTextState("离线");
            }
            friendBeen.setUsername(getUsername(entry.getUser()));
            friendBeen.setName(entry.getName());
            friendlist.add(friendBeen);
        }

        return friendlist;
    }


    /**
     * 推荐好友
     */
    public List<Friend> recommendFriends(){
        return null;
    }

    /**
     * 获取好友昵称
     * @param username 用户名或JID
     */
    public String getUserNickName(String username){
        Roster roster = Roster.getInstanceFor(getIntence().getConnection());
        // Accepts either a bare name or a JID; a bare name gets the fixed domain appended before
        // the roster lookup.
        if(!username.contains("@")){
            username = getFullUsername(username);
        }
        RosterEntry rosterEntry = roster.getEntry(username);
        if(rosterEntry !=null)
            return rosterEntry.getName();
        else{
            // An empty string marks a user who is not in the roster. An entry without a nickname
            // returns whatever getName gives, which can be null.
            return "";
        }
    }


}
