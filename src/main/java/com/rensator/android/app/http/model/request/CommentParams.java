/*
 * Holds a comment's channel key, text and commentId, set one by one.
 */
package com.rensator.android.app.http.model.request;

/**
 * 评论
 */
public class CommentParams {
    private String channelKey;
    /**
     * Boxed Long, so it stays null until set rather than defaulting to 0 as a long would.
     */
    private Long commentId;
    private String comment;

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
