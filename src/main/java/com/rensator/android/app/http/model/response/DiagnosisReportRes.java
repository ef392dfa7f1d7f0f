/*
 * Describes one credit report: name, creation time, type, status and url, all read-only.
 */
package com.rensator.android.app.http.model.response;

/**
 * 信用报告：created 为创建时刻（毫秒），status 为 "done" 时可查看 url。
 */
public class DiagnosisReportRes {
    private String name;
    /**
     * Milliseconds in a long; it reads 0 if nothing fills it, which formats as the epoch start.
     */
    private long created;
    private String type;
    private String status;
    private String url;

    public String getName() {
        return name;
    }

    public long getCreated() {
        return created;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
