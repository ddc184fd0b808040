/*
 * Parcelable conversation summary; writeToParcel and CREATOR must agree on the order username,
 * name, chatType, unLookNumber, lastMessage, time, because Parcel stores no field names.
 */
package com.am.shitan.entity.xmppbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One conversation of the message list: the peer (username, name), chatType 0 for one-to-one,
 * how many received messages are unread, the last message and its time. Passed in the
 * new-message broadcast as the Parcelable extra "newdialogue".
 */
public class Dialogue implements Parcelable {
    private String username;
    private String name;
    /**
     * username and chatType have no getters but are still parcelled, so they survive the
     * broadcast.
     */
    private int chatType;
    private int unLookNumber;
    private String lastMessage;
    private String time;

    /**
     * time is not a constructor argument, so it stays null until setTime is called; writeString
     * accepts that null.
     */
    public Dialogue(String username, String name, int chatType, int unLookNumber, String lastMessage) {
        this.username = username;
        this.name = name;
        this.chatType = chatType;
        this.unLookNumber = unLookNumber;
        this.lastMessage = lastMessage;
    }

    public String getName() {
        return name;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Integer getUnLookNumber() {
        return unLookNumber;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(name);
        dest.writeInt(chatType);
        dest.writeInt(unLookNumber);
        dest.writeString(lastMessage);
        dest.writeString(time);
    }

    public static final Creator<Dialogue> CREATOR = new Creator<Dialogue>() {
        @Override
        public Dialogue createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads take username, name,
            // chatType, unLookNumber and lastMessage in the order they were written; time is read
            // after them, matching its last place in writeToParcel.
            Dialogue dialogue = new Dialogue(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readString());
            dialogue.time = in.readString();
            return dialogue;
        }

        @Override
        public Dialogue[] newArray(int size) {
            return new Dialogue[size];
        }
    };
}
