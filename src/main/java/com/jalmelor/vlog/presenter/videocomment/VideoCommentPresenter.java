/*
 * Drives a comment screen: it fetches pages of comments, posts new comments and sends
 * commitAdepartByShow. Each is an RxJava call run on the io scheduler, with results delivered on
 * the Android main thread. Results reach the view only while mView is non-null, and unsubscribe
 * nulls it, so replies that arrive after that are dropped. mPageIndex is the only paging state and
 * is shared by every getCommentList call.
 */
package com.jalmelor.vlog.presenter.videocomment;

import android.support.annotation.NonNull;

import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.presenter.videodetail.requestbody.AddContentRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ArticleRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.CommentListRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ContentData;
import com.jalmelor.vlog.utils.Constants;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VideoCommentPresenter implements VideoCommentContract.Presenter {
    @NonNull
    private VideoCommentContract.View mView;

    /**
     * Page last requested; it is 0 until the first pullType 1 call sets it to 1.
     */
    private int mPageIndex;

    public VideoCommentPresenter(VideoCommentContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        mView = null;
    }

    /**
     * pullType 1 starts again at page 1, 2 asks for the next page.
     */
    @Override
    public void getCommentList(CommentListRequest request, final int pullType) {
        // Any pullType other than 1 or 2 leaves mPageIndex as is, so the same page is asked for
        // again. A 2 sent before any 1 asks for page 1, because the field starts at 0.
        switch (pullType) {
            case 1:
                mPageIndex = 1;
                break;
            case 2:
                mPageIndex++;
                break;
        }
        request.setPage(mPageIndex);
        request.setSize(Constants.PAGE_SIZE);
        // The request object is changed in place, so reusing it carries the new page and size into
        // later calls.
        ApiBase.getInstance().getCalalogyApi().getCommentList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<ContentData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<ContentData> httpResult) {
                        // The view may have been released by unsubscribe while the call was in
                        // flight.
                        if (mView != null) {
                            mView.setCommentListResponse(httpResult, pullType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back the step of a failed load-more so the next pullType 2 asks
                        // for the same page again. For example, page 3 fails, the index returns to
                        // 2 and the next call asks for 3 again. A failed refresh keeps the index
                        // at 1.
                        if (pullType == 2) {
                            mPageIndex--;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void addComment(AddContentRequest request) {
        // The dialog shown here is dismissed on both success and error, but only while the view is
        // still attached.
        if (mView != null) {
            mView.showLoadingDialog();
        }
        ApiBase.getInstance().getCalalogyApi().addComment(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Object> httpResult) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.setAddCommentResponse(httpResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void commitAdepartByShow(ArticleRequest request) {
        // Errors are swallowed; the view gets no callback when this call fails.
        ApiBase.getInstance().getCalalogyApi().commitAdepartByShow(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Object> httpResult) {
                        if (mView != null) {
                            mView.setCommitAdepartResponse(httpResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
