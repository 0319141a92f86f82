/*
 * Loads a user's viewing-record list page by page and deletes single records, sending each call
 * through ApiBase's user API on an io thread and handling the reply on the Android main thread.
 * getVideoRecordList keeps the page number and last-page flag between calls: pullType 1 restarts
 * at page 1, pullType 2 advances one page, and a failed advance is undone. unsubscribe drops the
 * view reference, and every callback that touches the view checks it first.
 */
package com.jalmelor.vlog.presenter.videorecord;

import android.support.annotation.NonNull;

import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ViewRecordResponse;
import com.jalmelor.vlog.presenter.videorecord.requestbody.RecordListRequest;
import com.jalmelor.vlog.presenter.videorecord.requestbody.ViewRecordRequest;
import com.jalmelor.vlog.utils.Constants;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VideRecordPresenter implements VideoRecordContract.Presenter {

    @NonNull
    private VideoRecordContract.View mView;
    /**
     * Page number sent with the next list request. It starts at 0, so a pullType 2 call before any
     * pullType 1 asks for page 1.
     */
    private int mPageIndex;
    /**
     * Set by a nonempty page shorter than Constants.PAGE_SIZE, cleared by a pullType 1.
     */
    private boolean mIsLastPage = false;

    /**
     * Reflects only replies already received; it stays false while a request is still pending.
     */
    public boolean isLastPage() {
        return mIsLastPage;
    }


    public VideRecordPresenter(VideoRecordContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Callbacks from requests still in flight see null here and skip all view updates.
        mView=null;
    }


    @Override
    public void getVideoRecordList(RecordListRequest request, final int pullType) {
        if(mView != null) {
            mView.showLoadingDialog();
        }
        // 1 = refresh from the first page, 2 = load the next page
        switch (pullType){
            case 1:
                mPageIndex = 1;
                mIsLastPage = false;
                break;
            case 2:
                ++mPageIndex;
                break;
        }
        // Any pullType other than 1 or 2 matches neither case, so the current page is requested
        // again.
        request.setPage(mPageIndex);
        request.setSize(Constants.PAGE_SIZE);
        ApiBase.getInstance().getUserApi().getVideoRecordList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<ViewRecordResponse>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<ViewRecordResponse> viewRecords) {
                        // An empty page leaves the flag unchanged, so it is set only by a short
                        // nonempty page: if PAGE_SIZE were 10, a page of 4 sets it, while pages of
                        // 10 or 0 do not.
                        if (!viewRecords.getData().isEmpty() && viewRecords.getData().size() < Constants.PAGE_SIZE){
                            mIsLastPage = true;
                        }
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.setVideoRecordList(viewRecords,pullType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment from the switch so a retry asks for the same page;
                        // for pullType 1 the index stays at 1. The view is not told of the error,
                        // only the dialog is dismissed.
                        if (pullType == 2) {
                            --mPageIndex;
                        }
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
    public void deleteViewRecord(ViewRecordRequest request) {
        // Shows no loading dialog, and onError is empty, so the view gets no callback when this
        // call fails.
        ApiBase.getInstance().getUserApi().deleteViewRecord(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Object> objectHttpResult) {
                        if(mView != null) {
                            mView.setDeleteRecordState(objectHttpResult);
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
