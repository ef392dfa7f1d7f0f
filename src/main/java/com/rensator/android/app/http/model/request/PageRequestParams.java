/*
 * Pages a list request by page size and index; both ints are 0 until set.
 */
package com.rensator.android.app.http.model.request;

/**
 * 分页请求
 */
public class PageRequestParams {
    private int pageSize;
    private int pageIndex;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
