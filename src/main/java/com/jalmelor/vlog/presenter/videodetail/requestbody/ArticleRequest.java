/*
 * Names one article and one user plus a type code. The presenters send the same shape to
 * getVideoDetail, careArtitle and commitAdepartByShow.
 */
package com.jalmelor.vlog.presenter.videodetail.requestbody;

/**
 * type 1 likes, 2 unlikes.
 */
public class ArticleRequest {
    int articleId;
    int userId;
    int type;

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
