/*
 * Describes the diagnosis product in progress: name, title, remaining time and image address, all
 * read-only strings.
 */
package com.rensator.android.app.http.model.response;

/**
 * 正在参与的诊断商品
 */
public class DiagnosisDescribeRes {
    private String name;
    private String title;
    /**
     * Remaining time is kept as text and shown as given.
     */
    private String surplusTime;
    private String imgUrlAvailable;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public String getImgUrlAvailable() {
        return imgUrlAvailable;
    }
}
