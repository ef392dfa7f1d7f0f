/* Stand-in for the chat SDK's init result: code "1" is success, data describes the session. */
package com.sobot.chat.api.model;

public class ZhiChiInitModel {
    private String code;
    private ZhiChiInitData data;

    public ZhiChiInitModel(String code, ZhiChiInitData data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public ZhiChiInitData getData() {
        return data;
    }
}
