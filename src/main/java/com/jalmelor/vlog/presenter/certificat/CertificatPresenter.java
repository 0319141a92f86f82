/*
 * Carries out the real-name certification calls for one view. Each method starts a request through
 * the shared ApiBase instance and runs it on the IO scheduler. The result is delivered to the view
 * on the Android main thread. The view reference is the only state: unsubscribe clears it, and
 * every result callback checks for null, so a response arriving after that is dropped.
 */
package com.jalmelor.vlog.presenter.certificat;

import android.text.TextUtils;

import com.elladex.baseframe.utils.FkLog;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.model.CertifitInfoBean;
import com.jalmelor.vlog.data.model.ImageBean;
import com.jalmelor.vlog.presenter.certificat.request.CertifitInfoRequest;
import com.jalmelor.vlog.presenter.certificat.request.UserCertifitRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CertificatPresenter implements CertificatContract.Presenter {

    /**
     * Set by the constructor and cleared by unsubscribe; read on the main thread inside each
     * onNext.
     */
    CertificatContract.View mContractView;

    public CertificatPresenter(CertificatContract.View certifitActivity) {
        mContractView = certifitActivity;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        // Dropping the view here is what makes the null checks in the callbacks skip responses
        // that arrive after release.
        mContractView = null;
    }

    @Override
    public void getUserCertificatInfo(UserCertifitRequest request) {
        // The request object goes to the user API as given; only onNext forwards anything to the
        // view.
        ApiBase.getInstance().getUserApi()
                .getUserCertificate(request)
                .subscribeOn(Schedulers.io())              // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Observer<HttpResult<CertifitInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<CertifitInfoBean> centerDataHttpResult) {
                        if (mContractView != null) {
                            mContractView.setCertifitInfoResponse(centerDataHttpResult);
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
    public void commitCertifitInfo(CertifitInfoRequest request) {
        // Same pattern as getUserCertificatInfo, but the body is untyped, so the view gets
        // HttpResult<Object>.
        ApiBase.getInstance().getUserApi()
                .commitCertificate(request)
                .subscribeOn(Schedulers.io())              // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Object> objectHttpResult) {
                        if (mContractView != null) {
                            mContractView.setCommitCertifitResponse(objectHttpResult);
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
    public void uploadBGImage(String file) {
        // A null or empty path only logs and returns without any request, so the view gets no
        // setImageUploadResponse call in that case.
        if (TextUtils.isEmpty(file)) {
            FkLog.d("------upload image:", "null");
        } else {
            FkLog.d("------upload image:", file);
            File originalFile = new File(file);
            // The file's contents become the request body, typed multipart/form-data.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), originalFile);
            // The part goes under the form field "file" with the file's own name, so
            // /sdcard/a/bg.jpg is sent as bg.jpg.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", originalFile.getName(), requestFile);
            // Uploads go through the publish API rather than the user API used by the other two
            // methods.
            ApiBase.getInstance().getPublishApi()
                    .uploadImage(body)
                    .subscribeOn(Schedulers.io())              // 指定 subscribe() 发生在 IO 线程
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<ImageBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(HttpResult<ImageBean> objectHttpResult) {
                            // Null check as in the other callbacks, since the upload may finish
                            // after unsubscribe.
                            if (mContractView != null) {
                                mContractView.setImageUploadResponse(objectHttpResult);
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
}
