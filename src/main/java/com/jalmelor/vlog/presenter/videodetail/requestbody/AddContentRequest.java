/*
 * One new comment: the titleId it belongs to, the writer's userId, the text and parentId. Because
 * parentId is an int, it is 0 when its setter is never called.
 */
package com.jalmelor.vlog.presenter.videodetail.requestbody;

/**
 * parentId is the comment replied to, 0 for none.
 */
public class AddContentRequest {
    int titleId;
    int userId;
    String content;
    int parentId;

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
