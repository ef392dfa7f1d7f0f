/*
 * Holds one list row's data: a HomeLoanPlatform, a FatherBean or ChildrenBean comment, a goComment
 * flag, and an itemType taken from the three constants. It has only fields and plain accessors,
 * and nothing here decides which fields a given itemType fills.
 */
package com.rensator.android.app.http.model;

import com.rensator.android.app.http.model.comment.ChildrenBean;
import com.rensator.android.app.http.model.comment.FatherBean;
import com.rensator.android.app.http.model.response.HomeLoanPlatform;

public class Home {

    public static final int ITEM_TYPE_COMMENT_FIRST = 1;
    /**
     * The constants chain from 1, so SECOND is 2 and COMMENT is 3; these do not line up with
     * Comment's values of 0 and 1.
     */
    public static final int ITEM_TYPE_COMMENT_SECOND =ITEM_TYPE_COMMENT_FIRST+1 ;
    public static final int ITEM_TYPE_COMMENT = ITEM_TYPE_COMMENT_SECOND+1;

    private  HomeLoanPlatform homeLoanPlatform;

    /*** 父评论信息*/
    private FatherBean fatherBean;
    /*** 子评论信息*/
    private ChildrenBean childrenBean;
    /**
     * Starts false, so a new Home reports isGoComment() as false until it is set.
     */
    private boolean goComment = false;
    private int itemType;

    public HomeLoanPlatform getHomeLoanPlatform() {
        return homeLoanPlatform;
    }

    public void setHomeLoanPlatform(HomeLoanPlatform homeLoanPlatform) {
        this.homeLoanPlatform = homeLoanPlatform;
    }

    public boolean isGoComment() {
        return goComment;
    }

    public void setGoComment(boolean goComment) {
        this.goComment = goComment;
    }

    public FatherBean getFatherBean() {
        return fatherBean;
    }

    public void setFatherBean(FatherBean fatherBean) {
        this.fatherBean = fatherBean;
    }

    public ChildrenBean getChildrenBean() {
        return childrenBean;
    }

    public void setChildrenBean(ChildrenBean childrenBean) {
        this.childrenBean = childrenBean;
    }

    public int getItemType() {
        return itemType;
    }
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
