/*
 * Carries the data of one praise entry: user name and icon, the two user ids, video and comment
 * ids, a praise flag, counts, a time and text, and a second group of second-prefixed fields. Every
 * field starts as null and is filled only through its setter. Nothing here validates values or
 * links the first-level fields to the second-level ones, so callers must keep both groups
 * consistent themselves. Some fields, such as isPraise, secondCreatetime and secondComment, are
 * declared between accessors; their position has no effect on behaviour.
 */
package com.am.shitan.entity;

public class MsgPraise {
        private String userNickName;
        private String userIcoUrl;
        private Integer createby;//发表评论或回复的人的id
        private Integer userId;//对评论点赞的人的id
        private Integer videoId;
        private Integer commentId;

        /**
         * isPraise is declared further down and, as an Integer, reads null until set, so a caller
         * testing it must handle null before comparing it with a number.
         */
        public Integer getIsPraise() {
                return isPraise;
        }

        public void setIsPraise(Integer isPraise) {
                this.isPraise = isPraise;
        }

        private Integer isPraise;
        /**
         * praiseCount and commentCount are wrapper Integers, so an unset count is null rather than
         * 0; unboxing one for arithmetic without a check throws NullPointerException.
         */
        private  Integer praiseCount;
        private  Integer commentCount;

        /**
         * createtime is a plain String with no enforced format, so sorting by it is chronological
         * only if every writer uses the same sortable layout.
         */
        private String createtime;

        private String comment;

        private String videoCoverUrl;

        /**
         * The second-prefixed fields from here to secondType, plus secondCreatetime and
         * secondComment below, form a group separate from the first-level fields and may all stay
         * null while those are set.
         */
        private Integer secondId;

        private Integer secondCommentId;

        private  String secondUserNickName;

        private  String  secondUserIcoUrl;

        private String  secondReceiveNickName;

        /**
         * The getter and setter for senondUserId use the same spelling, so any code that reads
         * this property by name must use that spelling.
         */
        private Integer senondUserId;

        private Integer secondReceiveId;

        /**
         * secondType has no range check; the setter stores any Integer, including null.
         */
        private  Integer  secondType;

        public String getUserIcoUrl() {
                return userIcoUrl;
        }

        public void setUserIcoUrl(String userIcoUrl) {
                this.userIcoUrl = userIcoUrl;
        }

        public String getUserNickName() {
                return userNickName;
        }

        public void setUserNickName(String userNickName) {
                this.userNickName = userNickName;
        }

        public String getVideoCoverUrl() {
                return videoCoverUrl;
        }

        public void setVideoCoverUrl(String videoCoverUrl) {
                this.videoCoverUrl = videoCoverUrl;
        }

        public Integer getVideoId() {
                return videoId;
        }

        public void setVideoId(Integer videoId) {
                this.videoId = videoId;
        }

        public String getCreatetime() {
                return createtime;
        }

        public void setCreatetime(String createtime) {
                this.createtime = createtime;
        }

        public String getComment() {
                return comment;
        }

        public void setComment(String comment) {
                this.comment = comment;
        }

        /**
         * Returns a primitive int, so it unboxes createby and throws NullPointerException if the
         * field was never set; setCreateby takes an int, so through this pair the field cannot be
         * set back to null.
         */
        public int getCreateby() {
                return createby;
        }

        public void setCreateby(int createby) {
                this.createby = createby;
        }

        public Integer getUserId() {
                return userId;
        }

        public void setUserId(Integer userId) {
                this.userId = userId;
        }

        public Integer getCommentId() {
                return commentId;
        }

        public void setCommentId(Integer commentId) {
                this.commentId = commentId;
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

        public String getSecondCreatetime() {
                return secondCreatetime;
        }

        public void setSecondCreatetime(String secondCreatetime) {
                this.secondCreatetime = secondCreatetime;
        }

        public String getSecondComment() {
                return secondComment;
        }

        public void setSecondComment(String secondComment) {
                this.secondComment = secondComment;
        }

        public Integer getSenondUserId() {
                return senondUserId;
        }

        public void setSenondUserId(Integer senondUserId) {
                this.senondUserId = senondUserId;
        }

        public Integer getSecondReceiveId() {
                return secondReceiveId;
        }

        public void setSecondReceiveId(Integer secondReceiveId) {
                this.secondReceiveId = secondReceiveId;
        }

        public Integer getSecondType() {
                return secondType;
        }

        public void setSecondType(Integer secondType) {
                this.secondType = secondType;
        }

        private String secondCreatetime;
        private String secondComment;

        public Integer getSecondId() {
                return secondId;
        }

        public void setSecondId(Integer secondId) {
                this.secondId = secondId;
        }

        public Integer getSecondCommentId() {
                return secondCommentId;
        }

        public void setSecondCommentId(Integer secondCommentId) {
                this.secondCommentId = secondCommentId;
        }

        public String getSecondUserNickName() {
                return secondUserNickName;
        }

        public void setSecondUserNickName(String secondUserNickName) {
                this.secondUserNickName = secondUserNickName;
        }

        public String getSecondUserIcoUrl() {
                return secondUserIcoUrl;
        }

        public void setSecondUserIcoUrl(String secondUserIcoUrl) {
                this.secondUserIcoUrl = secondUserIcoUrl;
        }

        public String getSecondReceiveNickName() {
                return secondReceiveNickName;
        }

        public void setSecondReceiveNickName(String secondReceiveNickName) {
                this.secondReceiveNickName = secondReceiveNickName;
        }
}
