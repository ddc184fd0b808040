package com.am.shitan.entity;

import java.io.Serializable;

/**
 * A user picked to be mentioned (@) in a new video's description. Handed back from the friends
 * list as a Serializable extra.
 */
public class Friend implements Serializable {
    private int userId;
    private String nickName;

    public Friend(int userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }
}
