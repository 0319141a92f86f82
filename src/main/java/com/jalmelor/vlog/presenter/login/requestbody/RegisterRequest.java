/*
 * Holds the phone, SMS code and password strings for one registration request; any field left
 * unset stays null.
 */
package com.jalmelor.vlog.presenter.login.requestbody;

public class RegisterRequest {
    String phone;
    String smsCode;
    String password;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
