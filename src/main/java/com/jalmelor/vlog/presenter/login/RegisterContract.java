/*
 * Defines the contract for registration and password reset. The Presenter sends code, register and
 * reset requests. The View gets each raw server result through its own callback, plus
 * loading-dialog show and dismiss calls.
 */
package com.jalmelor.vlog.presenter.login;

import com.elladex.baseframe.appbase.IBasePresenter;
import com.elladex.baseframe.appbase.IBaseView;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.presenter.login.requestbody.CodeRequest;
import com.jalmelor.vlog.presenter.login.requestbody.ForgetPwdRequest;
import com.jalmelor.vlog.presenter.login.requestbody.RegisterRequest;

public class RegisterContract {
    public interface View extends IBaseView<Presenter> {

        void getCodeSms(HttpResult<Object> response);

        void registerSuccess(HttpResult<Object> response);

        void forgetSuccess(HttpResult<Object> response);

        void showLoadingDialog();

        void dismissLoadingDialog();
    }

    public interface Presenter extends IBasePresenter {

        void getCode(CodeRequest codeRequest);

        void registerUser(RegisterRequest regBody);

        /**
         * Takes a ForgetPwdRequest; the result is delivered to forgetSuccess.
         */
        void forgetPsword(ForgetPwdRequest forgetPwdRequest);
    }
}
