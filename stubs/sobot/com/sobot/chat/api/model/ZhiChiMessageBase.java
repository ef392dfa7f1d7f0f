/* Stand-in for the chat SDK's chat message. Sender types: "0" customer, "1" robot, "2" agent,
 * "7" notice, "8" customer voice. Send states: 1 sent, 0 failed, 403 in progress. */
package com.sobot.chat.api.model;

public class ZhiChiMessageBase {
    private String id;
    private String cid;
    private long t;
    private String senderType;
    private String senderName;
    private String senderFace;
    private ZhiChiReplyAnswer answer;
    private ZhiChiSdkMsg sdkMsg;
    private String[] sugguestions;
    private String stripe;
    private String answerType;
    private int sugguestionsFontColor;
    private boolean reconnectCustom;
    private int sendState = 1;
    private int progress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /** Time the service kept the message (ms); history pages go back by it. */
    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getSenderType() {
        return senderType;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderFace(String senderFace) {
        this.senderFace = senderFace;
    }

    public ZhiChiReplyAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(ZhiChiReplyAnswer answer) {
        this.answer = answer;
    }

    /** The stored body of a history message; null for live messages. */
    public ZhiChiSdkMsg getSdkMsg() {
        return sdkMsg;
    }

    public void setSdkMsg(ZhiChiSdkMsg sdkMsg) {
        this.sdkMsg = sdkMsg;
    }

    public String[] getSugguestions() {
        return sugguestions;
    }

    public void setSugguestions(String[] sugguestions) {
        this.sugguestions = sugguestions;
    }

    public void setStripe(String stripe) {
        this.stripe = stripe;
    }

    /** "1" answered from the robot's list; "3" the robot has no answer. */
    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public void setSugguestionsFontColor(int sugguestionsFontColor) {
        this.sugguestionsFontColor = sugguestionsFontColor;
    }

    public void setReconnectCustom(boolean reconnectCustom) {
        this.reconnectCustom = reconnectCustom;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    /** Upload progress in percent while the send state is 403. */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
