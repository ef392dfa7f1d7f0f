/* Stand-in for the chat SDK's message content: type ("0" text, "1" image, "2" voice) and text. */
package com.sobot.chat.api.model;

public class ZhiChiReplyAnswer {
    private String msgType;
    private String msg;
    private boolean hasGreyBackColor;
    private int remindType;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setHasGreyBackColor(boolean hasGreyBackColor) {
        this.hasGreyBackColor = hasGreyBackColor;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }
}
