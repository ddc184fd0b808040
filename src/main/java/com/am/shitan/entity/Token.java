/*
 * Carries imPwd and sing as Strings and ai as an int, through plain getters and setters. Because
 * ai is primitive it reads 0 when never set, while the two Strings read null.
 */
package com.am.shitan.entity;

public class Token {
        private  String imPwd;
        private  int ai ;
        private  String sing ;


        public String getImPwd() {
                return imPwd;
        }

        public void setImPwd(String imPwd) {
                this.imPwd = imPwd;
        }

        public int getAi() {
                return ai;
        }

        public void setAi(int ai) {
                this.ai = ai;
        }

        public String getSing() {
                return sing;
        }

        public void setSing(String sing) {
                this.sing = sing;
        }
}
