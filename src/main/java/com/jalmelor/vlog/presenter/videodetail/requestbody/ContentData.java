/*
 * Serializable holder for one comment result: allNums carries a count and lists the
 * CommentListResponse entries, delivered through setCommentListResponse in both contracts.
 */
package com.jalmelor.vlog.presenter.videodetail.requestbody;

import com.jalmelor.vlog.data.model.CommentListResponse;

import java.io.Serializable;
import java.util.List;

public class ContentData implements Serializable {
    int allNums;
    List<CommentListResponse> lists;

    public int getAllNums() {
        return allNums;
    }

    public void setAllNums(int allNums) {
        this.allNums = allNums;
    }

    public List<CommentListResponse> getLists() {
        return lists;
    }

    public void setLists(List<CommentListResponse> lists) {
        this.lists = lists;
    }
}
