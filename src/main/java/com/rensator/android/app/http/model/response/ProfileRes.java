/*
 * Holds identity details: card number, real name, job, income, credit card status and provident
 * fund status. Only cardNo, realname and creditCardStatus have getters; job, income and
 * providentFundStatus can be set but not read back through this class.
 */
package com.rensator.android.app.http.model.response;

/**
 * 个人身份信息，上传与读取共用。
 */
public class ProfileRes {
    private String cardNo;
    private String realname;
    private String job;
    private String income;
    private String creditCardStatus;
    /**
     * Set-only, like job and income, so nothing in the class reads it.
     */
    private String providentFundStatus;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getCreditCardStatus() {
        return creditCardStatus;
    }

    public void setCreditCardStatus(String creditCardStatus) {
        this.creditCardStatus = creditCardStatus;
    }

    public void setProvidentFundStatus(String providentFundStatus) {
        this.providentFundStatus = providentFundStatus;
    }
}
