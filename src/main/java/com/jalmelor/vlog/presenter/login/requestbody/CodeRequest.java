package com.jalmelor.vlog.presenter.login.requestbody;

/**
 * type 1 register, 2 reset password, 3 login; code is the country code.
 */
public class CodeRequest {
    String mobile;
    int type;
    String code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
