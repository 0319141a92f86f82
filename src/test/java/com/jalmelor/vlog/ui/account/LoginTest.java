/*
 * UI tests of the sign-in screens against the dev server. They cover password login with a picked
 * country code and the agreement pages, SMS-code login, and password reset. Static helpers click,
 * type, read text and wait for the IM login. A successful login is checked by MainActivity being
 * started next and the user being stored through UserSpUtil. Later logins are also checked by
 * JMessageClient's own user name equalling the phone.
 */
package com.jalmelor.vlog.ui.account;

import static com.jalmelor.vlog.DevServerSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.ui.activity.ForgetPasswordActivity;
import com.jalmelor.vlog.ui.activity.LoginActivity;
import com.jalmelor.vlog.ui.activity.MainActivity;
import com.jalmelor.vlog.ui.activity.PhoneFrontActivity;
import com.jalmelor.vlog.ui.activity.SmsLoginActivity;
import com.jalmelor.vlog.ui.activity.UserXiYiActivity;
import com.jalmelor.vlog.utils.MD5Utils;
import com.jalmelor.vlog.utils.UserSpUtil;

import cn.jpush.im.android.api.JMessageClient;

import devserver.DevServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Clicks the view, runs pending main-looper tasks, asserts the next started activity is the
     * given screen, and returns its intent so the test can build that screen.
     * getNextStartedActivity removes the intent, so a later call sees the one after it.
     */
    static Intent tap(Activity activity, int id, Class<?> screen) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void awaitImLogin(String phone) {
        // getMyInfo is null before the IM login, so it is checked before its name is read.
        await(() -> JMessageClient.getMyInfo() != null && phone.equals(JMessageClient.getMyInfo().getUserName()));
    }

    /**
     * Registers a new phone number with the hashed password and returns the number.
     */
    static String registered(DevServer server, String password) {
        String phone = DevServerSupport.newPhone();
        DevServerSupport.register(server, phone, MD5Utils.md5Password(password));
        return phone;
    }

    @Test
    public void passwordLoginWithAPickedCountryCodeAndTheAgreementPages() {
        DevServer server = DevServerSupport.start();
        String phone = registered(server, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        UserXiYiActivity agreement = Robolectric.buildActivity(UserXiYiActivity.class,
                tap(login, R.id.tv_xieyi, UserXiYiActivity.class)).setup().get();
        assertEquals(login.getString(R.string.user_xieyi), text(agreement, R.id.tv_title));
        // The agreement page must load the bundled policy asset.
        assertEquals("file:///android_asset/policy.html", shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
        UserXiYiActivity privacy = Robolectric.buildActivity(UserXiYiActivity.class,
                tap(login, R.id.tv_yinsizc, UserXiYiActivity.class)).setup().get();
        assertEquals("隐私政策", text(privacy, R.id.tv_title));

        // tv_right switches to the password form, which must then be visible.
        login.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_pw_login).getVisibility());
        Intent pick = tap(login, R.id.ivCodePsw, PhoneFrontActivity.class);
        // The picker opened from the password form is given type 1.
        assertEquals(1, pick.getIntExtra("type", -1));
        PhoneFrontActivity codes = Robolectric.buildActivity(PhoneFrontActivity.class, pick).setup().get();
        RecyclerView list = codes.findViewById(R.id.rv_phone_list);
        // Waits until the list has at least two rows, then taps the second.
        await(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        assertTrue(codes.isFinishing());
        // Only the password form's code becomes +852, and the SMS form keeps +86.
        assertEquals("+852", text(login, R.id.tv_country_code_psw));
        assertEquals("+86", text(login, R.id.tv_country_code));

        type(login, R.id.et_account, phone);
        type(login, R.id.edt_password1, "secret9");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password must show the error toast and leave the screen open.
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        type(login, R.id.edt_password1, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        // The right password must finish the screen, start MainActivity and save the user with
        // phone and token.
        await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        AppUser saved = UserSpUtil.getUser(login);
        assertEquals(phone, saved.getPhone());
        assertNotNull(saved.getToken());
    }

    @Test
    public void smsLoginRefusesAWrongCodeAndTakesTheOneTheServerSent() {
        DevServer server = DevServerSupport.start();
        String phone = registered(server, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.tv_get_code).performClick();
        // peekNextStartedActivity waits without removing the intent, which getNextStartedActivity
        // then takes.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent sms = shadowOf(login).getNextStartedActivity();
        assertEquals(SmsLoginActivity.class.getName(), sms.getComponent().getClassName());
        // The SMS screen receives the default code "86" without a plus sign.
        assertEquals("86", sms.getStringExtra("code"));

        SmsLoginActivity enter = Robolectric.buildActivity(SmsLoginActivity.class, sms).setup().get();
        assertEquals("已发送短信验证码至 +86 " + phone, text(enter, R.id.tv_phone));
        String code = server.lastSmsCode(phone);
        // Picks a code sure to differ from the one sent: "111111" when the real code is "000000",
        // otherwise "000000".
        type(enter, R.id.am_et, code.equals("000000") ? "111111" : "000000");
        // The loading dialog shown for the wrong code closing marks that the reply was handled;
        // the screen must stay open and no user be saved.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        assertFalse(enter.isFinishing());
        assertNull(UserSpUtil.getUser(enter));
        type(enter, R.id.am_et, code);
        await(enter::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, UserSpUtil.getUser(enter).getPhone());

        // The SMS login must also sign into IM under the phone; after logout, a password login
        // must do the same.
        awaitImLogin(phone);
        JMessageClient.logout();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(again, R.id.et_account, phone);
        type(again, R.id.edt_password1, "secret1");
        again.findViewById(R.id.btn_login).performClick();
        awaitImLogin(phone);
        JMessageClient.logout();

        // Signed out, the password is reset by SMS code; a login with the new one signs into the IM account too.
        UserSpUtil.clearUser(again);
        LoginActivity signedOut = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class,
                tap(signedOut, R.id.tv_forgetps, ForgetPasswordActivity.class)).setup().get();
        // submit comes from RegisterTest, and the reset screen must finish before the new password
        // is tried.
        RegisterTest.submit(reset, server, phone, "newpass12");
        await(reset::isFinishing);
        signedOut.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(signedOut, R.id.et_account, phone);
        type(signedOut, R.id.edt_password1, "newpass12");
        signedOut.findViewById(R.id.btn_login).performClick();
        // The new password must also sign into IM under the same phone.
        awaitImLogin(phone);
        JMessageClient.logout();
    }
}
