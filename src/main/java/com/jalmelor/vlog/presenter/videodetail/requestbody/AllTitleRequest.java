/*
 * Paging request for a user that also carries currentSize alongside page and size; all four are
 * ints that default to 0.
 */
package com.jalmelor.vlog.presenter.videodetail.requestbody;

public class AllTitleRequest {
    int currentSize;
    int userId;
    int page;
    int size;

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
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
