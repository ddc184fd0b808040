/*
 * Pairs an icon URL with a user id, both Strings; with only the implicit no-arg constructor, both
 * start null until set.
 */
package com.am.shitan.entity;

public class UpdateIcon {

        private String  icoUrl;
        private String  userId;

        public String getIcoUrl() {
                return icoUrl;
        }

        public void setIcoUrl(String icoUrl) {
                this.icoUrl = icoUrl;
        }

        public String getUserId() {
                return userId;
        }

        public void setUserId(String userId) {
                this.userId = userId;
        }
}
