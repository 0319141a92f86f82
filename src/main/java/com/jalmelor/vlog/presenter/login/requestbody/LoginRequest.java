/*
 * Holds the user name and password for one login call; both are null until set.
 */
package com.jalmelor.vlog.presenter.login.requestbody;

public class LoginRequest {
    String userName;
    String password;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
