/*
 * Request parameters for a loan application, with applyQuota as an int and duration as a String,
 * matching the sample values in the comment below.
 */
package com.rensator.android.app.http.model.request;

public class CommitLoanParams {

    /**
     * applyQuota : 100000
     * duration : 30
     */

    private int applyQuota;
    private String duration;

    public int getApplyQuota() {
        return applyQuota;
    }

    public void setApplyQuota(int applyQuota) {
        this.applyQuota = applyQuota;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
