/*
 * Declares the presenter and view pair for a comment screen. The view passes request bodies to the
 * presenter to load, add or commitAdepartByShow comments, and each presenter method has a matching
 * set…Response method on the view that receives its HttpResult.
 */
package com.jalmelor.vlog.presenter.videocomment;

import com.elladex.baseframe.appbase.IBasePresenter;
import com.elladex.baseframe.appbase.IBaseView;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.presenter.videodetail.requestbody.AddContentRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ArticleRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.CommentListRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ContentData;

public class VideoCommentContract {

    public interface  Presenter extends IBasePresenter{
        /**
         * pullType is also a parameter of setCommentListResponse, so a list result can be matched
         * to the kind of load that asked for it.
         */
        void getCommentList(CommentListRequest request, int pullType);
        void addComment(AddContentRequest request);
        void commitAdepartByShow(ArticleRequest request);
    }

    public interface  View extends IBaseView<Presenter>{
        void setCommentListResponse(HttpResult<ContentData> httpResult, int pullType);
        void setAddCommentResponse(HttpResult<Object> httpResult);
        void setCommitAdepartResponse(HttpResult<Object> httpResult);
        void showLoadingDialog();
        void dismissLoadingDialog();
    }
}
