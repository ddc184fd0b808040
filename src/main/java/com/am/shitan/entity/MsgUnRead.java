/*
 * Groups three unread counters for system, video praise and video message entries, each an Integer
 * that is null until set. Adding them into a total needs a null check on each one, because
 * unboxing a null throws NullPointerException.
 */
package com.am.shitan.entity;

public class MsgUnRead {
        private Integer systemMsgCount;
        private Integer videoPraiseCount;
        private Integer videoMessageCount;

        public Integer getSystemMsgCount() {
                return systemMsgCount;
        }

        public void setSystemMsgCount(Integer systemMsgCount) {
                this.systemMsgCount = systemMsgCount;
        }

        public Integer getVideoPraiseCount() {
                return videoPraiseCount;
        }

        public void setVideoPraiseCount(Integer videoPraiseCount) {
                this.videoPraiseCount = videoPraiseCount;
        }

        public Integer getVideoMessageCount() {
                return videoMessageCount;
        }

        public void setVideoMessageCount(Integer videoMessageCount) {
                this.videoMessageCount = videoMessageCount;
        }
}
