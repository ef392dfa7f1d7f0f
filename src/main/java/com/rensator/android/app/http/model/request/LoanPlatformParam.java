/*
 * Holds a search filter for loan platforms: a price range, a page and a list of condition keys.
 */
package com.rensator.android.app.http.model.request;

import java.util.List;

/**
 * 贷款平台搜索条件
 */
public class LoanPlatformParam {
    private String rangeId;
    private int pageSize;
    private int pageNum;
    private List<String> conditionKeys;

    public void setRangeId(String rangeId) {
        this.rangeId = rangeId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up here.
     */
    public void setConditionKeys(List<String> conditionKeys) {
        this.conditionKeys = conditionKeys;
    }
}
