/*
 * Request holding a user id, a jbType code and an artitleId; every field is an int that stays 0
 * until set.
 */
package com.jalmelor.vlog.presenter.home.requestbody;

public class JubaoRequest {
    int userId;
    int jbType;
    int artitleId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setJbType(int jbType) {
        this.jbType = jbType;
    }

    public void setArtitleId(int artitleId) {
        this.artitleId = artitleId;
    }
}
