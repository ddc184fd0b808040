package com.am.shitan.entity;

/**
 * A user's income in yuan: what can be withdrawn now and the total ever earned.
 */
public class Income {
    private double incomeNow;
    private double incomeTotal;

    public double getIncomeNow() {
        return incomeNow;
    }

    public double getIncomeTotal() {
        return incomeTotal;
    }
}
