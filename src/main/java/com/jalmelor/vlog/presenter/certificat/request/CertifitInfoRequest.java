/*
 * Carries the real name, ID card number and uploaded image file name for one certification
 * submission. CertificationActivity fills every field, including the current user's id, before
 * handing it to the presenter.
 */
package com.jalmelor.vlog.presenter.certificat.request;

public class CertifitInfoRequest {
    int userId;
    String realName;
    String idCard;
    String imageUrl;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
