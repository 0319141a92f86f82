/*
 * Sends registration, password-reset and SMS-code requests through the user API from ApiBase and
 * routes each response to the matching View callback. Every action shows the loading dialog first.
 * On a response the view callback runs and then the dialog is dismissed; on an error only the
 * dialog is dismissed. The held view is the only state, cleared by unsubscribe and checked before
 * each use, so late responses are dropped.
 */
package com.jalmelor.vlog.presenter.login;

import android.support.annotation.NonNull;

import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.presenter.login.requestbody.CodeRequest;
import com.jalmelor.vlog.presenter.login.requestbody.ForgetPwdRequest;
import com.jalmelor.vlog.presenter.login.requestbody.RegisterRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RegisterPresenter implements RegisterContract.Presenter {

    @NonNull
    private RegisterContract.View mView;

    public RegisterPresenter(RegisterContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // After this, the mView checks in every callback skip the response. The network call
        // itself keeps running because no Disposable is stored.
        mView = null;
    }

    @Override
    public void getCode(CodeRequest codeRequest) {
        // Same null guard as in the callbacks, so calling an action after unsubscribe still sends
        // the request but shows nothing.
        if (mView != null)
            mView.showLoadingDialog();
        // Identical to LoginPresenter.getCode: the result goes to getCodeSms, then the dialog
        // closes.
        ApiBase.getInstance().getUserApi().getCode(codeRequest)

                .subscribeOn(Schedulers.io())//子线程中对被观察者进行运算
                .observeOn(AndroidSchedulers.mainThread())//主线程中对观察者进行运算
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {//订阅初始化
                    }

                    @Override
                    public void onNext(HttpResult<Object> codeSmsEntityHttpResult) {
                        if (mView != null) {
                            mView.getCodeSms(codeSmsEntityHttpResult);
                            mView.dismissLoadingDialog();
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

    @Override
    public void registerUser(RegisterRequest regBody) {
        if (mView != null)
            mView.showLoadingDialog();
        // The user API method called is registerSuccess. Its response is passed unchanged to
        // View.registerSuccess on every onNext.
        ApiBase.getInstance().getUserApi().registerSuccess(regBody)
                .subscribeOn(Schedulers.io())//子线程中对被观察者进行运算
                .observeOn(AndroidSchedulers.mainThread())//主线程中对观察者进行运算
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {//订阅初始化
                    }

                    @Override
                    public void onNext(HttpResult<Object> objectHttpResult) {
                        if (mView != null) {
                            // Runs before dismissLoadingDialog, the reverse of the order in
                            // LoginPresenter.userLogin.
                            mView.registerSuccess(objectHttpResult);
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {//错误
                        // A failed registration reaches the view only as the dialog closing; the
                        // Throwable is discarded.
                        if (mView != null)
                            mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    @Override
    public void forgetPsword(ForgetPwdRequest forgetPwdRequest) {
        if (mView != null)
            mView.showLoadingDialog();
        // Password reset calls forgetPassword on the user API and reports through forgetSuccess,
        // with the same show, callback, dismiss order as registerUser.
        ApiBase.getInstance().getUserApi().forgetPassword(forgetPwdRequest)
                .subscribeOn(Schedulers.io())//子线程中对被观察者进行运算
                .observeOn(AndroidSchedulers.mainThread())//主线程中对观察者进行运算
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {//订阅初始化
                    }

                    @Override
                    public void onNext(HttpResult<Object> objectHttpResult) {
                        if (mView != null) {
                            mView.forgetSuccess(objectHttpResult);
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {//错误
                        // As in the other actions, a failure just closes the dialog.
                        if (mView != null)
                            mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

}
