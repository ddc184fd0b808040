package com.am.shitan.entity;

/**
 * The customer-service contacts: a WeChat id and a phone number.
 */
public class ServiceWechat {
    private String wechatNum;
    private String phone;

    public String getWechatNum() {
        return wechatNum;
    }

    public String getPhone() {
        return phone;
    }
}
