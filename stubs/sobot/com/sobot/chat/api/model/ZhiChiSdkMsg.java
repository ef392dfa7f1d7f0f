/* Stand-in for the chat SDK's stored message body: how a history message carries its answer. */
package com.sobot.chat.api.model;

public class ZhiChiSdkMsg {
    private ZhiChiReplyAnswer answer;
    private String[] sugguestions;
    private String stripe;
    private String answerType;

    public ZhiChiSdkMsg(ZhiChiReplyAnswer answer, String[] sugguestions, String stripe, String answerType) {
        this.answer = answer;
        this.sugguestions = sugguestions;
        this.stripe = stripe;
        this.answerType = answerType;
    }

    public ZhiChiReplyAnswer getAnswer() {
        return answer;
    }

    public String[] getSugguestions() {
        return sugguestions;
    }

    public String getStripe() {
        return stripe;
    }

    public String getAnswerType() {
        return answerType;
    }
}
