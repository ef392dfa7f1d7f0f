/*
 * Carries the target commentId as a String, while FatherBean and ChildrenBean hold commentId as
 * Long.
 */
package com.rensator.android.app.http.model.request;

/**
 * 点赞实体
 */
public class LikeParam {
    String commentId;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
