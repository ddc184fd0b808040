/*
 * Carries the fields of one payment order: the paying user, channel, price, order type and status,
 * VIP period, redperson fields, coin amounts, and display names and icons. It is a plain mutable
 * bean in which every setter stores its argument unchanged and no field depends on another.
 * Primitive fields (userId, price, coinId, orderStatus, coin, coinShare) read 0 or 0.0 when never
 * set, while String and Object fields read null.
 */
package com.am.shitan.entity;

public class ServerPayResult {

        /**
         * The order id is a String while userId is an int, so the two ids are of different types
         * and must not be mixed.
         */
        private String id;
        private int userId;
        private String channel;
        /**
         * price, coin and coinShare are doubles, so binary floating point applies: adding 0.1 ten
         * times gives 0.9999999999999999, not 1.0, and exact money comparisons need rounding or a
         * tolerance.
         */
        private double price;
        /**
         * orderType is free text; setOrderType does not limit it to the values listed in the
         * comment, so code branching on it needs a default case.
         */
        private String orderType;//vip/coins/rewardCoin/rewardRmb
        /**
         * vipStartTime, vipEndTime and the redperson fields are Object, so any type may be stored;
         * they are null until set and need an instanceof check before a cast.
         */
        private Object vipStartTime;
        private Object vipEndTime;
        private Object redpersonId;
        private int coinId;
        /**
         * orderStatus is a primitive int, so an order whose status was never set reads 0, the same
         * as one whose status was stored as 0.
         */
        private int orderStatus;
        private Object backUrl;
        private String payNum;
        private String createtime;
        private String userIcon;
        private String userName;
        private Object redpersonIcon;
        private Object redpersonName;
        private double coin;
        private double coinShare;

        public String getId() {
                return id;
        }

        public void setId(String id) {
                this.id = id;
        }

        public int getUserId() {
                return userId;
        }

        public void setUserId(int userId) {
                this.userId = userId;
        }

        public String getChannel() {
                return channel;
        }

        public void setChannel(String channel) {
                this.channel = channel;
        }

        public double getPrice() {
                return price;
        }

        public void setPrice(double price) {
                this.price = price;
        }

        public String getOrderType() {
                return orderType;
        }

        public void setOrderType(String orderType) {
                this.orderType = orderType;
        }

        public Object getVipStartTime() {
                return vipStartTime;
        }

        public void setVipStartTime(Object vipStartTime) {
                this.vipStartTime = vipStartTime;
        }

        public Object getVipEndTime() {
                return vipEndTime;
        }

        public void setVipEndTime(Object vipEndTime) {
                this.vipEndTime = vipEndTime;
        }

        public Object getRedpersonId() {
                return redpersonId;
        }

        public void setRedpersonId(Object redpersonId) {
                this.redpersonId = redpersonId;
        }

        public int getCoinId() {
                return coinId;
        }

        public void setCoinId(int coinId) {
                this.coinId = coinId;
        }

        public int getOrderStatus() {
                return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
        }

        public Object getBackUrl() {
                return backUrl;
        }

        public void setBackUrl(Object backUrl) {
                this.backUrl = backUrl;
        }

        public String getPayNum() {
                return payNum;
        }

        public void setPayNum(String payNum) {
                this.payNum = payNum;
        }

        public String getCreatetime() {
                return createtime;
        }

        public void setCreatetime(String createtime) {
                this.createtime = createtime;
        }

        public String getUserIcon() {
                return userIcon;
        }

        public void setUserIcon(String userIcon) {
                this.userIcon = userIcon;
        }

        public String getUserName() {
                return userName;
        }

        public void setUserName(String userName) {
                this.userName = userName;
        }

        public Object getRedpersonIcon() {
                return redpersonIcon;
        }

        public void setRedpersonIcon(Object redpersonIcon) {
                this.redpersonIcon = redpersonIcon;
        }

        public Object getRedpersonName() {
                return redpersonName;
        }

        public void setRedpersonName(Object redpersonName) {
                this.redpersonName = redpersonName;
        }

        public double getCoin() {
                return coin;
        }

        public void setCoin(double coin) {
                this.coin = coin;
        }

        public double getCoinShare() {
                return coinShare;
        }

        public void setCoinShare(double coinShare) {
                this.coinShare = coinShare;
        }
}
