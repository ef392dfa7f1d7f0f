/*
 * Filters a loan dictionary lookup by a type string and two flags.
 */
package com.rensator.android.app.http.model.request;

/**
 * 贷款字典查询条件
 */
public class LoanDictionaryParam {
    private String type;
    /**
     * Primitive booleans, so both flags hold false unless their setters are called.
     */
    private boolean hasChild;
    private boolean hasUnselect;

    public void setType(String type) {
        this.type = type;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setHasUnselect(boolean hasUnselect) {
        this.hasUnselect = hasUnselect;
    }
}
