/*
 * Write-only request body for paged user queries. ArthorDetailPresenter sets page and size itself,
 * so any page or size a caller sets is overwritten there.
 */
package com.jalmelor.vlog.presenter.attent.requestbody;

public class AttentRequest {
    int userId;
    int page;
    int size;
    int attentId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setAttentId(int attentId) {
        this.attentId = attentId;
    }
}
