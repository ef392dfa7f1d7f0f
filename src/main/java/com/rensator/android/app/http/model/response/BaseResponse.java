/*
 * Wraps a server result as three strings, code, msg and data, exposed only through getters;
 * because code is a String, the success check is a text comparison.
 */
package com.rensator.android.app.http.model.response;

/**
 * 通用结果：code 为 "0" 表示成功，否则 msg 是给用户看的说明；data 带回登录所得的令牌等文本。
 */
public class BaseResponse {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
