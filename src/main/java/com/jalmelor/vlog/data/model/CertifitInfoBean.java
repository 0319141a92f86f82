/*
 * Read-only identity-verification record: a real name, an ID card number, an image URL and the
 * review state.
 */
package com.jalmelor.vlog.data.model;

/**
 * state 1 under review, 2 passed.
 */
public class CertifitInfoBean {
    String realName;
    String idCard;
    String imageUrl;
    int state;

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getState() {
        return state;
    }
}
