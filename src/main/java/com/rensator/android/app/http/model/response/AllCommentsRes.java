/*
 * Holds one comment entry as plain mutable state: the text and its id, the sender and parent
 * sender, the send time, a favor count and favor flag, plus a position and two nesting flags that
 * are set only through setters. No method computes anything. Each getter returns its field as last
 * set, so unset strings and commentId read as null, numbers as 0 and flags as false.
 */
package com.rensator.android.app.http.model.response;

/**
 * [评论项]
 */

public class AllCommentsRes {
    private String comment;
    /**
     * Boxed Long, so it stays null until set; unboxing getCommentId() into a long while it is
     * unset throws NullPointerException.
     */
    private Long commentId;
    private String headImagUrl;

    /**
     * Read and written through isIsFavor and setIsFavor, not isFavor.
     */
    private boolean isFavor;
    private String parentSender;
    /**
     * Primitive long, so an unset time reads as 0 rather than null.
     */
    private long sendTime;
    private String sender;
    private String senderRefId;
    private  int totalFavor;
    /**
     * Read with isHaveSecond() and written with setHaveSecond(); it is a separate flag from
     * isSecond below, and neither is derived from the other.
     */
    private  boolean isHaveSecond;

    public boolean isHaveSecond() {
        return isHaveSecond;
    }

    public void setHaveSecond(boolean haveSecond) {
        isHaveSecond = haveSecond;
    }

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private boolean isSecond;

    public boolean isSecond() {
        return isSecond;
    }

    public void setSecond(boolean second) {
        isSecond = second;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public String getHeadImagUrl() {
        return headImagUrl;
    }

    public void setHeadImagUrl(String headImagUrl) {
        this.headImagUrl = headImagUrl;
    }

    public boolean isIsFavor() {
        return isFavor;
    }

    public void setIsFavor(boolean isFavor) {
        this.isFavor = isFavor;
    }

    public String getParentSender() {
        return parentSender;
    }

    public void setParentSender(String parentSender) {
        this.parentSender = parentSender;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderRefId() {
        return senderRefId;
    }

    public void setSenderRefId(String senderRefId) {
        this.senderRefId = senderRefId;
    }

    public int getTotalFavor() {
        return totalFavor;
    }

    public void setTotalFavor(int totalFavor) {
        this.totalFavor = totalFavor;
    }


}
