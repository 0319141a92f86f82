/*
 * Runs the network calls for five paged user lists and a follow change, passing each result to the
 * view. The five list loaders share one page counter and one last-page flag: pullType 1 resets
 * both, pullType 2 advances the counter, a short non-empty page sets the flag, and a failed
 * pullType 2 steps the counter back. So a refresh of one list restarts paging for the others, and
 * a load-more continues from whichever list last moved the counter. Requests run on an I/O thread
 * and report on the Android main thread; after unsubscribe only the paging fields change.
 */
package com.jalmelor.vlog.presenter.attent;

import android.support.annotation.NonNull;

import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.AttentEntity;
import com.jalmelor.vlog.data.model.MessageEntity;
import com.jalmelor.vlog.data.model.MyCommentList;
import com.jalmelor.vlog.data.model.MyContentData;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;
import com.jalmelor.vlog.utils.Constants;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AttentPresenter implements AttentContract.Presenter {
    /**
     * Null after unsubscribe, which is why every use below is guarded.
     */
    @NonNull
    private AttentContract.View mView;

    /**
     * Starts at 0, unlike the article list presenter's 1, so a first call with pullType 2 asks for
     * page 1; a pullType other than 1 or 2 sends the current value unchanged.
     */
    private int mPageIndex;

    /**
     * Like mPageIndex, this is shared across all lists. It is set when a non-empty page comes back
     * shorter than Constants.PAGE_SIZE, and cleared by a pullType 1.
     */
    private boolean mIsLastPage = false;

    /**
     * Reflects whichever list answered last, since all loaders write the same flag.
     */
    public boolean isLastPage(){
        return mIsLastPage;
    }

    public AttentPresenter(AttentContract.View view) {
        this.mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Requests already in flight still reach their callbacks, which then update only
        // mPageIndex and mIsLastPage.
        mView = null;
    }

    @Override
    public void getAttentList(AttentRequest attentRequest, final int pullType) {
        // Shown before the page is worked out; onNext and onError both dismiss it when a view is
        // attached.
        if(mView!=null){
            mView.showLoadingDialog();
        }
        // 1: refresh from the first page, 2: load the next page
        switch (pullType) {
            // A refresh also clears the flag, so a list that reached its end can be paged again
            // from page 1.
            case 1:
                mPageIndex = 1;
                mIsLastPage = false;
                break;
            case 2:
                mPageIndex++;
                break;
            // Any other pullType re-sends the current page number unchanged.
            default:
                break;
        }
        // The page number and Constants.PAGE_SIZE are written to the caller's request just before
        // it is sent.
        attentRequest.setPage(mPageIndex);
        attentRequest.setSize(Constants.PAGE_SIZE);
        ApiBase.getInstance().getUserApi().getAttentUserList(attentRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<AttentEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<AttentEntity> httpResult) {
                        // Example with a page size of 10: a page of 7 sets the flag, while a page
                        // of 10 or an empty page leaves it as it was.
                        if (!httpResult.getData().isEmpty() && httpResult.getData().size() < Constants.PAGE_SIZE) {
                            mIsLastPage = true;
                        }
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // The view gets the pullType this request was made with, not a value
                            // read later from shared state.
                            mView.setAttentUserList(httpResult, pullType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a pullType 2 failure changes the counter, stepping it back one so
                        // the next load-more asks for the same page again; a failed refresh leaves
                        // it at 1.
                        if (pullType == 2) {
                            mPageIndex--;
                        }
                        if (mView != null) {
                            // A failure reaches the view only as the dialog closing; no list
                            // method is called.
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getFensList(AttentRequest attentRequest, final int pullType) {
        if(mView!=null){
            mView.showLoadingDialog();
        }
        // Same paging steps as getAttentList on the same counter, so switching from that list to
        // this one with pullType 2 continues from the other list's page.
        switch (pullType) {
            case 1:
                mPageIndex = 1;
                mIsLastPage = false;
                break;
            case 2:
                mPageIndex++;
                break;
            default:
                break;
        }
        attentRequest.setPage(mPageIndex);
        attentRequest.setSize(Constants.PAGE_SIZE);
        // Only the endpoint and the view setter differ from getAttentList.
        ApiBase.getInstance().getUserApi().getUserFenzList(attentRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<AttentEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<AttentEntity> httpResult) {
                        // Writes the same flag the other loaders use, so isLastPage now describes
                        // this list.
                        if (!httpResult.getData().isEmpty() && httpResult.getData().size() < Constants.PAGE_SIZE) {
                            mIsLastPage = true;
                        }
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.setUserFensList(httpResult, pullType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back the shared counter just as getAttentList does, keeping a
                        // retry on the same page.
                        if (pullType == 2) {
                            mPageIndex--;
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
    public void changeFollow(AttentUserRequest attentUserRequest) {
        if(mView!=null){
            mView.showLoadingDialog();
        }
        // Sends a single request with no paging, so the shared counter and flag are untouched; a
        // failure only closes the dialog.
        ApiBase.getInstance().getUserApi().changeFollow(attentUserRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Object> objectHttpResult) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.setFollowState(objectHttpResult);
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
    public void getMyContentList(AttentRequest attentRequest, final int pullType) {
        if(mView!=null){
            mView.showLoadingDialog();
        }
        // Entering this list with pullType 1 is what moves the shared counter back to page 1
        // before the first page is asked for.
        switch (pullType) {
            case 1:
                mPageIndex = 1;
                mIsLastPage = false;
                break;
            case 2:
                mPageIndex++;
                break;
            default:
                break;
        }
        attentRequest.setPage(mPageIndex);
        attentRequest.setSize(Constants.PAGE_SIZE);
        ApiBase.getInstance().getUserApi().getMyContentList(attentRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<MyContentData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<MyContentData> httpResult) {
                        // With a page size of 10, a last page of 10 items leaves the flag false,
                        // and the empty page that follows does not set it either.
                        if (!httpResult.getData().isEmpty() && httpResult.getData().size() < Constants.PAGE_SIZE) {
                            mIsLastPage = true;
                        }
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.setMyContentList(httpResult, pullType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failed load-more from page 4, the counter is back at 3 and the
                        // next pullType 2 asks for 4 again.
                        if (pullType == 2) {
                            mPageIndex--;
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
    public void getMyCareList(AttentRequest attentRequest, final int pullType) {
        if(mView!=null){
            mView.showLoadingDialog();
        }
        // Also writes mPageIndex, so after a switch to this list a pullType 2 without a prior
        // pullType 1 uses the last list's page plus one.
        switch (pullType) {
            case 1:
                mPageIndex = 1;
                mIsLastPage = false;
                break;
            case 2:
                mPageIndex++;
                break;
            default:
                break;
        }
        attentRequest.setPage(mPageIndex);
        attentRequest.setSize(Constants.PAGE_SIZE);
        ApiBase.getInstance().getUserApi().getMyCaretList(attentRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<MyCommentList>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<MyCommentList> httpResult) {
                        if (!httpResult.getData().isEmpty() && httpResult.getData().size() < Constants.PAGE_SIZE) {
                            mIsLastPage = true;
                        }
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // The page is handed over only while a view is attached; the flag
                            // above is updated either way.
                            mView.setMyCareList(httpResult, pullType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pullType == 2) {
                            mPageIndex--;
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
    public void getMessage(AttentRequest attentRequest, final int pullType) {
        if(mView!=null){
            mView.showLoadingDialog();
        }
        // Resets or advances the counter before the request is built; the page field of the
        // request is set only after this switch.
        switch (pullType) {
            case 1:
                mPageIndex = 1;
                mIsLastPage = false;
                break;
            case 2:
                mPageIndex++;
                break;
            default:
                break;
        }
        attentRequest.setPage(mPageIndex);
        attentRequest.setSize(Constants.PAGE_SIZE);
        // Results arrive on the main thread, so the field writes in the callbacks happen there.
        ApiBase.getInstance().getUserApi().getMessageList(attentRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<MessageEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<MessageEntity> httpResult) {
                        if (!httpResult.getData().isEmpty() && httpResult.getData().size() < Constants.PAGE_SIZE) {
                            mIsLastPage = true;
                        }
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.setMessageList(httpResult, pullType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pullType == 2) {
                            // A failed refresh leaves the counter at 1 and the flag cleared.
                            mPageIndex--;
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
}
