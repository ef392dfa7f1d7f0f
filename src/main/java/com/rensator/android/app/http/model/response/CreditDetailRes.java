/*
 * Describes a credit evaluation product: name, description, tip, feature list, valid period, price
 * and two flags, all read-only.
 */
package com.rensator.android.app.http.model.response;

import java.util.List;

/**
 * 信用评估商品详情：tip 用 "#" 分成普通与高亮两段。
 */
public class CreditDetailRes {
    private String name;
    private String description;
    /**
     * Split on "#" by its reader; a tip with no "#" yields a single piece.
     */
    private String tip;
    private List<String> features;
    private String validPeriod;
    private double price;
    private boolean submitted;
    private boolean isBought;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTip() {
        return tip;
    }

    public List<String> getFeatures() {
        return features;
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Named getSubmitted rather than isSubmitted, while the getter for isBought is isIsBought.
     */
    public boolean getSubmitted() {
        return submitted;
    }

    public boolean isIsBought() {
        return isBought;
    }
}
