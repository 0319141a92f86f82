/*
 * Runs user and article searches and follow changes against the remote API, and pages both
 * searches through one shared page counter and last-page flag. Each request is built on the
 * calling thread and sent on the io scheduler, and its callbacks run on the Android main thread,
 * where results go to the View. A type of 1 resets paging to page 1 and a type of 2 advances it,
 * and a failed next-page request rolls the counter back. Every callback that touches the View
 * checks it for null first.
 */
package com.jalmelor.vlog.presenter.search;

import android.support.annotation.NonNull;

import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.AttentEntity;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;
import com.jalmelor.vlog.presenter.search.requestbody.KeywordRequestBody;
import com.jalmelor.vlog.utils.Constants;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SearchPresenter implements SearchContract.Presenter {

    @NonNull
    private SearchContract.View mView;

    /**
     * The page last sent, starting at 0, and shared by both searches, so a user search and an
     * article search move the same counter. A type other than 1 or 2 leaves it unchanged and
     * resends the current page.
     */
    private int mPageIndex;

    /**
     * Set once a non-empty page arrives with fewer than PAGE_SIZE items, and cleared only by a
     * type 1 request of either search.
     */
    private boolean mIsLastPage = false;

    public SearchPresenter(SearchContract.View view) {
        this.mView = view;
    }

    /**
     * Lets the View stop asking for more pages once the short final page has been seen.
     */
    public boolean isLastPage() {
        return mIsLastPage;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // With the View gone, replies that arrive later skip every UI call.
        mView = null;
    }

    @Override
    public void getUserSearchList(final KeywordRequestBody requestBody, final int type) {
        if (mView != null) {
            mView.showLoadingDialog();
        }
        // 1 restarts from the first page, 2 moves on to the next page
        switch (type) {
            case 1:
                this.mPageIndex = 1;
                mIsLastPage = false;
                break;
            case 2:
                mPageIndex++;
                break;
        }
        // Captured so the error handler can tell whether a later request has already moved the
        // counter past this page.
        final int requestedPage = mPageIndex;
        requestBody.setPage(requestedPage);
        requestBody.setSize(Constants.PAGE_SIZE);
        // Network work runs on the io scheduler and the callbacks on the main thread, so the View
        // is only touched on the UI thread.
        ApiBase.getInstance().getCalalogyApi().getUserSearchList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<AttentEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<AttentEntity> httpResult) {
                        // Worked case with a PAGE_SIZE of 10: 7 items set the flag, while 10 items
                        // or an empty page leave it as it was.
                        if (!httpResult.getData().isEmpty() && httpResult.getData().size() < Constants.PAGE_SIZE) {//已经到了最后一页了
                            mIsLastPage = true;
                        }
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.setUserSearchList(httpResult,type);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back a failed next-page request so the following type 2 call asks
                        // for the same page again: if page 3 fails, the counter returns to 2 and
                        // the next call requests 3. This is skipped if another request has changed
                        // the counter since.
                        if (type == 2 && mPageIndex == requestedPage) {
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

    /**
     * Same paging as the user search, but with no loading dialog, and it reads and changes the
     * same counter and flag.
     */
    @Override
    public void getArtitleSearchList(final KeywordRequestBody requestBody, final int type) {
        // 1 restarts from the first page, 2 moves on to the next page
        switch (type) {
            case 1:
                this.mPageIndex = 1;
                mIsLastPage = false;
                break;
            case 2:
                mPageIndex++;
                break;
        }
        requestBody.setPage(mPageIndex);
        requestBody.setSize(Constants.PAGE_SIZE);
        ApiBase.getInstance().getCalalogyApi().getArtitleSearchList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<ArticleListResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<ArticleListResponse> httpResult) {
                        if (!httpResult.getData().isEmpty() && httpResult.getData().size() < Constants.PAGE_SIZE) {//已经到了最后一页了
                            mIsLastPage = true;
                        }
                        if (mView != null) {
                            mView.setArtitleSearchList(httpResult,type);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the user search, this rollback runs whenever a type 2 request
                        // fails, whatever the counter now holds, and the View is not told.
                        if (type == 2) {
                            mPageIndex--;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the dialog, sends the follow change and passes the server's reply to setFollowState.
     * On failure only the dialog is dismissed.
     */
    @Override
    public void changeFollow(AttentUserRequest requestBody) {
        if (mView!=null){
            mView.showLoadingDialog();
        }
        ApiBase.getInstance().getUserApi().changeFollow(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Object> objectHttpResult) {
                        if (mView!=null){
                            mView.dismissLoadingDialog();
                            mView.setFollowState(objectHttpResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView!=null){
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
