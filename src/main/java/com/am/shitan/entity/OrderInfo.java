package com.am.shitan.entity;

/**
 * A signed order string for the Alipay app.
 */
public class OrderInfo {
    private String orderString;

    public String getOrderString() {
        return orderString;
    }
}
