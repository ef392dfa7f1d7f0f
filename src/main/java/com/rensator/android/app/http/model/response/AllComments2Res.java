/*
 * Models a top-level comment with its sender, avatar, send time, like count and its replies in
 * children. Only the like count and the liked flag have setters, so those two can change after the
 * object is built while the rest stay as loaded.
 */
package com.rensator.android.app.http.model.response;

import java.util.List;

/**
 * 一条评论及其回复；sendTime 为毫秒。
 */
public class AllComments2Res {
    /**
     * Boxed Long, so an absent id stays null rather than 0.
     */
    private Long commentId;
    private String comment;
    private String sender;
    private String senderRefId;
    private String parentSender;
    private String headImagUrl;
    private long sendTime;
    private int totalFavor;
    /**
     * setTotalFavor and setIsFavor are separate calls, so keeping the count and the flag
     * consistent is up to the caller.
     */
    private boolean isFavor;
    private List<ChildrenBean> children;

    public Long getCommentId() {
        return commentId;
    }

    public String getComment() {
        return comment;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderRefId() {
        return senderRefId;
    }

    public String getParentSender() {
        return parentSender;
    }

    public String getHeadImagUrl() {
        return headImagUrl;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getTotalFavor() {
        return totalFavor;
    }

    public void setTotalFavor(int totalFavor) {
        this.totalFavor = totalFavor;
    }

    public boolean isIsFavor() {
        return isFavor;
    }

    public void setIsFavor(boolean isFavor) {
        this.isFavor = isFavor;
    }

    /**
     * Null when nothing fills it, which a caller must tell apart from an empty list.
     */
    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * 一条回复
     */
    public static class ChildrenBean {
        /**
         * A reply repeats the parent's id, text and sender fields but has no time, likes or
         * children of its own, so replies go one level deep.
         */
        private Long commentId;
        private String comment;
        private String sender;
        private String senderRefId;
        private String parentSender;
        private String headImagUrl;

        public Long getCommentId() {
            return commentId;
        }

        public String getComment() {
            return comment;
        }

        public String getSender() {
            return sender;
        }

        public String getSenderRefId() {
            return senderRefId;
        }

        public String getParentSender() {
            return parentSender;
        }

        public String getHeadImagUrl() {
            return headImagUrl;
        }
    }
}
