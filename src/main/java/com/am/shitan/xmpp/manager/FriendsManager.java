/*
 * Wraps Smack roster, vCard and user-search calls on the connection held by XmppHelper to search
 * for users, add and remove friends, read and save profile cards and avatars, manage roster groups
 * and build Friend lists labelled online or offline. Every method looks up the Roster or a fresh
 * VCard for the current connection on each call, so the single lazily created instance keeps no
 * state of its own. The search, add, remove and profile methods catch any exception, print it and
 * return false, null or an empty list. The group and friend-list methods instead throw
 * NullPointerException when there is no connection.
 */
package com.am.shitan.xmpp.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.am.shitan.entity.xmppbean.Friend;
import com.am.shitan.entity.xmppbean.GroupName;
import com.am.shitan.utils.FormatTools;
import com.am.shitan.xmpp.XmppHelper;
import com.am.shitan.xmpp.listener.XmppRosterListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smackx.search.ReportedData;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.vcardtemp.provider.VCardProvider;
import org.jivesoftware.smackx.xdata.Form;

/**
 * 好友管理类，单例模式
 *
 */
public class FriendsManager {

    /**
     * Holds no connection data; each method reads the connection from XmppHelper again.
     */
    private static FriendsManager sFriendsManager;

    private FriendsManager() {

    }

    /**
     * 获得单例模式的好友管理对象
     *
     * @return
     */
    public synchronized static FriendsManager getIntence() {
        // The method is static synchronized, so the class lock guards this check and concurrent
        // first calls create only one instance.
        if (sFriendsManager == null) {
            sFriendsManager = new FriendsManager();
        }
        return sFriendsManager;
    }

    /**
     * 查找用户
     *
     * @param searchName 输入的用户名
     * @return List<String> 返回查询到的用户列表
     */
    public List<String> searchUser(String searchName) {
        // The list starts empty and is returned as it stands when any step throws, so a failed
        // search and a search with no matches look the same to the caller.
        List<String> list = new ArrayList<>();
        try {
            //获得用户查询对象
            UserSearchManager userSearchManager = new UserSearchManager(XmppHelper
                    .getIntence().getConnection());
            //查询服务地址
            String seachService = "search.im.example";
            //获得查询表单
            Form searchForm = userSearchManager.getSearchForm(seachService);
            // The answer form is derived from the form the service sent, so its field names match
            // what that service expects.
            Form answerForm = searchForm.createAnswerForm();
            //填写查询选项
            answerForm.setAnswer("Username", true);
            // Setting the Username field to true and the search field to the typed text asks the
            // service to match on user names.
            answerForm.setAnswer("search", searchName);
            //获得输出表单
            ReportedData data = userSearchManager.getSearchResults(answerForm, seachService);

            Iterator<ReportedData.Row> it = data.getRows().iterator();
            ReportedData.Row row = null;
            while (it.hasNext()) {
                row = it.next();
                // Only the first Username value of each row is kept; a row lacking that value
                // throws, and the names gathered before it are returned.
                list.add(row.getValues("Username").iterator().next().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 添加好友 无分组
     *
     * @param userName
     * @return boolean 返回true添加成功，返回false添加失败
     */
    public boolean addFriend(String userName) {
        boolean flag = false;
        // With no connection nothing is sent and false is returned.
        if (XmppHelper.getIntence().getConnection() != null) {
            try {
                //添加好友
                Roster.getInstanceFor(XmppHelper.getIntence().getConnection())
                        .createEntry(XmppHelper.getIntence().getFullUsername(userName),
                                XmppHelper.getIntence().getFullUsername(userName), null);
                // Reached only when createEntry did not throw; the display name is the same full
                // address as the entry, and the null group list leaves the friend unfiled.
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 添加好友（有备注名）
     *
     * @param userName
     * @param remark
     * @return
     */
    public boolean addFriend(String userName, String remark) {
        boolean flag = false;
        if (XmppHelper.getIntence().getConnection() != null) {
            try {
                // Same as the one-argument form, except that remark becomes the roster display
                // name.
                Roster.getInstanceFor(XmppHelper.getIntence().getConnection())
                        .createEntry(XmppHelper.getIntence().getFullUsername(userName), remark,
                                null);
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 添加好友 在指定的某个组中
     *
     * @param userName
     * @param remark
     * @param groupName
     * @return
     */
    public boolean addFriend(String userName, String remark, String groupName) {
        boolean flag = false;
        if (XmppHelper.getIntence().getConnection() != null) {
            try {
                // The single group name is wrapped in an array, so the entry is created inside
                // exactly that one group.
                Roster.getInstanceFor(XmppHelper.getIntence().getConnection())
                        .createEntry(XmppHelper.getIntence().getFullUsername(userName), remark,
                                new String[]{groupName});
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 删除好友
     *
     * @param userName
     * @return
     */
    public boolean removeFriend(String userName) {
        boolean flag = false;
        if (XmppHelper.getIntence().getConnection() != null) {
            try {
                RosterEntry entry = null;
                // A name containing @ is treated as a full address; otherwise @ and the
                // connection's service name are appended, so alice becomes alice@ followed by that
                // service name.
                if (userName.contains("@")) { //如果key包含@则entry为下面
                    entry = Roster.getInstanceFor(XmppHelper.getIntence().getConnection())
                            .getEntry(userName);
                } else { //如果key不包含@则如下所示
                    entry = Roster.getInstanceFor(XmppHelper.getIntence().getConnection())
                            .getEntry(userName + '@' + XmppHelper.getIntence().getConnection()
                                    .getServiceName());
                }
                //如果第一次查找的entry为空，则直接按原用户名再查找
                if (entry == null) {
                    // Second lookup with the name exactly as given, for entries stored without the
                    // appended domain.
                    entry = Roster.getInstanceFor(XmppHelper.getIntence().getConnection())
                            .getEntry(userName);
                }
                Roster.getInstanceFor(XmppHelper.getIntence().getConnection()).removeEntry(entry);
                // true is returned once removeEntry returns without throwing.
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 更新用户信息
     *
     * @param infro
     * @return boolean true更新成功，false更新失败
     */
    public boolean updateUserInfro(VCard infro) {
        boolean flag = false;
        if (XmppHelper.getIntence().getConnection() != null) {
            try {
                //设置vCard
                ProviderManager
                        .addIQProvider("vCard", "vcard-temp", new VCardProvider());
                // Saves the caller's card as the logged-in user's own vCard; the provider
                // registered just above lets vCard replies on this connection be parsed.
                infro.save(XmppHelper.getIntence().getConnection());
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 获得用户的个人信息（传null获取自己的，传入用户名或id获取相应的信息）
     *
     * @param userName
     * @return
     */
    public VCard getUserInfo(String userName) {
        try {
            VCard vCard = new VCard();
            ProviderManager.addIQProvider("vCard", "vcard-temp", new VCardProvider());
            if (userName == null) {
                vCard.load(XmppHelper.getIntence().getConnection());
            } else {
                vCard.load(XmppHelper.getIntence().getConnection(), userName
                        + "@"

                        + "im.example");
            }
            // vCard was assigned with new above, so this check always passes and the loaded card
            // is returned unless load threw.
            if (vCard != null) {
                return vCard;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when loading threw.
        return null;
    }

    /**
     * 获得用户的图像（传null获取自己的，传入用户名获取相应的头像）
     *
     * @param userName
     * @return
     */
    public Bitmap getUserImage(String userName) {
        Bitmap userImage = null;
        VCard vCard = null;
        ByteArrayInputStream is = null;
        try {
            vCard = new VCard();
            // Addresses the card the same way as getUserInfo: null for the user's own card,
            // otherwise the name plus @ and the fixed domain.
            if (userName == null) {
                vCard.load(XmppHelper.getIntence().getConnection());
            } else {
                vCard.load(XmppHelper.getIntence().getConnection(), userName
                        + "@"

                        + "im.example");
            }
            // A card with no avatar leaves the stream null, and the method then returns null.
            if (vCard != null && vCard.getAvatar() != null) {
                is = new ByteArrayInputStream(vCard.getAvatar());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Decoding runs outside the try, so an exception from FormatTools is not caught here and
        // reaches the caller.
        if (is != null) {
            userImage = FormatTools.getInstance().InputStream2Bitmap(is);
        }
        return userImage;
    }

    /**
     * 修改头像
     *
     * @param file
     * @return
     */
    public Bitmap changeImage(File file) {
        Bitmap bitmap = null;
        if (XmppHelper.getIntence().getConnection() != null) {
            try {
                ProviderManager.addIQProvider("vCard", "vcard-temp", new VCardProvider());
                // The whole file is read before the server is contacted, so a file that cannot be
                // read, or a short read, ends the change with null and leaves the card unchanged.
                byte[] bytes = getFileBytes(file);
                VCard vcard = new VCard();
                // The current card is loaded first, so saving keeps its other fields and replaces
                // only the avatar.
                vcard.load(XmppHelper.getIntence().getConnection());
                // The avatar is stored as the vCard photo.
                vcard.setAvatar(bytes);
                // The bitmap is decoded from the local bytes only after the save succeeds, so a
                // failed save returns null.
                vcard.save(XmppHelper.getIntence().getConnection());
                bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Reads the whole file into one array sized from file.length(); the stream is closed on every
     * path, including when the read check throws.
     */
    private byte[] getFileBytes(File file) throws IOException {
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            int bytes = (int) file.length();
            byte[] buffer = new byte[bytes];
            int readBytes = bis.read(buffer);
            // A single read call must fill the buffer exactly; an empty file gives a zero-length
            // buffer, read returns 0, and the empty array is returned.
            if (readBytes != buffer.length) {
                throw new IOException("输入文件不正确");
            }
            return buffer;
        } finally {
            if (bis != null) {
                bis.close();
            }
        }
    }

    /**
     * 创建好友分组
     *
     * @param groupName
     * @return boolean true 创建组成功，反之失败
     */
    public boolean createGroup(String groupName) {
        boolean flag = false;
        // Unlike the add and remove methods, a missing connection throws NullPointerException here
        // instead of returning false.
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接");
        }
        try {
            Roster.getInstanceFor(XmppHelper.getIntence().getConnection()).createGroup(groupName);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 重命名分组名
     *
     * @param oldName 旧组名
     * @param newName 新组名
     * @return boolean 返回true修改成功，false失败
     */
    public boolean updateGroupName(String oldName, String newName) {
        boolean flag = false;
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        try {
            Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
            // An unknown oldName gives a null group; the call on it then throws and is caught, so
            // false is returned.
            RosterGroup group = roster.getGroup(oldName);
            //重命名分组名为newName; the rename itself moves each member to the new name and keeps
            // its other groups.
            group.setName(newName);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除好友在旧的好友组，移动到新的好友组
     *
     * @param fromGroupName 旧的好友分组名
     * @param userName      要删除的用户名
     * @param toGroupName   新的好友分组名
     * @return
     */
    public boolean removeFriendToOtherGroup(String fromGroupName, String userName,
                                            String toGroupName) {
        boolean flag = false;
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接");
        }
        // A bare name gets @ and the service name appended, as in removeFriend, before the roster
        // lookup.
        if (!userName.contains("@")) {
            userName += "@"

                    + XmppHelper.getIntence().getConnection().getServiceName();
        }
        // The lookups run outside the try; a missing entry or group only shows up as a failure
        // inside the try below, which returns false.
        Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
        RosterEntry entry = roster.getEntry(userName);
        RosterGroup fromGroup = roster.getGroup(fromGroupName);
        RosterGroup toGroup = roster.getGroup(toGroupName);
        // Adding to the new group comes first, so if the removal then fails the friend ends up in
        // both groups instead of in neither.
        try {
            //向新的分组中添加好友
            toGroup.addEntry(entry);
            //直接移除好友在旧的分组中
            fromGroup.removeEntry(entry);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 复制好友到指定的组
     *
     * @param userName
     * @param group
     * @return
     */
    public boolean copyFriendToOtherGroup(String userName, String group) {
        boolean flag = false;
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接");
        }
        if (!userName.contains("@")) {
            userName += "@"

                    + XmppHelper.getIntence().getConnection().getServiceName();
        }
        Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
        RosterEntry entry = roster.getEntry(userName);
        // The entry is added to the target group and keeps all of its current groups.
        RosterGroup rosterGroup = roster.getGroup(group);
        try {
            rosterGroup.addEntry(entry);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获得所有分组
     *
     * @return List<RosterGroup> 返回分组列表
     */
    public List<RosterGroup> getGroups() {
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        //获得所有组
        Collection<RosterGroup> rosterGroups = null;
        Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
        rosterGroups = roster.getGroups();
        List<RosterGroup> groups = new ArrayList<>();
        // The roster's groups are copied into a new list, so callers can change the returned list
        // without touching the roster's collection.
        Iterator<RosterGroup> it = rosterGroups.iterator();
        while (it.hasNext()) {
            groups.add(it.next());
        }
        return groups;
    }

    /**
     * 获得用户分组名列表
     *
     * @return List<GroupName> 分组名列表
     */
    public List<GroupName> getGroupNames() {
        List<GroupName> groupNames = new ArrayList<>();
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        //获得所有组
        Collection<RosterGroup> rosterGroups = null;
        Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
        rosterGroups = roster.getGroups();
        RosterGroup group = null;
        Iterator<RosterGroup> it = rosterGroups.iterator();
        while (it.hasNext()) {
            group = it.next();
            // The group name is passed as both GroupName constructor arguments.
            groupNames.add(new GroupName(group.getName(), group.getName()));
        }
        return groupNames;
    }

    /**
     * 获得用户所有的好友列表，并注册好友状态监听
     *
     * @return 返回好友列表数据
     */
    public List<Friend> getFriends() {
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        Collection<RosterEntry> rosterEntrys = null;
        Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
        // The shared XmppRosterListener instance is registered on each call, before the entries
        // are read.
        roster.addRosterListener(XmppRosterListener.getIntence());
        rosterEntrys = roster.getEntries();

        List<Friend> list = new ArrayList<>();
        Iterator<RosterEntry> it = rosterEntrys.iterator();
        RosterEntry entry = null;
        Friend friend = null;
        Presence presence = null;
        while (it.hasNext()) {
            entry = it.next();
            //获得好友信息
            friend = new Friend();
            // The presence type is compared by its string form; any type other than available or
            // unavailable leaves the text state unset.
            presence = roster.getPresence(entry.getUser());
            if (presence.getType().toString().equals("available")) {
                friend.setTextState("在线");
            } else if (presence.getType().toString().equals("unavailable")) {
                friend.setTextState("离线");
            }
            // username holds what XmppHelper.getUsername derives from the entry's address, and
            // name is the roster display name, which can be null.
            friend.setUsername(XmppHelper.getIntence().getUsername(entry.getUser()));
            friend.setName(entry.getName());
            list.add(friend);
        }
        return list;
    }

    /**
     * 获得未分组好友中在线的用户数量
     *
     * @return 在线的用户数量
     */
    public int getAvailableUserNum() {
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
        // Only entries that are in no group are counted, so online friends inside groups are left
        // out.
        Collection<RosterEntry> unfiledEntries = roster.getUnfiledEntries();
        Iterator<RosterEntry> it = unfiledEntries.iterator();
        Presence presence = null;
        RosterEntry rosterEntry = null;
        int num = 0;
        while (it.hasNext()) {
            rosterEntry = it.next();
            presence = roster.getPresence(rosterEntry.getUser());
            // Only the available type counts; for example, three unfiled friends with one online
            // give 1.
            if (presence.getType().toString().equals("available")) {
                num++;
            }
        }
        return num;
    }

    /**
     * 获得不分组的用户好友列表
     *
     * @return List<Friend> 返回未分组的好友列表数据
     */
    public List<Friend> getUnfiledUser() {
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        Collection<RosterEntry> entries = null;
        Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
        // Builds Friend objects the same way as getFriends, but from unfiled entries only and
        // without registering the roster listener.
        entries = roster.getUnfiledEntries();
        List<Friend> list = new ArrayList<>();
        Iterator<RosterEntry> it = entries.iterator();
        RosterEntry entry = null;
        Friend friend = null;
        Presence presence = null;
        while (it.hasNext()) {
            entry = it.next();
            //获得好友信息
            friend = new Friend();
            presence = roster.getPresence(entry.getUser());
            if (presence.getType().toString().equals("available")) {
                friend.setTextState("在线");
            } else if (presence.getType().toString().equals("unavailable")) {
                friend.setTextState("离线");
            }
            friend.setUsername(XmppHelper.getIntence().getUsername(entry.getUser()));
            friend.setName(entry.getName());
            list.add(friend);
        }
        return list;
    }

    /**
     * 获取用户所有的好友列表
     *
     * @return List<Friend> 好友列表
     */
    public List<Friend> getAllFriends() {
        if (XmppHelper.getIntence().getConnection() == null) {
            throw new NullPointerException("服务器连接失败，请重新连接服务器");
        }
        Collection<RosterEntry> entries = null;
        Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
        // Same mapping as getFriends over every roster entry, but without registering the roster
        // listener.
        entries = roster.getEntries();
        List<Friend> rosterEntries = new ArrayList<>();
        Iterator<RosterEntry> it = entries.iterator();
        RosterEntry entry = null;
        Friend friend = null;
        Presence presence = null;

        while (it.hasNext()) {
            entry = it.next();
            //获得好友信息
            friend = new Friend();
            presence = roster.getPresence(entry.getUser());
            if (presence.getType().toString().equals("available")) {
                friend.setTextState("在线");
            } else if (presence.getType().toString().equals("unavailable")) {
                friend.setTextState("离线");
            }
            friend.setUsername(XmppHelper.getIntence().getUsername(entry.getUser()));
            friend.setName(entry.getName());
            rosterEntries.add(friend);
        }
        return rosterEntries;
    }

    /**
     * 推荐好友
     *
     * @return
     */
    public List<Friend> recommendFriends() {

        // Returns null, not an empty list, so callers must check for null before iterating.
        return null;
    }

    /**
     * 获取用户备注
     *
     * @param userName
     * @return
     */
    public String getNickName(String userName) {
        String remark = "";
        String name = "";
        // A bare name is expanded with getFullUsername; a name that already contains @ is used as
        // is.
        if (!userName.contains("@")) {
            name = XmppHelper.getIntence().getFullUsername(userName);
        } else {
            name = userName;
        }
        Roster roster = Roster.getInstanceFor(XmppHelper.getIntence().getConnection());
        RosterEntry entry = roster.getEntry(name);
        // An unknown user keeps the empty default; a known entry without a display name returns
        // null.
        if (entry != null) {
            remark = entry.getName();
        }
        return remark;
    }
}
