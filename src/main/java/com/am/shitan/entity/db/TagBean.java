package com.am.shitan.entity.db;

/**
 * A user mentioned (@) in a video's text, as the text parser hands it to a click listener.
 */
public class TagBean {
    private String userId;

    public TagBean(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
