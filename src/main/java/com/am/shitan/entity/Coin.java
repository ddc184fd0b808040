package com.am.shitan.entity;

/**
 * One coin package on sale: val coins for price yuan.
 */
public class Coin {
    private int id;
    private double price;
    private double val;

    public int getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public double getVal() {
        return val;
    }
}
