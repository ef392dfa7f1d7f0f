/*
 * Holds the params string and sign that the certification SDK returned, each set separately.
 */
package com.rensator.android.app.http.model.request;

/**
 * 认证 SDK 返回的参数与签名
 */
public class ZmxyParam {
    private String params;
    private String sign;

    public void setParams(String params) {
        this.params = params;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
