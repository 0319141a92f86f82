/*
 * Holds a phone number, a code and a country code as strings; any of them left unset stays null.
 */
package com.jalmelor.vlog.presenter.login.requestbody;

public class SmsLoginRequest {
    String phone;
    String code;
    String countryCode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
