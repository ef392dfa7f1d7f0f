/*
 * Request parameters that add a channelKey and a list of per-field values to the quota and
 * duration; unlike in CommitLoanParams, applyQuota here is a String. Each FieldValuesBean pairs a
 * loanFieldId with its text value, as in the sample where field 997 carries "ffff".
 */
package com.rensator.android.app.http.model.request;

import java.util.List;

public class FieldvalueParams {

    /**
     * applyQuota : 1000
     * duration : 30
     * fieldValues : [{"loanFieldId":997,"fieldValue":"ffff"},{"loanFieldId":998,"fieldValue":"ddd"}]
     */

    private String channelKey;
    private String applyQuota;
    private String duration;
    /**
     * Nothing here initialises the list, so an unset fieldValues is null rather than empty.
     */
    private List<FieldValuesBean> fieldValues;

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getApplyQuota() {
        return applyQuota;
    }

    public void setApplyQuota(String applyQuota) {
        this.applyQuota = applyQuota;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public List<FieldValuesBean> getFieldValues() {
        return fieldValues;
    }

    public void setFieldValues(List<FieldValuesBean> fieldValues) {
        this.fieldValues = fieldValues;
    }

    /**
     * Static nested, so entries can be built without a FieldvalueParams instance; loanFieldId is a
     * primitive int and defaults to 0 when unset.
     */
    public static class FieldValuesBean {
        /**
         * loanFieldId : 997
         * fieldValue : ffff
         */

        private int loanFieldId;
        private String fieldValue;

        public int getLoanFieldId() {
            return loanFieldId;
        }

        public void setLoanFieldId(int loanFieldId) {
            this.loanFieldId = loanFieldId;
        }

        public String getFieldValue() {
            return fieldValue;
        }

        public void setFieldValue(String fieldValue) {
            this.fieldValue = fieldValue;
        }
    }
}
