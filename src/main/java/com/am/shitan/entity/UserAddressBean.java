package com.am.shitan.entity;

/**
 * One entry of the phone's address book: a contact's name and phone number.
 */
public class UserAddressBean {
    private String userName;
    private String phone;

    public UserAddressBean(String userName, String phone) {
        this.userName = userName;
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }
}
