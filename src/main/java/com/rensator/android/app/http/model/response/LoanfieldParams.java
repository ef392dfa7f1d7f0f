/*
 * Describes one extra field to fill in when borrowing: id, name, type, placeholder, current value
 * and any fixed choices. value has a setter so the page can store the user's input, and ok, index
 * and title hold page state alongside it.
 */
package com.rensator.android.app.http.model.response;

import java.util.List;

/**
 * 借款时要补填的一项资料；index、title、ok 由页面填写，不来自服务器。
 */
public class LoanfieldParams {
    private int fieldId;
    private String fieldName;
    private String fieldType;
    private String placeholder;
    private String value;
    /**
     * Null when the field has no fixed choices; each FixedValues carries only a name.
     */
    private List<FixedValues> fixedValues;
    /**
     * transient keeps these three out of Java serialization, so they come back as false, 0 and
     * null when an object is rebuilt that way.
     */
    private transient boolean ok;
    private transient int index;
    private transient String title;

    public int getFieldId() {
        return fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<FixedValues> getFixedValues() {
        return fixedValues;
    }

    public boolean getOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 可选值之一
     */
    public static class FixedValues {
        private String name;

        public String getName() {
            return name;
        }
    }
}
