/*
 * Describes one life-service entry: a key, a free flag, a title and a description, all read-only.
 */
package com.rensator.android.app.http.model.response;

/**
 * 生活服务项：key 为 "CreditDiagnosis"、"CreditReport" 或 "RecommendLoan"。
 */
public class ServiceRes {
    private String key;
    private boolean isFree;
    private String title;
    private String description;

    public String getKey() {
        return key;
    }

    /**
     * Here the getter is isFree, not isIsFree as in other classes; it reads false when absent.
     */
    public boolean isFree() {
        return isFree;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
