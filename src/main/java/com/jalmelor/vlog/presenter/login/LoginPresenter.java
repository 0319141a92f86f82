/*
 * Runs the login screen's network calls and passes their results back to the view. Each action
 * shows the loading dialog and sends the request through the user API from ApiBase. On the main
 * thread it hands the response to the matching View method and dismisses the dialog; on error it
 * only dismisses the dialog. The view reference is the only shared state: unsubscribe clears it
 * and every callback checks it first, so a response that arrives after that is dropped.
 */
package com.jalmelor.vlog.presenter.login;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.model.LoginUser;
import com.jalmelor.vlog.presenter.login.requestbody.CodeRequest;
import com.jalmelor.vlog.presenter.login.requestbody.LoginRequest;
import com.jalmelor.vlog.presenter.login.requestbody.SmsLoginRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

//登录presenter层
public class LoginPresenter implements LoginContract.Presenter {

    @NonNull
    private LoginContract.View mView;
    private Context mContext;

    public LoginPresenter(LoginContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Callbacks check mView for null, so a response arriving after this point is ignored. The
        // Disposable from onSubscribe is not kept, so the request itself is not cancelled here.
        mView = null;
    }

    @Override
    public void userLogin(LoginRequest loginRequest) {
        // The null check lets this be called after unsubscribe without throwing, and the request
        // is still sent.
        if (mView != null)
            mView.showLoadingDialog();
        ApiBase.getInstance().getUserApi().userLogin(loginRequest)
                .subscribeOn(Schedulers.io())//子线程中对被观察者进行运算
                .observeOn(AndroidSchedulers.mainThread())//主线程中对观察者进行运算
                .subscribe(new Observer<HttpResult<LoginUser>>() {
                    @Override
                    public void onSubscribe(Disposable d) {//订阅初始化
                    }

                    @Override
                    public void onNext(HttpResult<LoginUser> appUserHttpResult) {
                        // Here the dialog is dismissed before setUserInfo runs, while getCode and
                        // smsLogin dismiss it after handing over the result.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.setUserInfo(appUserHttpResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {//错误
                        // Errors are not passed to the view. The only visible effect is the dialog
                        // closing, and setUserInfo is not called.
                        if (mView != null)
                            mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    @Override
    public void getCode(CodeRequest codeRequest) {
        if (mView != null)
            mView.showLoadingDialog();
        // Asks the server for an SMS code; the response goes to getCodeSms unchanged.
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
                        // On failure getCodeSms is never called, so the view sees only the dialog
                        // closing.
                        if (mView != null)
                            mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    @Override
    public void smsLogin(SmsLoginRequest loginRequest) {
        if (mView != null)
            mView.showLoadingDialog();
        // Same flow as userLogin, but the result goes to setSmsLoginResponse, and the dialog is
        // dismissed after it rather than before.
        ApiBase.getInstance().getUserApi().smsLogin(loginRequest)
                .subscribeOn(Schedulers.io())//子线程中对被观察者进行运算
                .observeOn(AndroidSchedulers.mainThread())//主线程中对观察者进行运算
                .subscribe(new Observer<HttpResult<LoginUser>>() {
                    @Override
                    public void onSubscribe(Disposable d) {//订阅初始化
                    }

                    @Override
                    public void onNext(HttpResult<LoginUser> codeSmsEntityHttpResult) {
                        if (mView != null) {
                            mView.setSmsLoginResponse(codeSmsEntityHttpResult);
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
}
