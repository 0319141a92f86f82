/*
 * Write-only body for a follow change: the acting user, the target user and the direction;
 * ArthorDetailPresenter.changeFollow sends it.
 */
package com.jalmelor.vlog.presenter.attent.requestbody;

/**
 * type 1 follows attentedUserId, 2 unfollows.
 */
public class AttentUserRequest {
    int userId;
    int attentedUserId;
    int type;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAttentedUserId(int attentedUserId) {
        this.attentedUserId = attentedUserId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
