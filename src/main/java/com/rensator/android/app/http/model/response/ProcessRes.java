/*
 * Reports the progress of a certification flow as an int value and a url, both read-only.
 */
package com.rensator.android.app.http.model.response;

/**
 * 认证流程进度：value 达到 4 表示已填写完。
 */
public class ProcessRes {
    private int value;
    private String url;

    public int getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }
}
