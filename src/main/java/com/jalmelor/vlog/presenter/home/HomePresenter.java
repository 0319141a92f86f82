/*
 * Drives the home screen's network work: it loads the article list page by page, fetches hot
 * keywords and version info, and posts share and report records. Each request runs on the IO
 * scheduler, with results delivered to the view on the main thread. List paging keeps two fields,
 * the current page and a last-page flag; getHomeDataList updates them before sending and the
 * callbacks adjust them afterwards. unsubscribe clears the view and every callback checks it, so
 * late responses still update paging state but reach no screen.
 */
package com.jalmelor.vlog.presenter.home;

import android.support.annotation.NonNull;

import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.Version;
import com.jalmelor.vlog.presenter.home.requestbody.CatalogyRequest;
import com.jalmelor.vlog.presenter.home.requestbody.JubaoRequest;
import com.jalmelor.vlog.presenter.home.requestbody.ShareRequest;
import com.jalmelor.vlog.presenter.home.requestbody.VersionRequest;
import com.jalmelor.vlog.presenter.search.requestbody.KeywordRequestBody;
import com.jalmelor.vlog.presenter.search.requestbody.KeywordSearchResponse;
import com.jalmelor.vlog.utils.Constants;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HomePresenter implements HomeContract.Presenter {

    /**
     * Cleared by unsubscribe, so every use below is guarded by a null check.
     */
    @NonNull
    private HomeContract.View mView;
    /**
     * Reset to false only by a type-1 request and set true in onNext; an empty page does not set
     * it.
     */
    private boolean mIsLastPage = false;
    /**
     * Page number last sent; it starts at 0, so a type-2 request before any type-1 request sends
     * page 1.
     */
    private int mPageIndex;

    public HomePresenter(HomeContract.View view) {
        mView = view;
    }

    /**
     * True after a response that is non-empty but shorter than Constants.PAGE_SIZE, until the next
     * type-1 request.
     */
    public boolean isLastPage() {
        return mIsLastPage;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        //释放view
        mView = null;
    }

    @Override
    public void getHomeDataList(final CatalogyRequest requestBody, final int requestType) {
        //显示对话框
        if (mView != null) {
            // Shown before sending; onNext and onError both dismiss it if the view is still
            // attached.
            mView.showLoadingDialog();
        }

        //判断翻页类型：1 初始，2 下一页
        switch (requestType) {
            // A fresh load restarts at page 1 and clears the last-page flag from any earlier run.
            case 1:
                mPageIndex = 1;
                mIsLastPage = false;
                break;
            case 2:
                // Advanced when the request is sent and stepped back if it fails. Pages 1, 2, 3
                // follow from one type-1 call and two type-2 calls.
                mPageIndex = mPageIndex + 1;
                break;
        }
        // The caller's request object is overwritten with the page and the fixed size
        // Constants.PAGE_SIZE. With a requestType other than 1 or 2, no case matches and the
        // current page is sent again.
        requestBody.setPage(mPageIndex);
        requestBody.setSize(Constants.PAGE_SIZE);
        // Records which page this request carried, so the error handler can tell whether a later
        // request has moved the index since.
        final int sentPage = mPageIndex;

        //请求首页列表数据
        ApiBase.getInstance().getCalalogyApi()
                .getHomeDataList(requestBody)
                .subscribeOn(Schedulers.io())              // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Observer<HttpResultList<ArticleListResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<ArticleListResponse> httpResult) {
                        //判断是否是最后一页
                        List<ArticleListResponse> datalist = httpResult.getData();
                        // A page with at least one item but fewer than PAGE_SIZE marks the end; a
                        // full page or an empty one leaves the flag as it was.
                        if (!datalist.isEmpty() && datalist.size() < Constants.PAGE_SIZE) {
                            mIsLastPage = true;
                        }

                        //显示结果
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // requestType is passed through so the view knows whether this was a
                            // first page or a next page.
                            mView.setHomeDataList(httpResult, requestType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Steps the index back only if it still equals the failed page. If page 2
                        // fails while mPageIndex is 2, it returns to 1 and the next type-2 call
                        // retries page 2. If a page-3 request was already sent, mPageIndex is 3
                        // and nothing changes. A failed type-1 request keeps page 1.
                        if (requestType == 2 && mPageIndex == sentPage) {
                            mPageIndex = sentPage - 1;
                        }

                        if (mView != null) {
                            //失败，关闭loading框
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 取得热门搜索标签文字列表
     *
     * @param keywordRequestBody
     */
    @Override
    public void
    getKeywordList(KeywordRequestBody keywordRequestBody) {

        // No loading dialog here; the keyword result goes straight to setHotKeywordList.
        ApiBase.getInstance().getCalalogyApi()
                .getSearchKeywordList(keywordRequestBody)
                .subscribeOn(Schedulers.io())              // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Observer<HttpResult<KeywordSearchResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<KeywordSearchResponse> keywordSearchResponseHttpResult) {
                        //显示结果
                        if (mView != null) {
                            mView.setHotKeywordList(keywordSearchResponseHttpResult);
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
    public void shareToThirdResult(ShareRequest shareRequest) {

        //提交分享记录
        ApiBase.getInstance().getPublishApi()
                .shareRecord(shareRequest)
                .subscribeOn(Schedulers.io())              // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult<Object> objectHttpResult) {
                        //显示结果
                        if (mView != null) {
                            mView.setShareResult(objectHttpResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //失败
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getVersion(VersionRequest versionRequest) {

        //请求版本信息
        ApiBase.getInstance().getUserApi()
                .getVersion(versionRequest)
                .subscribeOn(Schedulers.io())              // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Observer<HttpResult<Version>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Version> keywordSearchResponseHttpResult) {
                        //显示结果
                        if (mView != null) {
                            mView.setVersionInfo(keywordSearchResponseHttpResult);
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
    public void addJubaoRequest(JubaoRequest jubaoRequest) {

        // The report request brackets its call with the loading dialog, which is dismissed in both
        // onNext and onError.
        if (mView != null) {
            mView.showLoadingDialog();
        }

        //请求
        ApiBase.getInstance().getUserApi()
                .addJubao(jubaoRequest)
                .subscribeOn(Schedulers.io())              // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Object> objectHttpResult) {

                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // The dialog is dismissed before the result is delivered, matching
                            // getHomeDataList.
                            mView.setJubaoResult(objectHttpResult);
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
