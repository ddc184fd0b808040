package com.am.shitan.entity.xmppbean;

/**
 * One stored chat message with a peer (username, nickname name, avatar head). chatType 0 is a
 * one-to-one chat; inOrOut 1 means the user sent it, 0 that it was received.
 */
public class ChatItem {
    public int chatType;
    public String username;
    public String name;
    public String head;
    public String msg;
    public String sendDate;
    public int inOrOut;

    public ChatItem(int chatType, String username, String name, String head, String msg, String sendDate, int inOrOut) {
        this.chatType = chatType;
        this.username = username;
        this.name = name;
        this.head = head;
        this.msg = msg;
        this.sendDate = sendDate;
        this.inOrOut = inOrOut;
    }

    public String getName() {
        return name;
    }
}
