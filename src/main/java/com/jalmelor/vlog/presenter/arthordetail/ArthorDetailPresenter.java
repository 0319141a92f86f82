/*
 * Presenter for the author page. Each public method sends one request through ApiBase on an IO
 * thread and hands the result to the view on the main thread. Paging state lives in mPageIndex and
 * mIsLastPage, which getArtitleUserList advances or resets and the view reads through isLastPage.
 * unsubscribe drops the view, and each callback that touches the view checks it for null first, so
 * a response that arrives after that is discarded. On error nothing reaches the view except a
 * closed dialog, and a failed load-more rolls its page back.
 */
package com.jalmelor.vlog.presenter.arthordetail;

import android.support.annotation.NonNull;

import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.CenterData;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;
import com.jalmelor.vlog.presenter.home.requestbody.JubaoRequest;
import com.jalmelor.vlog.presenter.user.requestbody.UpdateInfoRequest;
import com.jalmelor.vlog.utils.Constants;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ArthorDetailPresenter implements ArthorDetailContract.Presenter {
    /**
     * Cleared by unsubscribe, so every use below checks it for null before calling it.
     */
    @NonNull
    private ArthorDetailContract.View mView;

    /**
     * The 1-based page last requested; it starts at 0, so a type 2 call made before any refresh
     * asks for page 1.
     */
    private int mPageIndex;
    /**
     * Set when a page comes back short; only a refresh with type 1 clears it.
     */
    private boolean mIsLastPage = false;

    public ArthorDetailPresenter(ArthorDetailContract.View view) {
        mView = view;
    }

    /**
     * Lets the view stop asking for more pages; this presenter does not itself refuse a type 2
     * call once the last page is reached.
     */
    public boolean isLastPage() {
        return mIsLastPage;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Dropping the view lets requests still in flight finish without calling into a closed
        // screen.
        mView = null;
    }

    /**
     * refreshType 1 starts again at page 1, 2 asks for the next page.
     */
    @Override
    public void getArtitleUserList(AttentRequest request, final int refreshType) {
        // Any refreshType other than 1 or 2 leaves the page unchanged, so the same page is
        // requested again.
        switch (refreshType) {
            case 1:
                mPageIndex = 1;
                mIsLastPage = false;
                break;
            case 2:
                mPageIndex++;
                break;
        }
        // Worked example: a refresh (1) asks for page 1, and two load-mores (2) then ask for pages
        // 2 and 3.
        request.setPage(mPageIndex);
        request.setSize(Constants.PAGE_SIZE);
        // onSubscribe keeps no Disposable, so a request runs to the end even after unsubscribe;
        // only the null view stops its result from being used.
        ApiBase.getInstance().getCalalogyApi().getArthorUserList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<ArticleListResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<ArticleListResponse> httpResult) {
                        // Fewer than PAGE_SIZE items marks the end. A full page leaves the flag as
                        // it is, so a last page holding exactly PAGE_SIZE items is detected only
                        // by the next, empty request.
                        if (httpResult.getData().size() < Constants.PAGE_SIZE) {
                            mIsLastPage = true;
                        }
                        if (mView != null) {
                            mView.setArtitleUserLists(httpResult, refreshType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment of a failed load-more so the next attempt asks for
                        // the same page; a failed refresh stays on page 1.
                        if (refreshType == 2) {
                            mPageIndex--;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getUserDatas(UpdateInfoRequest request) {
        // Loads the author's counters without a loading dialog; on error the view is left
        // untouched.
        ApiBase.getInstance().getUserApi().centerDatas(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<CenterData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<CenterData> httpResult) {
                        if (mView != null) {
                            mView.setCenterData(httpResult);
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
        // The dialog opens before the request and is closed in both onNext and onError, so any
        // response closes it; with no view nothing is shown.
        if (mView != null) {
            mView.showLoadingDialog();
        }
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

    @Override
    public void addJubaoRequest(JubaoRequest request) {
        // Same dialog handling as changeFollow, here around the report request.
        if (mView != null) {
            mView.showLoadingDialog();
        }
        ApiBase.getInstance().getUserApi().addJubao(request)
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
                            mView.setJubaoResult(httpResult);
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
