/*
 * Mutable row model: server fields and list UI state sit side by side. Every field but videoId has
 * both a getter and a setter, so the list can change them in place; videoId can be set but not
 * read back through this class.
 */
package com.am.shitan.entity;

/**
 * A top-level comment on a video. isPraise is "1" when the user liked it; translate holds its
 * translation once asked for. groupBtnState, currentPage and expand are the comment list's own
 * state for the comment's replies.
 */
public class VideoComment {
    /**
     * id is boxed, so it can be null, and comparing two ids with == compares Integer references
     * rather than values outside the -128 to 127 cache.
     */
    private Integer id;
    private Integer videoId;
    private Integer userId;
    private String nickName;
    private String icoUrl;
    private String comment;
    private String createtime;
    /**
     * The counts are boxed and may be null; incrementing them with ++ or unboxing them to int
     * would throw in that case.
     */
    private Integer praiseCount;
    private Integer commentCount;
    private String isPraise;
    /**
     * Null until setTranslate is called; the original comment text is kept unchanged alongside it.
     */
    private String translate;
    /**
     * These three are primitives, so a freshly built comment reads groupBtnState 0, currentPage 0
     * and expand false until the list sets them; none of them is range-checked here.
     */
    private int groupBtnState;
    private int currentPage;
    private boolean expand;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public int getGroupBtnState() {
        return groupBtnState;
    }

    public void setGroupBtnState(int groupBtnState) {
        this.groupBtnState = groupBtnState;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
