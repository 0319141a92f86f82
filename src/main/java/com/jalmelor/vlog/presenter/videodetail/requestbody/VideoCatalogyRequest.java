/*
 * Video list query for one catalogyId and user; VideoPresenter overwrites page and size on each
 * call, so values a caller sets are replaced.
 */
package com.jalmelor.vlog.presenter.videodetail.requestbody;

public class VideoCatalogyRequest {
    int catalogyId;
    int userId;
    int page;
    int size;

    public void setCatalogyId(int catalogyId) {
        this.catalogyId = catalogyId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
