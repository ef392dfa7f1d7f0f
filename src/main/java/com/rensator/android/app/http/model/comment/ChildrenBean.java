/*
 * Holds one reply under a parent comment: who sent it and to whom, its text, id and avatar URL. It
 * also records its place in the parent's reply list through childrenNo, childrenPositon and
 * isLast. It has plain fields and accessors with no checks, so each value is whatever the caller
 * or deserializer set. The Strings and commentId start null, the ints start at 0, and isLast
 * starts false.
 */
package com.rensator.android.app.http.model.comment;

public class ChildrenBean {
    /**
     * 被评论者 ChildrenBean
     */
    private String senderRefId;
    /**
     * 被评论者别名 ChildrenBean
     */
    private String fatherSenderRefId;
    /**
     * 子评论数量
     */
    private int childrenNo;
    /**
     * 子评论第几条
     */
    private int childrenPositon;
    /**
     * The getter is isLast() and the setter is setLast(), while the field keeps the is prefix.
     */
    private boolean isLast;
    private String comment;
    /**
     * Boxed Long, so an unset id is null and unboxing it to long would throw, unlike the int
     * counts, which default to 0.
     */
    private Long commentId;
    private String headImagUrl;
    private String parentSender;
    private String sender;

    public String getSenderRefId() {
        return senderRefId;
    }

    public void setSenderRefId(String senderRefId) {
        this.senderRefId = senderRefId;
    }

    public String getFatherSenderRefId() {
        return fatherSenderRefId;
    }

    public void setFatherSenderRefId(String fatherSenderRefId) {
        this.fatherSenderRefId = fatherSenderRefId;
    }

    public int getChildrenNo() {
        return childrenNo;
    }

    public void setChildrenNo(int childrenNo) {
        this.childrenNo = childrenNo;
    }

    public int getChildrenPositon() {
        return childrenPositon;
    }

    public void setChildrenPositon(int childrenPositon) {
        this.childrenPositon = childrenPositon;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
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

    public String getParentSender() {
        return parentSender;
    }

    public void setParentSender(String parentSender) {
        this.parentSender = parentSender;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
