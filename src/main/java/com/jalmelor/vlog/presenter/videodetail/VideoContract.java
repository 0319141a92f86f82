/*
 * Declares the presenter and view pair for a video detail screen. Each presenter method takes a
 * request body for one server action (category videos, detail, comments, careArtitle, adding a
 * comment, commitAdepartByShow, changeFollow), and the view has a matching set… method for its
 * HttpResult. The three comment methods have the same signatures as in VideoCommentContract, so
 * one implementation shape serves both screens.
 */
package com.jalmelor.vlog.presenter.videodetail;

import com.elladex.baseframe.appbase.IBasePresenter;
import com.elladex.baseframe.appbase.IBaseView;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.AddContentRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ArticleRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.CommentListRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ContentData;
import com.jalmelor.vlog.presenter.videodetail.requestbody.VideoCatalogyRequest;

public class VideoContract {

    public interface  Presenter extends IBasePresenter{
        /**
         * Takes no pullType, yet its view result setVideoDataList carries both a pullType and an
         * isLastPage flag.
         */
        void getCatalogyVideo(VideoCatalogyRequest request);
        void getVideoDetail(ArticleRequest request);
        void getCommentList(CommentListRequest request, int pullType);
        void careArtitle(ArticleRequest request);
        void addComment(AddContentRequest request);
        void commitAdepartByShow(ArticleRequest request);
        /**
         * The request body comes from the attent package, not from videodetail.
         */
        void changeFollow(AttentUserRequest request);
    }

    public interface  View extends IBaseView<Presenter>{
        /**
         * Unlike setCommentListResponse, this result also carries isLastPage next to the list and
         * pullType.
         */
        void setVideoDataList(HttpResultList<ArticleListResponse> httpResult, int pullType, boolean isLastPage);
        void setVideoDetail(HttpResult<ArticleListResponse> httpResult);
        void setCommentListResponse(HttpResult<ContentData> httpResult, int pullType);
        void setCareArtitleState(HttpResult<Object> httpResult);
        void setAddCommentResponse(HttpResult<Object> httpResult);
        void setCommitAdepartResponse(HttpResult<Object> httpResult);
        void setFollowState(HttpResult<Object> httpResult);
        void showLoadingDialog();
        void dismissLoadingDialog();
    }
}
