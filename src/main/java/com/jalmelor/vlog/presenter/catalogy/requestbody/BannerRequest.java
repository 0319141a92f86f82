/*
 * Page number and page size for one banner request; both stay 0 until their setters run.
 */
package com.jalmelor.vlog.presenter.catalogy.requestbody;

public class BannerRequest {
    int page;
    int size;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
