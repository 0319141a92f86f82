/*
 * Defines the two-way contract for the login screen. The Presenter takes account login, SMS-code
 * login and code requests. The View receives each server result, plus show and dismiss calls for a
 * loading dialog around the request.
 */
package com.jalmelor.vlog.presenter.login;

import com.elladex.baseframe.appbase.IBasePresenter;
import com.elladex.baseframe.appbase.IBaseView;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.model.LoginUser;
import com.jalmelor.vlog.presenter.login.requestbody.CodeRequest;
import com.jalmelor.vlog.presenter.login.requestbody.LoginRequest;
import com.jalmelor.vlog.presenter.login.requestbody.SmsLoginRequest;

/**
 * 用户登录
 */
public class LoginContract {
    public interface View extends IBaseView<Presenter> {
        /**
         * Receives the result of an account login. LoginPresenter calls it only after the loading
         * dialog has been dismissed.
         */
        void setUserInfo(HttpResult<LoginUser> appUserHttpResult);

        void getCodeSms(HttpResult<Object> response);

        void setSmsLoginResponse(HttpResult<LoginUser> response);

        void showLoadingDialog();

        void dismissLoadingDialog();
    }

    public interface Presenter extends IBasePresenter {
        //用户账号登录
        void userLogin(LoginRequest loginRequest);

        //获取短信验证码
        void getCode(CodeRequest codeRequest);

        //短信登录
        void smsLogin(SmsLoginRequest loginRequest);
    }
}
