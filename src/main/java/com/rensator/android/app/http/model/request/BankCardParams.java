/*
 * Carries the same card fields as the add-card request plus bankCardKey, for verifying a card.
 * Setters only; each unset field stays null.
 */
package com.rensator.android.app.http.model.request;

/**
 * 认证银行卡
 */
public class BankCardParams {
    private String bankName;
    private String bankCardNo;
    private String province;
    private String city;
    private String reservePhone;
    /**
     * The one field that sets this apart from BankCardParam; it stays null if setBankCardKey is
     * never called.
     */
    private String bankCardKey;

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setReservePhone(String reservePhone) {
        this.reservePhone = reservePhone;
    }

    public void setBankCardKey(String bankCardKey) {
        this.bankCardKey = bankCardKey;
    }
}
