/*
 * Holds one sgin string set by the sole constructor; no no-arg constructor exists, so a value must
 * be supplied.
 */
package com.am.shitan.entity;

public class UpdateSign {
        private  String sgin;

        public UpdateSign(String sgin){
                this.sgin=sgin;
        }


        public String getSgin() {
                return sgin;
        }

        public void setSgin(String sgin) {
                this.sgin = sgin;
        }
}
