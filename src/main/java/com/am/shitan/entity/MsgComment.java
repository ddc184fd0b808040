/*
 * Holds one notification row as received: it has only getters, with no setters or constructor
 * arguments, so nothing in the app changes its values. The Integer fields are boxed and may be
 * null, so unboxing a getter's result straight into an int throws NullPointerException when the
 * value is absent.
 */
package com.am.shitan.entity;

/**
 * One comment notification: a comment on the user's video, or, when secondId is set, a reply
 * (secondType 0 to a comment, otherwise to a reply) in the second* fields. Same shape as
 * MsgPraise.
 */
public class MsgComment {
    private String userNickName;
    private String userIcoUrl;
    private Integer createby;
    private Integer userId;
    private Integer videoId;
    private Integer commentId;
    private Integer isPraise;
    private Integer praiseCount;
    private Integer commentCount;
    private String comment;
    /**
     * Times are kept as the text received; nothing here parses them.
     */
    private String createtime;
    private String videoCoverUrl;
    /**
     * This is null for a plain comment; check it before relying on any second* field, since those
     * describe only replies.
     */
    private Integer secondId;
    private String secondUserNickName;
    private String secondUserIcoUrl;
    private String secondComment;
    private String secondCreatetime;
    private Integer senondUserId;
    /**
     * secondType is boxed, so use a null check or equals(0) rather than unboxing it to test for a
     * reply to a comment.
     */
    private Integer secondType;

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserIcoUrl() {
        return userIcoUrl;
    }

    public Integer getCreateby() {
        return createby;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public Integer getIsPraise() {
        return isPraise;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public String getComment() {
        return comment;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public Integer getSecondId() {
        return secondId;
    }

    public String getSecondUserNickName() {
        return secondUserNickName;
    }

    public String getSecondUserIcoUrl() {
        return secondUserIcoUrl;
    }

    public String getSecondComment() {
        return secondComment;
    }

    public String getSecondCreatetime() {
        return secondCreatetime;
    }

    public Integer getSenondUserId() {
        return senondUserId;
    }

    public Integer getSecondType() {
        return secondType;
    }
}
