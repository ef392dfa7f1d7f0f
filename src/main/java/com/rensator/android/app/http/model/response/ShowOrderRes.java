/*
 * Holds one home-page showcase entry, read only through getters. The class has no setters and no
 * constructor, so every value comes from whatever fills the object. The display rules for created,
 * score and status are in the class comment below.
 */
package com.rensator.android.app.http.model.response;

/**
 * 首页晒单：created 为毫秒，score 为十分制（星级取一半），status 为 1 表示审核通过。
 */
public class ShowOrderRes {
    private String nickName;
    private String headImgUrl;
    private String goodsName;
    private String channelName;
    private String channelImgUrl;
    private String comment;
    /**
     * Ten-point score; for example, 9 shows as 4.5 stars.
     */
    private float score;
    private long created;
    private int amount;
    private int days;
    /**
     * Only the value 1 counts as approved, so 0 or any other value does not.
     */
    private int status;
    private String noticeText;

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelImgUrl() {
        return channelImgUrl;
    }

    public String getComment() {
        return comment;
    }

    public float getScore() {
        return score;
    }

    public long getCreated() {
        return created;
    }

    public int getAmount() {
        return amount;
    }

    public int getDays() {
        return days;
    }

    public int getStatus() {
        return status;
    }

    public String getNoticeText() {
        return noticeText;
    }
}
