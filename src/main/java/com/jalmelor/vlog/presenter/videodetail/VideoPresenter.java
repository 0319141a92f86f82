/*
 * Backs the video detail screen with seven network calls: a paged catalogy video list, the video's
 * detail, a paged comment list, careArtitle, adding a comment, commitAdepartByShow and follow
 * changes. Every call runs on the io scheduler and reports on the Android main thread. Results
 * reach the view only while mView is non-null, and unsubscribe clears it, so late replies are
 * dropped. Two independent page counters are kept, and each list marks its end when a reply holds
 * fewer than PAGE_SIZE items.
 */
package com.jalmelor.vlog.presenter.videodetail;

import android.support.annotation.NonNull;

import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.AddContentRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ArticleRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.CommentListRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ContentData;
import com.jalmelor.vlog.presenter.videodetail.requestbody.VideoCatalogyRequest;
import com.jalmelor.vlog.utils.Constants;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one video with its comments and sends the viewer's actions on it. isLastPage follows the
 * comment list; the catalogy videos keep their own page counter.
 */
public class VideoPresenter implements VideoContract.Presenter {
    @NonNull
    private VideoContract.View mView;

    /**
     * Comment page last requested; a pullType 1 load resets it to 1.
     */
    private int mPageIndex;
    /**
     * Set once a comment page comes back short and cleared only by a pullType 1 load; read through
     * isLastPage.
     */
    private boolean mIsLastPage = false;
    /**
     * Catalogy page counter; it is never reset here, so it only moves forward, except when a
     * failed call rolls it back.
     */
    private int mVideoPageIndex;
    /**
     * Becomes true on the first short catalogy page and is never set back to false in this class.
     */
    private boolean mIsLastVideoPage = false;

    public VideoPresenter(VideoContract.View view) {
        mView = view;
    }

    /**
     * Lets the screen stop asking for more comments once a short page has arrived.
     */
    public boolean isLastPage() {
        return mIsLastPage;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        mView = null;
    }

    /**
     * Each call asks for the next page of the category, starting at page 1.
     */
    @Override
    public void getCatalogyVideo(VideoCatalogyRequest request) {
        // The increment picks the page. The first call moves 0 to 1 and reports pullType 1, and
        // later calls report 2; the third call, for example, asks for page 3.
        mVideoPageIndex++;
        // Captured as final so the observer hands the same pull kind to the view when the reply
        // arrives.
        final int pullType = mVideoPageIndex == 1 ? 1 : 2;
        request.setPage(mVideoPageIndex);
        request.setSize(Constants.PAGE_SIZE);
        ApiBase.getInstance().getCalalogyApi().getVideoDataList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<ArticleListResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<ArticleListResponse> httpResult) {
                        // A page shorter than PAGE_SIZE marks the end. With a page size of 10, a
                        // reply of 7 sets the flag while exactly 10 leaves it false, so when the
                        // last page is full, one more, empty, reply is needed before the end is
                        // seen.
                        if (httpResult.getData().size() < Constants.PAGE_SIZE) {
                            mIsLastVideoPage = true;
                        }
                        if (mView != null) {
                            // Hands over the end flag with the data, so the view can stop further
                            // loading.
                            mView.setVideoDataList(httpResult, pullType, mIsLastVideoPage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment so the failed page is asked for again next time;
                        // the view is not told of the failure.
                        mVideoPageIndex--;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getVideoDetail(ArticleRequest request) {
        // Shown before the call and dismissed on both success and error while the view is
        // attached.
        if (mView != null) {
            mView.showLoadingDialog();
        }
        ApiBase.getInstance().getCalalogyApi().getVideoDetail(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<ArticleListResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<ArticleListResponse> httpResult) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.setVideoDetail(httpResult);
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

    /**
     * pullType 1 starts again at page 1, 2 asks for the next page.
     */
    @Override
    public void getCommentList(CommentListRequest request, final int pullType) {
        // pullType 1 restarts at page 1 and 2 steps forward; any other value resends the current
        // page.
        switch (pullType) {
            case 1:
                mPageIndex = 1;
                // A refresh also clears the end marker so that paging can resume.
                mIsLastPage = false;
                break;
            case 2:
                mPageIndex++;
                break;
        }
        request.setPage(mPageIndex);
        request.setSize(Constants.PAGE_SIZE);
        ApiBase.getInstance().getCalalogyApi().getCommentList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<ContentData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<ContentData> httpResult) {
                        // Null data or a null list leaves mIsLastPage unchanged; only a non-null
                        // list shorter than PAGE_SIZE sets it.
                        if (httpResult.getData() != null && httpResult.getData().getLists() != null
                                && httpResult.getData().getLists().size() < Constants.PAGE_SIZE) {
                            mIsLastPage = true;
                        }
                        if (mView != null) {
                            // pullType is handed back unchanged so the view can tell a refresh
                            // from a load-more.
                            mView.setCommentListResponse(httpResult, pullType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failed load-more steps the index back; a failed refresh stays on
                        // page 1.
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
    public void careArtitle(ArticleRequest request) {
        // Failures are ignored here; the view hears only about replies that arrive.
        ApiBase.getInstance().getCalalogyApi().careArtitle(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Object> httpResult) {
                        if (mView != null) {
                            mView.setCareArtitleState(httpResult);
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

    @Override
    public void addComment(AddContentRequest request) {
        // The loading dialog wraps the call and is dismissed on either outcome, but only while the
        // view is still attached.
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
        // Errors fall through silently here too, so the view gets no callback on failure.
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

    @Override
    public void changeFollow(AttentUserRequest request) {
        if (mView != null) {
            mView.showLoadingDialog();
        }
        // Follow changes go through the user API rather than the catalogy API that the other calls
        // use.
        ApiBase.getInstance().getUserApi().changeFollow(request)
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
                            mView.setFollowState(httpResult);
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
}
