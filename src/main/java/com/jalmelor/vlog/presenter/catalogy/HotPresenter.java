/*
 * Loads the hot screen's banner list and fashion article list for a HotContract.View. Each method
 * sends its request as given on an IO thread and passes the server result to the view on the main
 * thread. The two requests share no state and can be issued in any order. Neither sets a page or
 * size on the request, and neither reports a failure to the view.
 */
package com.jalmelor.vlog.presenter.catalogy;

import android.support.annotation.NonNull;

import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.presenter.catalogy.requestbody.BannerRequest;
import com.jalmelor.vlog.presenter.catalogy.requestbody.BannerResonse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HotPresenter implements HotContract.Presenter {
    @NonNull
    private HotContract.View mView;
    private int mPageIndex;
    private boolean mIsLastPage = false;

    public boolean isLastPage() {
        return mIsLastPage;
    }

    public HotPresenter(HotContract.View view) {
        this.mView = view;

    }

    @Override
    public void subscribe() {

    }

    /**
     * No Disposable is kept, so a request in flight still completes; the null check in onNext
     * drops its reply.
     */
    @Override
    public void unsubscribe() {
        mView = null;
    }

    @Override
    public void getBannerList(BannerRequest bannerRequest) {
        // Banners come from the catalogue API, while the fashion list below uses the publish API
        // with the same request type.
        ApiBase.getInstance()
                .getCalalogyApi()
                .getBannerList(bannerRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<BannerResonse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<BannerResonse> resultList) {
                        if (mView != null) {
                            mView.setBannerListResponse(resultList);
                        }
                    }

                    // A failed banner request leaves the view untouched, including any loading
                    // dialog it is showing.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    @Override
    public void getFashinsList(BannerRequest bannerRequest) {
        ApiBase.getInstance()
                .getPublishApi()
                .getFashionList(bannerRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<ArticleListResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<ArticleListResponse> resultList) {
                        if (mView != null) {
                            mView.setFashionListResponse(resultList);
                        }
                    }

                    // A failed fashion-list request also leaves the view and its loading dialog as
                    // they were.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
