/*
 * Carries a phone number and the SMS code for login; both stay null until set.
 */
package com.rensator.android.app.http.model.request;

/**
 * 登录：手机号与短信验证码。
 */
public class LoginParam {
    private String phone;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
