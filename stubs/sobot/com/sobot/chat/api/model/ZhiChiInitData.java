/* Stand-in for the chat SDK's session data from init. Types: 1 robot only, 2 agent only,
 * 3 robot first, 4 agent first. Ustatus -2 means an earlier conversation is kept (same cid). */
package com.sobot.chat.api.model;

public class ZhiChiInitData {
    private String type;
    private String uid;
    private String cid;
    /**
     * This stub has no setters for msgFlag or isblack, so every init reports msgFlag 0 and isblack
     * "0". The SDK fills both from the service's init response.
     */
    private int msgFlag;
    private int ustatus;
    private String isblack = "0";
    private String color;
    private String robotName;
    private String robotLogo;
    private String robotHelloWord;
    private String robotCommentTitle;
    private String manualCommentTitle;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The visitor id the service gave this user. */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /** 0: leaving a message is not offered. */
    public int getMsgFlag() {
        return msgFlag;
    }

    public int getUstatus() {
        return ustatus;
    }

    public void setUstatus(int ustatus) {
        this.ustatus = ustatus;
    }

    public String getIsblack() {
        return isblack;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getRobotName() {
        return robotName;
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }

    public String getRobotLogo() {
        return robotLogo;
    }

    public void setRobotLogo(String robotLogo) {
        this.robotLogo = robotLogo;
    }

    public String getRobotHelloWord() {
        return robotHelloWord;
    }

    public void setRobotHelloWord(String robotHelloWord) {
        this.robotHelloWord = robotHelloWord;
    }

    public String getRobotCommentTitle() {
        return robotCommentTitle;
    }

    public void setRobotCommentTitle(String robotCommentTitle) {
        this.robotCommentTitle = robotCommentTitle;
    }

    public String getManualCommentTitle() {
        return manualCommentTitle;
    }

    public void setManualCommentTitle(String manualCommentTitle) {
        this.manualCommentTitle = manualCommentTitle;
    }
}
