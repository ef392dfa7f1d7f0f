/*
 * Names the client and its version for a version check; both stay null until set.
 */
package com.rensator.android.app.http.model.request;

/**
 * 版本检查
 */
public class VersionParam {
    private String client;
    private String version;

    public void setClient(String client) {
        this.client = client;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
