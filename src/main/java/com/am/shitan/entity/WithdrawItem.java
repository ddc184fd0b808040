package com.am.shitan.entity;

/**
 * One withdrawal: when, to which Alipay account, how much, and whether it was paid (isPay 1).
 */
public class WithdrawItem {
    private String createtime;
    private String aliNum;
    private int isPay;
    private String price;

    public String getCreatetime() {
        return createtime;
    }

    public String getAliNum() {
        return aliNum;
    }

    public int getIsPay() {
        return isPay;
    }

    public String getPrice() {
        return price;
    }
}
