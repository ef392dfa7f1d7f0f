/* Stand-in for the chat SDK's plain result: code "1" is success, data carries the status. */
package com.sobot.chat.api.model;

public class CommonModel {
    private String code;
    private CommonModelBase data;

    public CommonModel(String code, CommonModelBase data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public CommonModelBase getData() {
        return data;
    }
}
