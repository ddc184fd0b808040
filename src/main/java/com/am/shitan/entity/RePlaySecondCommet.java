package com.am.shitan.entity;

/**
 * A reply under a video comment: userId/userNickName wrote it to receiveId/receiveNickName;
 * commentId is the id to answer it with. translate holds its translation once asked for; on_off
 * is the comment list's own state for the row.
 */
public class RePlaySecondCommet {
    private Integer id;
    private Integer commentId;
    private Integer userId;
    private String userNickName;
    private Integer receiveId;
    private String receiveNickName;
    private String comment;
    private String createtime;
    private String translate;
    private int on_off;

    public Integer getId() {
        return id;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public Integer getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(Integer receiveId) {
        this.receiveId = receiveId;
    }

    public String getReceiveNickName() {
        return receiveNickName;
    }

    public void setReceiveNickName(String receiveNickName) {
        this.receiveNickName = receiveNickName;
    }

    public String getComment() {
        return comment;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public int getOn_off() {
        return on_off;
    }

    public void setOn_off(int on_off) {
        this.on_off = on_off;
    }
}
