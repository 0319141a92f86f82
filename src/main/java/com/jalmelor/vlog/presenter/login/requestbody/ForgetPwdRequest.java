/*
 * Holds mobile, code and pwd strings for one password change request; each stays null until its
 * setter runs.
 */
package com.jalmelor.vlog.presenter.login.requestbody;

public class ForgetPwdRequest {
    String mobile;
    String code;
    String pwd;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
