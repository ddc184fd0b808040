/*
 * Carries one system message: the user and video it shows, a type code, a read flag, two amounts,
 * and another person's name and id. Every field is a wrapper or String type that stays null until
 * set, and no setter checks its input.
 */
package com.am.shitan.entity;

public class MsgSystem {
        private String userNickName;
        private String userIcoUrl;
        private String createtime;

        private String videoCoverUrl;

        private Integer videoId;

        /**
         * sysType is a String, so the codes in its comment must be compared as text, for example
         * "2".equals(sysType), not against the number 2.
         */
        private String sysType;//系统类型 1 新粉    2 充值成功   3 藏品系统  4 提现结果  5 alipay   6 rewardCoin   7 rewardRmb 8 vip

        /**
         * readed is an Integer, so an unset value is null, neither 0 nor 1; a test written as
         * readed == 0 throws NullPointerException in that case.
         */
        private  Integer readed;//是否已读  0未读  1 已读

        /**
         * price and val are Doubles that read null until set, and nothing in this class ties
         * either one to a particular sysType.
         */
        private Double price;

        private Double val;

        private String redPersonNickName;

        private Integer redPersonId;

        public String getRedPersonNickName() {
                return redPersonNickName;
        }

        public void setRedPersonNickName(String redPersonNickName) {
                this.redPersonNickName = redPersonNickName;
        }

        public Integer getRedPersonId() {
                return redPersonId;
        }

        public void setRedPersonId(Integer redPersonId) {
                this.redPersonId = redPersonId;
        }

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

        public Double getPrice() {
                return price;
        }

        public void setPrice(Double price) {
                this.price = price;
        }

        public Double getVal() {
                return val;
        }

        public void setVal(Double val) {
                this.val = val;
        }

        public String getSysType() {
                return sysType;
        }

        public void setSysType(String sysType) {
                this.sysType = sysType;
        }

        public Integer getReaded() {
                return readed;
        }

        public void setReaded(Integer readed) {
                this.readed = readed;
        }

        public String getCreatetime() {
                return createtime;
        }

        public void setCreatetime(String createtime) {
                this.createtime = createtime;
        }
}
