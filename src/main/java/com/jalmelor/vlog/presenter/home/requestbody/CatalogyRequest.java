/*
 * Paging request tied to one user id; page and size stay 0 unless their setters are called.
 */
package com.jalmelor.vlog.presenter.home.requestbody;

public class CatalogyRequest {
    int userId;
    int page;
    int size;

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
