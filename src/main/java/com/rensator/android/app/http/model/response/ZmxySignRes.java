/*
 * Holds one signing response as six strings with getters only. appId, scene, params and sign go
 * together as the SDK's input, and status decides whether they are read at all.
 */
package com.rensator.android.app.http.model.response;

/**
 * 认证 SDK 的签名参数；status 为 "FAILURE" 时只读 msg。
 */
public class ZmxySignRes {
    private String status;
    private String msg;
    private String appId;
    private String scene;
    private String params;
    private String sign;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getAppId() {
        return appId;
    }

    public String getScene() {
        return scene;
    }

    public String getParams() {
        return params;
    }

    public String getSign() {
        return sign;
    }
}
