/*
 * Describes one top-level comment: its sender and text, id, avatar URL and send time. It also
 * records like state through isFavor and totalFavor, and reply information through childrenNo and
 * isHaveChildren. It has only fields with getters and setters, so the two reply fields are not
 * kept in agreement here; childrenNo can be above 0 while isHaveChildren is false.
 */
package com.rensator.android.app.http.model.comment;

/**
 * 父评论信息
 */
public class FatherBean {
    /**
     * 子评论数量
     */
    private int childrenNo;
    /**
     * As with isFavor, the getter keeps the is prefix while the setter drops it (setHaveChildren).
     */
    private boolean isHaveChildren;
    private String senderRefId;
    private String comment;
    /**
     * Boxed, so an absent id reads as null; sendTime below is a primitive long and reads 0
     * instead.
     */
    private Long commentId;
    private String headImagUrl;
    private boolean isFavor;
    private String parentSender;
    private long sendTime;
    private String sender;
    private int totalFavor;

    public int getChildrenNo() {
        return childrenNo;
    }

    public void setChildrenNo(int childrenNo) {
        this.childrenNo = childrenNo;
    }

    public boolean isHaveChildren() {
        return isHaveChildren;
    }

    public void setHaveChildren(boolean haveChildren) {
        isHaveChildren = haveChildren;
    }

    public String getSenderRefId() {
        return senderRefId;
    }

    public void setSenderRefId(String senderRefId) {
        this.senderRefId = senderRefId;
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

    public boolean isFavor() {
        return isFavor;
    }

    public void setFavor(boolean favor) {
        isFavor = favor;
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

    public int getTotalFavor() {
        return totalFavor;
    }

    public void setTotalFavor(int totalFavor) {
        this.totalFavor = totalFavor;
    }
}
