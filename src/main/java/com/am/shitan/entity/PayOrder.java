package com.am.shitan.entity;

/**
 * The web page that pays an order.
 */
public class PayOrder {
    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
