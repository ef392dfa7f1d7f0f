/*
 * Holds a comment id and its sender's ref id; commentId is a boxed Long and reads as null until
 * set.
 */
package com.rensator.android.app.http.model.response;

public class CommentRes {
    private String senderRefId;
    private Long commentId;

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public String getSenderRefId() {
        return senderRefId;
    }

    public void setSenderRefId(String senderRefId) {
        this.senderRefId = senderRefId;
    }
}
