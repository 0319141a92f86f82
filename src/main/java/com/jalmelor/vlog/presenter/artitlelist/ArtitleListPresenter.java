/*
 * Loads a user's article list a page at a time and deletes articles, forwarding each server result
 * to the view. getArtitleUserList keeps the page number and a last-page flag between calls:
 * pullType 1 restarts at page 1, pullType 2 asks for the next page, and the size of the answer
 * decides whether more pages follow. Both requests run on an I/O thread and report on the Android
 * main thread, where the loading dialog is dismissed and the result passed on. After unsubscribe
 * the view is null, so later callbacks change only the paging fields.
 */
package com.jalmelor.vlog.presenter.artitlelist;

import android.support.annotation.NonNull;

import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ArticleRequest;
import com.jalmelor.vlog.utils.Constants;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ArtitleListPresenter implements ArtitleListContract.Presenter {
    @NonNull
    private ArtitleListContract.View mView;

    /**
     * Page number written into the last list request; it starts at 1, so a first call with
     * pullType 2 asks for page 2.
     */
    private int mPageIndex = 1;

    /**
     * This is set when a non-empty page comes back shorter than Constants.PAGE_SIZE, and cleared by
     * a pullType 1.
     */
    private boolean mIsLastPage = false;

    public boolean isLastPage(){
        return mIsLastPage;
    }

    public ArtitleListPresenter(ArtitleListContract.View view) {
        this.mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Callbacks that arrive after this still run, but they skip every view call.
        mView = null;
    }

    @Override
    public void getArtitleUserList(AttentRequest request, final int pullType) {
        if(mView!=null){
            mView.showLoadingDialog();
        }
        // 1: refresh from the first page, 2: load the next page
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
        request.setPage(mPageIndex);
        request.setSize(Constants.PAGE_SIZE);
        // Captured because mPageIndex may move before the answer arrives; the error path compares
        // against it.
        final int requestedPage = mPageIndex;
        ApiBase.getInstance().getCalalogyApi().getArthorUserList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<ArticleListResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<ArticleListResponse> artitleLists) {
                        // An empty page does not set the flag, so for a list whose length is an
                        // exact multiple of the page size the flag stays false.
                        if (!artitleLists.getData().isEmpty() && artitleLists.getData().size() < Constants.PAGE_SIZE) {
                            mIsLastPage = true;
                        }
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.setArtitleUserLists(artitleLists, pullType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more goes back to the page before it, so the next try asks again.
                        if (pullType == 2 && mPageIndex == requestedPage) {
                            mPageIndex--;
                        }
                        if (mView != null) {
                            // Only the dialog is dismissed on failure; the view gets no list call.
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void deleteArtitle(ArticleRequest articleRequest) {
        if(mView!=null){
            mView.showLoadingDialog();
        }
        // Touches no paging state; the single result goes to setDeleteArtltleResponse, and a
        // failure only closes the dialog.
        ApiBase.getInstance().getCalalogyApi().deletArtitle(articleRequest)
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
                            mView.setDeleteArtltleResponse(httpResult);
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
