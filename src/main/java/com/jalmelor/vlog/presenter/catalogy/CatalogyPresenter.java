/*
 * Serves the catalogue screen: each method sends one API request on an IO thread and delivers the
 * reply to CataloguContract.View on the main thread, skipping the view once it is detached.
 * getCatalogyVideo and getAllTitleData are paged and share one page counter and one last-page
 * flag, so a refresh of either resets paging for both, and a next-page call on either advances the
 * same counter. getCatalogyList, getAttentList and shareToThirdResult are single requests that
 * hold no paging state. Failures of the list requests dismiss the view's loading dialog, while a
 * failed share is ignored.
 */
package com.jalmelor.vlog.presenter.catalogy;

import android.support.annotation.NonNull;

import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.AttentEntity;
import com.jalmelor.vlog.data.model.CatalogyEntity;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.home.requestbody.ShareRequest;
import com.jalmelor.vlog.presenter.login.requestbody.LoginRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.AllTitleRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.VideoCatalogyRequest;
import com.jalmelor.vlog.utils.Constants;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CatalogyPresenter implements CataloguContract.Presenter {

    @NonNull
    private CataloguContract.View mView;
    /**
     * Starts at 0, is set to 1 by a refresh, goes up by 1 for each next-page call and comes down
     * again if that call fails; for example, a refresh gives page 1, two next-page calls give 2
     * and 3, and a failure on page 3 puts it back to 2.
     */
    private int mPageIndex;
    /**
     * Set when a reply from either paged request holds fewer than PAGE_SIZE items (getAllTitleData
     * only counts non-empty replies), and cleared when either request starts again from the first
     * page.
     */
    private boolean mIsLastPage = false;

    /**
     * A reply to either paged list can set the value returned here, since both lists share the
     * flag.
     */
    public boolean isLastPage() {
        return mIsLastPage;
    }

    public CatalogyPresenter(CataloguContract.View view) {
        this.mView = view;

    }

    @Override
    public void subscribe() {

    }

    /**
     * No Disposable is kept, so requests already sent still finish; the null check in each
     * callback drops their replies.
     */
    @Override
    public void unsubscribe() {
        mView = null;
    }

    @Override
    public void getCatalogyList() {
        // A new LoginRequest with nothing set on it is sent as the body of the catalogue list
        // request.
        LoginRequest loginrequest = new LoginRequest();
        ApiBase.getInstance()
                .getPublishApi()
                .getCatalogyList(loginrequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<CatalogyEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Success hands the list to the view but does not call dismissLoadingDialog
                    // here.
                    @Override
                    public void onNext(HttpResultList<CatalogyEntity> catalogyEntityHttpResult) {
                        if (mView != null) {
                            mView.setCatalogyList(catalogyEntityHttpResult);
                        }
                    }

                    // Failures dismiss a loading dialog shown by the view.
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
    public void getCatalogyVideo(VideoCatalogyRequest catalogyRequest, final int pullType) {
        // 1 = refresh from the first page, 2 = load the next page
        switch (pullType) {
            case 1:
                mPageIndex = 1;
                mIsLastPage = false;
                break;
            case 2:
                ++mPageIndex;
                break;
            // Other pull types leave the counter unchanged and resend the current page, which is
            // page 0 before any refresh.
            default:
                break;
        }
        // The page is set after the switch so that the request carries the updated counter, and
        // the size is PAGE_SIZE, the same value the last-page test below compares against.
        catalogyRequest.setPage(mPageIndex);
        catalogyRequest.setSize(Constants.PAGE_SIZE);
        ApiBase.getInstance()
                .getCalalogyApi()
                .getVideoDataList(catalogyRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<ArticleListResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<ArticleListResponse> videoDataList) {
                        // An empty reply also marks the last page. For example, with PAGE_SIZE
                        // 10, a reply of 7 items marks the last page.
                        if (!videoDataList.getData().isEmpty()) {
                            if (videoDataList.getData().size() < Constants.PAGE_SIZE) {
                                mIsLastPage = true;
                            }
                        } else {
                            mIsLastPage = true;
                        }
                        if (mView != null) {
                            mView.setVideoDataList(videoDataList, pullType);
                        }
                    }

                    // A failed next-page call undoes its increment, so the next pull-type-2 call
                    // asks for the same page again. A failed refresh keeps page 1 and the cleared
                    // flag.
                    @Override
                    public void onError(Throwable e) {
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

    /**
     * Sends the request unchanged, with no page or size set and no effect on the paging state.
     */
    @Override
    public void getAttentList(AttentRequest attentRequest) {
        ApiBase.getInstance()
                .getUserApi()
                .getAttentUserList(attentRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<AttentEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<AttentEntity> httpResult) {
                        if (mView != null) {
                            mView.setAttentUserList(httpResult);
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
    public void getAllTitleData(AllTitleRequest allTitleRequest, final int pullType) {
        // 1 = refresh from the first page, 2 = load the next page
        switch (pullType) {
            // Resets the same counter and flag that getCatalogyVideo uses, so refreshing this list
            // also restarts paging for the other.
            case 1:
                mPageIndex = 1;
                mIsLastPage = false;
                break;
            case 2:
                ++mPageIndex;
                break;
            default:
                break;
        }
        allTitleRequest.setPage(mPageIndex);
        allTitleRequest.setSize(Constants.PAGE_SIZE);
        ApiBase.getInstance()
                .getCalalogyApi()
                .getAllDataList(allTitleRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<ArticleListResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Unlike getCatalogyVideo, an empty reply does not set mIsLastPage here; for
                    // example, an empty page that follows a full one leaves isLastPage false.
                    @Override
                    public void onNext(HttpResultList<ArticleListResponse> articleListResponse) {
                        // Same last-page test as getCatalogyVideo for non-empty replies, and the
                        // flag is shared between both lists.
                        if (!articleListResponse.getData().isEmpty()) {
                            if (articleListResponse.getData().size() < Constants.PAGE_SIZE) {
                                mIsLastPage = true;
                            }
                        }
                        if (mView != null) {
                            mView.setAllTitleDataList(articleListResponse, pullType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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

    /**
     * Records a share through the publish API and passes the server's result to the view; a
     * failure reaches neither the view nor its loading dialog.
     */
    @Override
    public void shareToThirdResult(ShareRequest shareRequest) {
        ApiBase.getInstance()
                .getPublishApi()
                .shareRecord(shareRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Object> objectHttpResult) {
                        if (mView != null) {
                            mView.setShareResult(objectHttpResult);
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
