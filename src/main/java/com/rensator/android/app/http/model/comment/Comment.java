/*
 * Tags a comment row with an itemType and carries a FatherBean and a ChildrenBean. The two
 * references are independent, and either may be null.
 */
package com.rensator.android.app.http.model.comment;

public class Comment {
    //comment
    public static final int ITEM_TYPE_COMMENT_FIRST = 0x00;
    /**
     * FIRST is 0, so SECOND is 1.
     */
    public static final int ITEM_TYPE_COMMENT_SECOND = ITEM_TYPE_COMMENT_FIRST+1;
    private int itemType;
    /** 父评论信息*/
    private FatherBean fatherBean;
    /***子评论信息*/
    private ChildrenBean childrenBean;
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
