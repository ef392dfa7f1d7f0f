/*
 * Carries bank card details for this certification: card number and key, reserved phone, bank,
 * province and city. It has setters and no getters, and unset fields stay null.
 */
package com.rensator.android.app.http.model.request;

/**
 * 好信认证的银行卡信息
 */
public class GoodReliabilityParam {
    private String bankCardNo;
    /**
     * Holds the same six fields as BankCardParams, only in a different order, and setter calls can
     * come in any order.
     */
    private String bankCardKey;
    private String reservePhone;
    private String bankName;
    private String province;
    private String city;

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setBankCardKey(String bankCardKey) {
        this.bankCardKey = bankCardKey;
    }

    public void setReservePhone(String reservePhone) {
        this.reservePhone = reservePhone;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
