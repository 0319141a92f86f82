/*
 * Comment page query for one titleId; the presenters overwrite page and size before each send.
 */
package com.jalmelor.vlog.presenter.videodetail.requestbody;

public class CommentListRequest {
    int titleId;
    int page;
    int size;

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
