package com.am.shitan.entity;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A video (or, with proType "2", an image post) with its author and the user's relation to it.
 * Passed as the Serializable extra "video_info" and posted on EventBus when liked. Flags are 0/1:
 * isParise liked, isAttention author followed, lockType locked, isUnlock bought, isLookExp may
 * preview 15 s, isMaterial may be downloaded; musicId / musicName / musicCoverUrl / musicUrl the music it was shot
 * to; originalVideoId the video it follows; price is the unlock price in coins. expand,
 * isuuseOrlove and addOrsubtract are the app's own: comment list expanded, and which like list
 * (issued 0 / liked 1) gains (1) or loses (-1) the video.
 */
public class VideoInfo implements Serializable {
    private Integer id;
    private Integer createBy;
    private String nickName;
    private String iconUrl;
    private Integer willNumber;
    private String url;
    private String coverUrl;
    private String text;
    private String createtime;
    private Integer pariseCount;
    private Integer commentCount;
    private Integer lookCount;
    private Integer isParise;
    private Integer isAttention;
    private Integer lockType;
    private Integer isUnlock;
    private Integer isLookExp;
    private Integer isMaterial;
    private Double price;
    private String proType;
    private String aspectRatio;
    private List<ImgListBean> imgList;
    private List<CommentListBean> commentList;
    private Integer musicId;
    private String musicName;
    private String musicCoverUrl;
    private String musicUrl;
    private Integer originalVideoId;
    private boolean expand;
    private int isuuseOrlove;
    private int addOrsubtract;

    public Integer getId() {
        return id;
    }

    public Integer getCreateBy() {
        return createBy;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Integer getWillNumber() {
        return willNumber;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getText() {
        return text;
    }

    public String getCreatetime() {
        return createtime;
    }

    public Integer getPariseCount() {
        return pariseCount;
    }

    public void setPariseCount(Integer pariseCount) {
        this.pariseCount = pariseCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getLookCount() {
        return lookCount;
    }

    public Integer getIsParise() {
        return isParise;
    }

    public void setIsParise(Integer isParise) {
        this.isParise = isParise;
    }

    public Integer getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(Integer isAttention) {
        this.isAttention = isAttention;
    }

    public Integer getLockType() {
        return lockType;
    }

    public Integer getIsUnlock() {
        return isUnlock;
    }

    public void setIsUnlock(Integer isUnlock) {
        this.isUnlock = isUnlock;
    }

    public Integer getIsLookExp() {
        return isLookExp;
    }

    public Integer getIsMaterial() {
        return isMaterial;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getProType() {
        return proType;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public Integer getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getMusicCoverUrl() {
        return musicCoverUrl;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public Integer getOriginalVideoId() {
        return originalVideoId;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public int getIsuuseOrlove() {
        return isuuseOrlove;
    }

    public void setIsuuseOrlove(int isuuseOrlove) {
        this.isuuseOrlove = isuuseOrlove;
    }

    public int getAddOrsubtract() {
        return addOrsubtract;
    }

    public void setAddOrsubtract(int addOrsubtract) {
        this.addOrsubtract = addOrsubtract;
    }

    /**
     * One comment shown under an image post: nickNameX wrote it, to acceptNickName when it is a
     * reply.
     */
    public static class CommentListBean implements Serializable {
        private String nickNameX;
        private String acceptNickName;
        private String comment;

        public String getNickNameX() {
            return nickNameX;
        }

        public String getAcceptNickName() {
            return acceptNickName;
        }

        public String getComment() {
            return comment;
        }
    }

    /**
     * One image of an image post; aspectRatio is its height / width as text.
     */
    public static class ImgListBean implements Serializable, IThumbViewInfo {
        private String url;
        private String aspectRatio;

        public ImgListBean(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public String getAspectRatio() {
            return aspectRatio;
        }
    }
}
