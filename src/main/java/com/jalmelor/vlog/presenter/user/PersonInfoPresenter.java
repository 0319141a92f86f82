/*
 * Drives the profile screen: it loads and updates the user record, uploads an avatar file, fetches
 * summary data, pages through the user's articles and deletes an article, each through the remote
 * API. Every request is subscribed on the io scheduler and observed on the main thread. Replies
 * are handed to the View only while it is attached. Article paging keeps a page counter and
 * last-page flag between calls. The counter starts at 1, so a type 2 call made before any type 1
 * call asks for page 2.
 */
package com.jalmelor.vlog.presenter.user;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.CenterData;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.user.requestbody.UpdateInfoRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ArticleRequest;
import com.jalmelor.vlog.utils.Constants;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonInfoPresenter implements PersonInfoContract.Presenter {

    /**
     * Null after unsubscribe. Every callback that reaches the View checks this first, so late
     * replies are dropped.
     */
    @NonNull
    private PersonInfoContract.View mView;


    /**
     * The page last requested for the article list: it starts at 1, is set to 1 by a type 1 call,
     * goes up by one for type 2, and goes back by one when that request fails.
     */
    private int mPageIndex = 1;

    /**
     * Set when a non-empty page comes back with fewer than PAGE_SIZE items, and cleared when the
     * list starts again from the first page.
     */
    private boolean mIsLastPage = false;

    public PersonInfoPresenter(PersonInfoContract.View view) {
        this.mView = view;
    }

    public boolean isLastPage() {
        return mIsLastPage;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Detaching the View means replies still in flight update nothing on screen.
        mView = null;
    }

    /**
     * Sends the edited profile. The reply goes to updateUserInfo rather than setUserInfo, and on
     * failure the dialog is only dismissed.
     */
    @Override
    public void updateInfo(UpdateInfoRequest requestBody) {
        if (mView != null) {
            mView.showLoadingDialog();
        }
        ApiBase.getInstance().getUserApi().updateInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<AppUser>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<AppUser> appUserHttpResult) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.updateUserInfo(appUserHttpResult);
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

    /**
     * Fetches the user record and hands it to setUserInfo, the same callback the avatar upload
     * uses.
     */
    @Override
    public void getUserInfo(UpdateInfoRequest requestBody) {
        if (mView != null) {
            mView.showLoadingDialog();
        }
        ApiBase.getInstance().getUserApi().getUserInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<AppUser>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<AppUser> appUserHttpResult) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.setUserInfo(appUserHttpResult);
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
    public void updateAvartar(int userId, String fileUrl) {
        // A null or empty path does nothing: no dialog and no request.
        if (!TextUtils.isEmpty(fileUrl)) {
            if (mView != null) {
                mView.showLoadingDialog();
            }
            // 创建 RequestBody，用于封装 构建RequestBody
            File file = new File(fileUrl);
            // The whole file becomes the body of a single part, whose filename is the file's own
            // name.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // MultipartBody.Part  和后端约定好Key，这里的partName是avatar
            MultipartBody.Part part = MultipartBody.Part.createFormData("avatar", file.getName(), body);
            // The upload reply carries the user record, which goes through setUserInfo, so the
            // View receives it the same way as a fetched record.
            ApiBase.getInstance().getUserApi().uploadAvatar(userId, part)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<AppUser>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(HttpResult<AppUser> appUserHttpResult) {
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                mView.setUserInfo(appUserHttpResult);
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

    /**
     * Loads the summary data with no loading dialog. A failure is ignored and the View hears
     * nothing.
     */
    @Override
    public void getUserDatas(UpdateInfoRequest requestBody) {
        ApiBase.getInstance().getUserApi().centerDatas(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<CenterData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<CenterData> centerDataHttpResult) {
                        if (mView != null) {
                            mView.setCenterData(centerDataHttpResult);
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

    /**
     * Any type other than 1 or 2 leaves the counter alone and resends the current page. The page
     * size sent is always PAGE_SIZE.
     */
    @Override
    public void getArtitleUserList(AttentRequest requestBody, final int type) {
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
        ApiBase.getInstance().getCalalogyApi().getArthorUserList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<ArticleListResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultList<ArticleListResponse> articleList) {
                        // Only a short non-empty page marks the end: with a PAGE_SIZE of 10, 4
                        // items set the flag, while 10 items or an empty list leave it unchanged.
                        if (!articleList.getData().isEmpty() && articleList.getData().size() < Constants.PAGE_SIZE) {//已经到了最后一页了
                            mIsLastPage = true;
                        }
                        if (mView != null) {
                            mView.setArtitleUserLists(articleList,type);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed next-page request steps the counter back: if page 3 fails, the
                        // counter returns to 2, so the next type 2 call tries page 3 again. The
                        // View gets no callback.
                        if (type == 2) {
                            mPageIndex--;
                        }
                        if (mView != null) {
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the dialog, asks the server to delete the article and passes its reply to
     * setDeleteArtltleResponse. On failure the dialog is dismissed and nothing else happens.
     */
    @Override
    public void deleteArtitle(ArticleRequest requestBody) {
        if (mView!=null){
            mView.showLoadingDialog();
        }
        ApiBase.getInstance().getCalalogyApi().deletArtitle(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Object> result) {
                        if (mView!=null){
                            mView.dismissLoadingDialog();
                            mView.setDeleteArtltleResponse(result);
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
