/*
 * Loads the care list one page at a time for a CareContract.View. getAttentList moves a page
 * counter kept across calls, stamps page and size onto the request, runs the call on an IO thread
 * and hands the reply to the view on the main thread. The size of each reply decides the last-page
 * flag that callers read through isLastPage before asking for more.
 */
package com.jalmelor.vlog.presenter.carelist;

import android.support.annotation.NonNull;

import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.CareListResponse;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.utils.Constants;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CarePresenter implements CareContract.Presenter {

    @NonNull
    private CareContract.View mView;

    /**
     * Starts at 0, is set to 1 by a refresh and goes up by 1 for each next-page call before the
     * request is sent.
     */
    private int mPageIndex;
    private boolean mIsLastPage = false;

    public boolean isLastPage() {
        return mIsLastPage;
    }

    public CarePresenter(CareContract.View view) {
        this.mView = view;

    }

    @Override
    public void subscribe() {

    }

    /**
     * No Disposable is kept, so a request already sent still finishes; the null check in onNext
     * drops its reply.
     */
    @Override
    public void unsubscribe() {
        mView = null;
    }

    @Override
    public void getAttentList(AttentRequest attentRequest, final int pullType) {
        // 1 = refresh from the first page, 2 = load the next page
        switch (pullType) {
            case 1:
                mPageIndex = 1;
                mIsLastPage = false;
                break;
            case 2:
                ++mPageIndex;
                break;
            // Any other pull type leaves the counter as it is and resends the current page, which
            // is page 0 if no refresh has happened yet.
            default:
                break;
        }
        attentRequest.setPage(mPageIndex);
        attentRequest.setSize(Constants.PAGE_SIZE);
        ApiBase.getInstance()
                .getCalalogyApi()
                .getCareDataList(attentRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<CareListResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<CareListResponse> careListResponse) {
                        // Only a non-empty short page sets the flag here, and an empty reply
                        // leaves it unchanged; for example, with PAGE_SIZE 10, a reply of 4 items
                        // sets it, while 10 or 0 items do not.
                        if (!careListResponse.getData().isEmpty()) {
                            if (careListResponse.getData().size() < Constants.PAGE_SIZE) {
                                mIsLastPage = true;
                            }
                        }
                        if (mView != null) {
                            mView.setVideoDataList(careListResponse, pullType);
                        }
                    }

                    // Nothing reaches the view on failure, so any loading dialog stays as the view
                    // left it.
                    @Override
                    public void onError(Throwable e) {
                        // A failed next-page load is requested again on the next call.
                        if (pullType == 2 && mPageIndex > 0) {
                            --mPageIndex;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
}
