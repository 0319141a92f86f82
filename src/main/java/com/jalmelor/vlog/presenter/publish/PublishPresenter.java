/*
 * Carries out the publish screen's network work through the publish API from ApiBase, running each
 * call on an IO thread and delivering its result to the view on the main thread. publishVideo and
 * uploadBGImage first check the local path and show the loading dialog. They then wrap the file as
 * a multipart part named "file" and dismiss the dialog on response or error. The category list,
 * OSS access and URL upload calls show no dialog and ignore errors, so the view hears nothing when
 * they fail. As in the login presenters, unsubscribe clears the view and every callback checks it.
 */
package com.jalmelor.vlog.presenter.publish;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elladex.baseframe.utils.FkLog;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.AccessBody;
import com.jalmelor.vlog.data.model.ArticleInfo;
import com.jalmelor.vlog.data.model.CatalogyEntity;
import com.jalmelor.vlog.data.model.ImageBean;
import com.jalmelor.vlog.presenter.login.requestbody.LoginRequest;
import com.jalmelor.vlog.presenter.publish.requestbody.AcceessRequest;
import com.jalmelor.vlog.presenter.publish.requestbody.ArtitleBodyRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PublishPresenter implements PublishContract.Presenter {
    @NonNull
    private PublishContract.View mView;

    public PublishPresenter(PublishContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Clearing the view makes every later onNext skip the result; requests already sent are
        // not disposed.
        mView = null;
    }

    @Override
    public void getCatalogyList() {
        // The category request is sent with a newly constructed LoginRequest as its body, carrying
        // whatever defaults that class gives it.
        LoginRequest loginRequest = new LoginRequest();
        ApiBase.getInstance().getPublishApi().getCatalogyList(loginRequest)
                .subscribeOn(Schedulers.io())//子线程中对被观察者进行运算
                .observeOn(AndroidSchedulers.mainThread())//主线程中对观察者进行运算
                .subscribe(new Observer<HttpResultList<CatalogyEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {//订阅初始化
                    }

                    @Override
                    public void onNext(HttpResultList<CatalogyEntity> catalogyEntityHttpResult) {
                        if (mView != null) {
                            // The list goes to the view only on success. onError below is empty,
                            // so a failed load leaves the view without any callback.
                            mView.setCatalogyList(catalogyEntityHttpResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {//错误
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    @Override
    public void publishVideo(int userID, String vedioTitle, int catalogyID, int duration, String vedioUrlId, String mImagePath, String address) {

        // TextUtils.isEmpty is true for both null and "". So with no cover path the method returns
        // without a dialog, a request or any view callback.
        if (!TextUtils.isEmpty(mImagePath)) {

            if (mView != null)
                mView.showLoadingDialog();


            // OkHttp reads the file only when it writes the body on the IO thread, so a missing
            // file surfaces through onError, which closes the dialog. Example: a path of
            // /sdcard/DCIM/cover.jpg gives a form part named "file" with filename cover.jpg.
            File file = new File(mImagePath);
            // create RequestBody instance from file
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

            // The metadata goes as separate arguments next to the cover part, in the API's order.
            // address comes before body here, even though it is the last of this method's
            // parameters.
            ApiBase.getInstance().getPublishApi().publishVideo(userID, vedioTitle, catalogyID, duration, vedioUrlId, address, body)
                    .subscribeOn(Schedulers.io())//子线程中对被观察者进行运算
                    .observeOn(AndroidSchedulers.mainThread())//主线程中对观察者进行运算
                    .subscribe(new Observer<HttpResult<ArticleInfo>>() {
                        @Override
                        public void onSubscribe(Disposable d) {//订阅初始化
                        }

                        @Override
                        public void onNext(HttpResult<ArticleInfo> objectHttpResult) {
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                mView.setPublishVideoState(objectHttpResult);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {//错误
                            if (mView != null)
                                mView.dismissLoadingDialog();
                        }

                        @Override
                        public void onComplete() {
                        }

                    });
        }
    }

    @Override
    public void getOSSAccess(AcceessRequest requestData) {
        // Passes the AcceessRequest as is to getAuthPara and forwards the response to
        // setOssAuthPara.
        ApiBase.getInstance().getPublishApi().getAuthPara(requestData)
                .subscribeOn(Schedulers.io())//子线程中对被观察者进行运算
                .observeOn(AndroidSchedulers.mainThread())//主线程中对观察者进行运算
                .subscribe(new Observer<HttpResult<AccessBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {//订阅初始化
                    }

                    @Override
                    public void onNext(HttpResult<AccessBody> result) {
                        if (mView != null) {
                            mView.setOssAuthPara(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {//错误
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    @Override
    public void uploadVideoUrl(ArtitleBodyRequest requestBody) {
        // Posts a prepared ArtitleBodyRequest with uploadUrl and sends no file part. Its
        // ArticleInfo result reaches the same setPublishVideoState callback as publishVideo.
        ApiBase.getInstance().getPublishApi().uploadUrl(requestBody)
                .subscribeOn(Schedulers.io())//子线程中对被观察者进行运算
                .observeOn(AndroidSchedulers.mainThread())//主线程中对观察者进行运算
                .subscribe(new Observer<HttpResult<ArticleInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {//订阅初始化
                    }

                    @Override
                    public void onNext(HttpResult<ArticleInfo> result) {
                        if (mView != null) {
                            mView.setPublishVideoState(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {//错误
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    @Override
    public void uploadBGImage(String fileUrl) {
        // Null or empty input is logged with the text null, and the method returns before any
        // dialog is shown.
        if (TextUtils.isEmpty(fileUrl)) {
            FkLog.d("------upload image:", "null");
            return;
        } else {
            // The full local path is logged before the upload starts.
            FkLog.d("------upload image:", fileUrl);
            if (mView != null)
                mView.showLoadingDialog();


            File file = new File(fileUrl);
            // create RequestBody instance from file
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

            // Only the multipart file part is sent. The ImageBean result goes to
            // setImageUploadResponse after the dialog is dismissed.
            ApiBase.getInstance().getPublishApi().uploadImage(body)
                    .subscribeOn(Schedulers.io())//子线程中对被观察者进行运算
                    .observeOn(AndroidSchedulers.mainThread())//主线程中对观察者进行运算
                    .subscribe(new Observer<HttpResult<ImageBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {//订阅初始化
                        }

                        @Override
                        public void onNext(HttpResult<ImageBean> objectHttpResult) {
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                mView.setImageUploadResponse(objectHttpResult);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {//错误
                            // On failure the dialog closes but setImageUploadResponse is never
                            // called, so the view gets no result to act on.
                            if (mView != null)
                                mView.dismissLoadingDialog();
                        }

                        @Override
                        public void onComplete() {
                        }

                    });
        }


    }


}
