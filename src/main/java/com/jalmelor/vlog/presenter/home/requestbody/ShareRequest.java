/*
 * Request naming a user, an article and the channel code of one share; each field is an int that
 * is 0 when left unset.
 */
package com.jalmelor.vlog.presenter.home.requestbody;

/**
 * shareType 1 WeChat, 2 QQ, 3 Weibo.
 */
public class ShareRequest {
    int userId;
    int artitleId;
    int shareType;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setArtitleId(int artitleId) {
        this.artitleId = artitleId;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
