/*
 * Reports diagnosis progress as a status string and a submit time.
 */
package com.rensator.android.app.http.model.response;

/**
 * 诊断进度：status 为 "NotSubmit"、"Unknown" 等，submitTime 为提交时刻（毫秒）。
 */
public class DiagnosisProcessRes {
    private String status;
    /**
     * A long, so it reads 0 when absent.
     */
    private long submitTime;

    public String getStatus() {
        return status;
    }

    public long getSubmitTime() {
        return submitTime;
    }
}
