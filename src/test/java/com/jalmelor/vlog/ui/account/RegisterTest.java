/*
 * Drives account registration and password reset end to end under Robolectric, against a dev
 * server started for each test. `submit` fills the shared form used by both the register and reset
 * screens: phone, SMS code request, the code the server recorded for that phone, and the password,
 * then taps submit. `logIn` checks the outcome outside the UI by calling the login API directly.
 * The second test also checks that the saved user and the IM login follow the new password, and
 * that signing out sends the user back to the login screen.
 */
package com.jalmelor.vlog.ui.account;

import static com.jalmelor.vlog.DevServerSupport.await;
import static com.jalmelor.vlog.ui.account.LoginTest.tap;
import static com.jalmelor.vlog.ui.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.CustomDialog;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.presenter.login.requestbody.LoginRequest;
import com.jalmelor.vlog.ui.activity.ForgetPasswordActivity;
import com.jalmelor.vlog.ui.activity.LoginActivity;
import com.jalmelor.vlog.ui.activity.MainActivity;
import com.jalmelor.vlog.ui.activity.PhoneFrontActivity;
import com.jalmelor.vlog.ui.activity.RegisterActivity;
import com.jalmelor.vlog.ui.activity.SettingActivity;
import com.jalmelor.vlog.ui.fragment.MineFragment;
import com.jalmelor.vlog.ui.main.FeedTabsTest;
import com.jalmelor.vlog.utils.MD5Utils;
import com.jalmelor.vlog.utils.UserSpUtil;

import cn.jpush.im.android.api.JMessageClient;

import devserver.DevServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static int logIn(String phone, String password) {
        LoginRequest request = new LoginRequest();
        request.setUserName(phone);
        request.setPassword(MD5Utils.md5Password(password));
        return ApiBase.getInstance().getUserApi().userLogin(request).blockingFirst().getResultCode();
    }

    /**
     * Expects the screen to use the ids `et_phone`, `tv_code`, `et_code`, `et_psw` and
     * `tv_register`; both `RegisterActivity` and `ForgetPasswordActivity` are driven through it.
     */
    static void submit(Activity screen, DevServer server, String phone, String password) {
        type(screen, R.id.et_phone, phone);
        screen.findViewById(R.id.tv_code).performClick();
        // The code request is asynchronous, so `lastSmsCode` would have nothing to return for this
        // phone until the code-sent toast appears.
        await(() -> screen.getString(R.string.code_send).equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.et_code, server.lastSmsCode(phone));
        type(screen, R.id.et_psw, password);
        screen.findViewById(R.id.tv_register).performClick();
        // Runs the main-thread work posted by the submit tap, so a validation toast is already
        // showing when the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerRefusesAShortPasswordThenCreatesTheAccount() {
        DevServer server = DevServerSupport.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                tap(login, R.id.tv_register, RegisterActivity.class)).setup().get();
        // Opening the register screen must finish the login screen rather than leave it
        // underneath.
        assertTrue(login.isFinishing());
        String phone = DevServerSupport.newPhone();

        // A five-character password is refused: the length toast shows and the screen stays open,
        // with phone and code still filled in.
        submit(register, server, phone, "12345");
        assertEquals(register.getString(R.string.psw_num_r), ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        // Only the password is retyped, so the resubmit reuses the SMS code already in the form.
        type(register, R.id.et_psw, "secret12");
        register.findViewById(R.id.tv_register).performClick();
        await(register::isFinishing);
        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        // Proves the account exists server side with exactly the password that was accepted.
        assertEquals(101, logIn(phone, "secret12"));

        RegisterActivity abroad = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        PhoneFrontActivity codes = Robolectric.buildActivity(PhoneFrontActivity.class,
                tap(abroad, R.id.tv_country_code, PhoneFrontActivity.class)).setup().get();
        RecyclerView list = codes.findViewById(R.id.rv_phone_list);
        // The country-code list fills asynchronously, so row 1 may not exist right after setup.
        await(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        // Drops the first four characters of a fresh phone and prefixes "6". If `newPhone` returns
        // 11 digits, the result has 8 digits, which fits the second country code picked above.
        String number = "6" + DevServerSupport.newPhone().substring(4);
        submit(abroad, server, number, "secret12");
        await(abroad::isFinishing);
        assertEquals(101, logIn(number, "secret12"));
    }

    @Test
    public void aSignedInUserResetsThePasswordFromSettingsAndLogsOut() {
        DevServer server = DevServerSupport.start();
        // Logs in a fresh user on the server and in the app before `MainActivity` starts, so the
        // Mine tab has a nickname to show.
        AppUser me = DevServerSupport.loginNewUser(server);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.ll_huodong).performClick();
        View mine = FeedTabsTest.tab(home.get(), MineFragment.class);
        await(() -> me.getNickName().equals(((TextView) mine.findViewById(R.id.tv_username)).getText().toString()));
        LoginTest.awaitImLogin(me.getPhone());
        mine.findViewById(R.id.iv_search).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                FeedTabsTest.next(home.get(), SettingActivity.class)).setup().get();
        home.pause();
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class,
                tap(setting, R.id.ll_user_psw, ForgetPasswordActivity.class)).setup().get();

        // "short12" has seven characters and is refused, while the eight-character "newpass12"
        // below is accepted.
        submit(reset, server, me.getPhone(), "short12");
        assertEquals(reset.getString(R.string.psw_num_r), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_psw, "newpass12");
        reset.findViewById(R.id.tv_register).performClick();
        await(reset::isFinishing);
        assertEquals(reset.getString(R.string.reset_psw_success), ShadowToast.getTextOfLatestToast());
        assertEquals(101, logIn(me.getPhone(), "newpass12"));
        // The next start's IM auto-login sends the saved password, which is now the new one.
        assertEquals(MD5Utils.md5Password("newpass12"), UserSpUtil.getUser(setting).getPassword());
        // Drops the IM session, then builds a new `MainActivity` whose start-up IM login must
        // succeed with the updated saved password.
        JMessageClient.logout();
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginTest.awaitImLogin(me.getPhone());

        setting.findViewById(R.id.btn_login_out).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dc_dialog_btn_ok).performClick();
        // Confirming sign-out clears the saved user, finishes settings and starts `LoginActivity`.
        assertNull(UserSpUtil.getUser(setting));
        assertTrue(setting.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        home.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // With no saved user, the Mine tab's follow entry must route to login.
        mine.findViewById(R.id.ll_guanzhu).performClick();
        FeedTabsTest.next(home.get(), LoginActivity.class);
    }
}
