/*
 * Gives the result of a one-click application: a status string and a long submit time that reads 0
 * if unset.
 */
package com.rensator.android.app.http.model.response;

/**
 * 一键申请的提交结果：状态与提交时刻（毫秒）。
 */
public class PostLoanRes {
    private String status;
    private long submitTime;

    public String getStatus() {
        return status;
    }

    public long getSubmitTime() {
        return submitTime;
    }
}
