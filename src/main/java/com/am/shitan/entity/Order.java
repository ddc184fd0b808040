package com.am.shitan.entity;

/**
 * A coin order just made on the server.
 */
public class Order {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
