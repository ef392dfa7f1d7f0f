/* Stand-in for the chat SDK's plain result data: a status and a message text. */
package com.sobot.chat.api.model;

public class CommonModelBase {
    private String status;
    private String msg;

    public CommonModelBase(String status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "CommonModelBase{status=" + status + ", msg=" + msg + "}";
    }
}
