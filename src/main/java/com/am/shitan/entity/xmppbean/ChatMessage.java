package com.am.shitan.entity.xmppbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the chat screen. Its item type picks the layout: 1 sent by the user, 2 received
 * (both with the sender name, text and avatar head), 3 a time divider holding only the time.
 * Passed in the new-message broadcast as the Parcelable extra "newmessage".
 */
public class ChatMessage implements Parcelable, MultiItemEntity {
    private String name;
    private String text;
    private String head;
    private String time;
    private int itemType;

    public ChatMessage(String time, int itemType) {
        this.time = time;
        this.itemType = itemType;
    }

    public ChatMessage(String name, String text, String head, int itemType) {
        this.name = name;
        this.text = text;
        this.head = head;
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public int getItemType() {
        return itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(text);
        dest.writeString(head);
        dest.writeString(time);
        dest.writeInt(itemType);
    }

    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            ChatMessage message = new ChatMessage(in.readString(), in.readString(), in.readString(), 0);
            message.time = in.readString();
            message.itemType = in.readInt();
            return message;
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };
}
