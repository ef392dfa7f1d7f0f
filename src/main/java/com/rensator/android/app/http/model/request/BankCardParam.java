/*
 * Collects a bank card to add: bank, card number, province, city and reserved phone. It has
 * setters and no getters, so nothing here reads values back; unset fields stay null.
 */
package com.rensator.android.app.http.model.request;

/**
 * 新增银行卡
 */
public class BankCardParam {
    private String bankName;
    private String bankCardNo;
    private String province;
    private String city;
    private String reservePhone;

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
}
