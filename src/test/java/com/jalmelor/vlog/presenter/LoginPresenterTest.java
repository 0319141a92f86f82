/*
 * Checks LoginPresenter against the dev server. A user is registered with a hashed password, then
 * logins with a wrong and the right password go through the presenter. The result each login hands
 * to the view is then inspected. A stub view keeps the last login result and counts open loading
 * dialogs.
 */
package com.jalmelor.vlog.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.model.LoginUser;
import com.jalmelor.vlog.presenter.login.LoginContract;
import com.jalmelor.vlog.presenter.login.LoginPresenter;
import com.jalmelor.vlog.presenter.login.requestbody.LoginRequest;
import com.jalmelor.vlog.utils.MD5Utils;

import devserver.DevServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {
    private HttpResult<LoginUser> mResult;
    /**
     * One up for each show and one down for each dismiss; 0 after a login means every show was
     * matched by a dismiss.
     */
    private int mDialogs;

    private final LoginContract.View mView = new LoginContract.View() {
        @Override
        public void setUserInfo(HttpResult<LoginUser> result) {
            mResult = result;
        }

        @Override
        public void getCodeSms(HttpResult<Object> response) {
        }

        @Override
        public void setSmsLoginResponse(HttpResult<LoginUser> response) {
        }

        @Override
        public void showLoadingDialog() {
            mDialogs++;
        }

        @Override
        public void dismissLoadingDialog() {
            mDialogs--;
        }

        @Override
        public void setPresenter(LoginContract.Presenter presenter) {
        }
    };

    private HttpResult<LoginUser> login(String phone, String password) {
        LoginRequest request = new LoginRequest();
        request.setUserName(phone);
        // Hashed the same way as at registration, so only the same plain password matches.
        request.setPassword(MD5Utils.md5Password(password));
        // Cleared first so await waits for this login's result and not the previous one.
        mResult = null;
        new LoginPresenter(mView).userLogin(request);
        DevServerSupport.await(() -> mResult != null);
        assertEquals(0, mDialogs);
        return mResult;
    }

    @Test
    public void acceptsTheRegisteredPasswordOnly() {
        DevServer server = DevServerSupport.start();
        String phone = DevServerSupport.newPhone();
        DevServerSupport.register(server, phone, MD5Utils.md5Password("secret1"));

        HttpResult<LoginUser> wrong = login(phone, "secret2");
        // A wrong password is expected to give code 102 with the message checked below and no
        // data.
        assertEquals(102, wrong.getResultCode());
        assertEquals("密码错误", wrong.getMsg());
        assertNull(wrong.data);

        HttpResult<LoginUser> right = login(phone, "secret1");
        // The right password gives code 101 with the user's phone, a token, and the same hashed
        // password.
        assertEquals(101, right.getResultCode());
        assertEquals(phone, right.getData().getUser().getPhone());
        assertNotNull(right.getData().getToken());
        assertEquals(MD5Utils.md5Password("secret1"), right.getData().getUser().getPassword());
    }
}
