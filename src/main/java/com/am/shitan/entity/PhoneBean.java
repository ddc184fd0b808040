/*
 * Wraps one phone string set at construction; there is no getter, so toString, giving
 * PhoneBean{phone='123'} for "123", is the only way to read it.
 */
package com.am.shitan.entity;

public class PhoneBean {
        private String phone;

        public PhoneBean( String phone) {
                this.phone = phone;
        }

        @Override
        public String toString() {
                return "PhoneBean{" +
                        "phone='" + phone + '\'' +
                        '}';
        }
}
