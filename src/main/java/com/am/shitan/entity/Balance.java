package com.am.shitan.entity;

/**
 * EventBus event: the income balance left after a withdrawal, for the wallet screen.
 */
public class Balance {
    private double b;

    public Balance(double b) {
        this.b = b;
    }

    public double getB() {
        return b;
    }
}
