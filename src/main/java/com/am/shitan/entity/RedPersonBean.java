/*
 * Nothing in the class assigns its fields, so id reads 0 and the strings stay null until a
 * deserializer fills them.
 */
package com.am.shitan.entity;

/**
 * One influencer in the recommended list.
 */
public class RedPersonBean {
    private int id;
    private String nickName;
    private String icoUrl;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcoUrl() {
        return icoUrl;
    }
}
