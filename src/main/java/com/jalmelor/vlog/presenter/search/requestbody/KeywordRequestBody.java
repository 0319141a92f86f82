/*
 * Search query made of a keyword, the searching user, the kind of result wanted and paging values;
 * the ints stay 0 and the keyword stays null unless set.
 */
package com.jalmelor.vlog.presenter.search.requestbody;

/**
 * type 0 searches users, 1 articles.
 */
public class KeywordRequestBody {
    String keyword;
    int userId;
    int type;
    int page;
    int size;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
