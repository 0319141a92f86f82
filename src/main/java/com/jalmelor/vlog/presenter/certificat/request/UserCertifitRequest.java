/*
 * Carries the user id sent with a certification info lookup.
 */
package com.jalmelor.vlog.presenter.certificat.request;

public class UserCertifitRequest {
    int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
