/*
 * Fetches wallet figures, pages through income and withdraw records, and submits withdraw
 * requests, each through ApiBase's user API on an io thread with the reply handled on the Android
 * main thread. The two list methods follow the same pullType scheme and share mPageIndex and
 * mIsLastPage, so paging one list moves the counter for the other. No method here shows or
 * dismisses the view's loading dialog, and only the list methods act on errors, by undoing a page
 * advance.
 */
package com.jalmelor.vlog.presenter.wallet;

import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.WalletInfo;
import com.jalmelor.vlog.data.model.WithDrow;
import com.jalmelor.vlog.presenter.certificat.request.UserCertifitRequest;
import com.jalmelor.vlog.presenter.videorecord.requestbody.RecordListRequest;
import com.jalmelor.vlog.presenter.wallet.requestbody.DepartDataResponse;
import com.jalmelor.vlog.presenter.wallet.requestbody.WithdrowRequest;
import com.jalmelor.vlog.utils.Constants;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WalletPresenter implements WalletContract.Presenter {

    /**
     * Package-private and set to null by unsubscribe; every callback checks it before use.
     */
    WalletContract.View mContractView;
    /**
     * Shared by both list methods. Example: income refresh sets 1, income next makes 2, then a
     * withdraw next requests withdraw page 3 although its page 2 was never loaded.
     */
    private int mPageIndex;
    /**
     * Set when either list returns a nonempty page shorter than Constants.PAGE_SIZE, and cleared
     * when a list starts again from the first page.
     */
    private boolean mIsLastPage = false;

    /**
     * Reports the last reply of either list, so after switching lists it may describe the other
     * one.
     */
    public boolean isLastPage() {
        return mIsLastPage;
    }

    public WalletPresenter(WalletContract.View contractView){
        mContractView = contractView;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Replies still in flight then skip their view callbacks.
        mContractView = null;
    }

    @Override
    public void getUserWalletNums(UserCertifitRequest request) {
        // Errors are not passed to the view, so it receives a callback only on success.
        ApiBase.getInstance().getUserApi().getUserWalletNums(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<WalletInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult<WalletInfo> objectHttpResult) {
                        if(mContractView != null) {
                            mContractView.setUserWalletResponse(objectHttpResult);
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
    public void getIncomeRecordList(RecordListRequest request, final int pullType) {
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
        // Any pullType other than 1 or 2 leaves the page unchanged, so the same page is requested
        // again.
        request.setPage(mPageIndex);
        request.setSize(Constants.PAGE_SIZE);
        ApiBase.getInstance().getUserApi().getInComeList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<DepartDataResponse>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<DepartDataResponse> viewRecords) {
                        // An empty page leaves the flag as it was; only a nonempty page shorter
                        // than Constants.PAGE_SIZE sets it.
                        if (!viewRecords.getData().isEmpty() && viewRecords.getData().size() < Constants.PAGE_SIZE){
                            mIsLastPage = true;
                        }
                        if (mContractView != null) {
                            mContractView.setIncomeRecordResponse(viewRecords,pullType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back the advance so a retry requests the same page; a failed
                        // refresh leaves the index at 1.
                        if (pullType == 2) {
                            --mPageIndex;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getWirhdrawRecordList(RecordListRequest request, final int pullType) {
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
        request.setPage(mPageIndex);
        request.setSize(Constants.PAGE_SIZE);
        // Same paging steps as getIncomeRecordList, writing to the same counter and flag.
        ApiBase.getInstance().getUserApi().getWithDrowList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<WithDrow>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<WithDrow> viewRecords) {
                        if (!viewRecords.getData().isEmpty() && viewRecords.getData().size() < Constants.PAGE_SIZE){
                            mIsLastPage = true;
                        }
                        if (mContractView != null) {
                            mContractView.setWirhdrawRecordResponse(viewRecords,pullType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same rollback as in the income list, applied to the shared counter.
                        if (pullType == 2) {
                            --mPageIndex;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void commitWithdrow(WithdrowRequest withdrowRequest) {
        // The view gets the returned WithDrow result on success; on error onError is empty and the
        // view hears nothing.
        ApiBase.getInstance().getUserApi().commitWithdrow(withdrowRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<WithDrow>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<WithDrow> viewRecords) {
                        if (mContractView != null) {
                            mContractView.setWithdrowResponse(viewRecords);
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
