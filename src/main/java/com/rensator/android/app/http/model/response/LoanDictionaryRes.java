/*
 * One loan dictionary entry as three read-only strings: a display name, a value and a
 * dictionaryKey.
 */
package com.rensator.android.app.http.model.response;

/**
 * 贷款字典项：value 为价格范围的 rangeId，dictionaryKey 为借款条件的键（"all" 表示全部）。
 */
public class LoanDictionaryRes {
    private String name;
    private String value;
    private String dictionaryKey;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getDictionaryKey() {
        return dictionaryKey;
    }
}
