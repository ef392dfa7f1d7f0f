/*
 * Holds the same two paging ints as PageRequestParams, for the order-showing list; unset values
 * are 0.
 */
package com.rensator.android.app.http.model.request;

/**
 * 晒单分页请求
 */
public class ShowOrderParams {
    private int pageIndex;
    private int pageSize;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
