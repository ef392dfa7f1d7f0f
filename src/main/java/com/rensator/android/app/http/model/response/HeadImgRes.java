/*
 * Holds a user's head image URL, nickname, ref id, an order count and WeChat binding state, each
 * as a plain field with a getter and setter. No method derives one value from another.
 */
package com.rensator.android.app.http.model.response;

public class HeadImgRes {
    private String headimgUrl;
    private String nickname;
    private String userRefId;
    /**
     * Primitive int, so it reads as 0 until set rather than null.
     */
    private int orderNum;
    private String bindWeChatUrl;
    /**
     * Stored separately from bindWeChatUrl; setting the URL does not change this flag.
     */
    private boolean bindWeChat;

    public String getHeadimgUrl() {
        return headimgUrl;
    }

    public void setHeadimgUrl(String headimgUrl) {
        this.headimgUrl = headimgUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserRefId() {
        return userRefId;
    }

    public void setUserRefId(String userRefId) {
        this.userRefId = userRefId;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getBindWeChatUrl() {
        return bindWeChatUrl;
    }

    public void setBindWeChatUrl(String bindWeChatUrl) {
        this.bindWeChatUrl = bindWeChatUrl;
    }

    public boolean isBindWeChat() {
        return bindWeChat;
    }

    public void setBindWeChat(boolean bindWeChat) {
        this.bindWeChat = bindWeChat;
    }
}
