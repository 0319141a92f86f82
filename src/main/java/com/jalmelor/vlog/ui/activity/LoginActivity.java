/*
 * Login screen with two modes chosen by loginType: SMS code (0) and password (1). Each mode shows
 * its own layout and keeps its own country code. In SMS mode, getCode() checks the number and
 * sends a CodeRequest through LoginPresenter; the presenter answers in getCodeSms(), which opens
 * SmsLoginActivity. The password login() sends an MD5-hashed password, and the presenter answers
 * in setUserInfo(), which saves the user, sets the push alias, logs in to JMessage, re-initialises
 * ApiBase and opens MainActivity. Country codes chosen in PhoneFrontActivity come back as EventBus
 * CountryCode events, and this screen is registered with EventBus from doAfterCreateView() until
 * onDestroy().
 */
package com.jalmelor.vlog.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.facebook.common.logging.FLog;
import com.elladex.baseframe.utils.APPUtils;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.data.model.CountryCode;
import com.jalmelor.vlog.data.model.LoginUser;
import com.jalmelor.vlog.presenter.login.LoginContract;
import com.jalmelor.vlog.presenter.login.LoginPresenter;
import com.jalmelor.vlog.presenter.login.requestbody.CodeRequest;
import com.jalmelor.vlog.presenter.login.requestbody.LoginRequest;
import com.jalmelor.vlog.utils.InputCheckUtil;
import com.jalmelor.vlog.utils.MD5Utils;
import com.jalmelor.vlog.utils.UserSpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面
 */
public class LoginActivity extends com.elladex.baseframe.appbase.BaseActivity implements LoginContract.View {

    @BindView(R.id.edt_password1)
    EditText edtPassword1;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_account)
    EditText edtAccount;
    @BindView(R.id.btn_regist)
    TextView btnRegist;
    @BindView(R.id.btn_login)
    TextView tvLogin;
    @BindView(R.id.tv_forgetps)
    TextView tvForgetps;
    @BindView(R.id.ll_pw_login)
    LinearLayout llPassword;
    @BindView(R.id.ll_sms_login)
    LinearLayout llSms;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.tv_country_code_psw)
    TextView tvCountryCodePsw;
    /**
     * 0 shows the SMS layout, 1 the password layout; it also selects which country code governs
     * the phone format check.
     */
    private int loginType = 0;
    private LoginPresenter loginPresenter;
    private LoadingDialog mLoadingDialog;
    /**
     * countryCode belongs to the SMS row and countryCodePsw to the password row; both start at
     * "86" and change only through shareContent().
     */
    private String countryCode = "86";
    private String countryCodePsw = "86";
    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    protected void doAfterCreateView() {

        // Registration is paired with the unregister in onDestroy(); without it shareContent()
        // never receives country code events.
        EventBus.getDefault().register(this);
        setStatusBarView(R.id.view_status_bar);
        initTopTitle();

    }

    /**
     * Focus is made possible and requested before showSoftInput, so the keyboard opens for this
     * field.
     */
    private void showInputTips(EditText et_text) {
        et_text.setFocusable(true);
        et_text.setFocusableInTouchMode(true);
        et_text.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) et_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_text, 0);
    }

    /**
     * The screen opens in SMS mode, so the right-hand label offers the switch to password login,
     * and the back icon is swapped for a close icon that finishes the activity.
     */
    private void initTopTitle() {
        tvRight.setText("密码登录");
        ivBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_close));
        ivBack.setOnClickListener(v -> {
            finish();
        });
        Log.d("TAG", "initTopTitle: ");

    }

    @Override
    protected void initPresenter() {
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setListener() {

        // The get-code button is enabled only while the phone field is non-empty; the text is not
        // trimmed here, so "  " enables it, and getCode() then trims it to "" and shows the
        // empty-number toast.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = s.toString();
                if (TextUtils.isEmpty(phone)) {
                    tvGetCode.setBackgroundResource((R.drawable.login_btn_shape_default));
                    tvGetCode.setEnabled(false);
                } else {
                    tvGetCode.setBackgroundResource(R.drawable.login_btn_shape_select);
                    tvGetCode.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only the account field drives the login button; an empty password is caught later in
        // login().
        edtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = s.toString();
                if (TextUtils.isEmpty(phone)) {
                    tvLogin.setBackgroundResource((R.drawable.login_btn_shape_default));
                    tvLogin.setEnabled(false);
                } else {
                    tvLogin.setBackgroundResource(R.drawable.login_btn_shape_select);
                    tvLogin.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @OnClick(R.id.tv_right)
    void passwordLogin() {
        // Toggles the mode. From 0, the SMS row is hidden, the password row shown, loginType set
        // to 1 and the keyboard opened on the account field; the else branch reverses each step.
        if (loginType == 0) {//密码验证登录
            llSms.setVisibility(View.GONE);
            llPassword.setVisibility(View.VISIBLE);
            tvRight.setText("验证码登录");
            loginType = 1;
            showInputTips(edtAccount);
        } else {
            showInputTips(etPhone);
            etPhone.setFocusable(true);
            etPhone.setFocusableInTouchMode(true);
            etPhone.requestFocus();

            llSms.setVisibility(View.VISIBLE);
            llPassword.setVisibility(View.GONE);
            tvRight.setText("密码登录");
            loginType = 0;
        }

    }

    @OnClick(R.id.tv_get_code)
    void getCode() {
        //获取验证码
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            APPUtils.showToast(this, getString(R.string.please_input_phone_num));
        } else {
            // The phone format check runs only when the active mode's country code is "86"; with
            // any other code, any non-empty number is sent.
            if (loginType == 0) {
                if ("86".equals(countryCode)) {
                    if (!InputCheckUtil.isVaildPhone(phone)) {
                        APPUtils.showToast(this, getString(R.string.input_r_phone) );
                        return;
                    }
                }

            }else {
                if ("86".equals(countryCodePsw)) {
                    if (!InputCheckUtil.isVaildPhone(phone)) {
                        APPUtils.showToast(this, getString(R.string.input_r_phone) );
                        return;
                    }
                }
            }

            // Builds the SMS request with type 3 and the country code; the server's answer reaches
            // getCodeSms() through the presenter.
            CodeRequest codeRequest = new CodeRequest();
            codeRequest.setMobile(phone);
            codeRequest.setType(3);
            codeRequest.setCode(countryCode);
            loginPresenter.getCode(codeRequest);

        }

    }

    @OnClick(R.id.tv_register)
    void register() {
        //注册
        startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        // The login screen is finished so Back from registration does not return to it.
        finish();
    }

    @OnClick(R.id.btn_login)
    void login() {
        //登录
        String phone = edtAccount.getText().toString().trim();
        String password = edtPassword1.getText().toString().trim();

        // Checks run in this order: empty account, empty password, then the phone format check;
        // the first failure shows a toast and stops.
        if (TextUtils.isEmpty(phone)) {
            APPUtils.showToast(this, getString(R.string.please_input_phone_num));
        } else if (TextUtils.isEmpty(password)) {
            APPUtils.showToast(this, getString(R.string.input_passw) );
        } else {
            if (loginType == 0) {
                if ("86".equals(countryCode)) {
                    if (!InputCheckUtil.isVaildPhone(phone)) {
                        APPUtils.showToast(this, getString(R.string.input_r_phone) );
                        return;
                    }
                }

            }else {
                if ("86".equals(countryCodePsw)) {
                    if (!InputCheckUtil.isVaildPhone(phone)) {
                        APPUtils.showToast(this, getString(R.string.input_r_phone) );
                        return;
                    }
                }
            }
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setUserName(phone);
            // Only the MD5 hash of the trimmed password is sent; the result comes back through
            // setUserInfo().
            loginRequest.setPassword(MD5Utils.md5Password(password));
            loginPresenter.userLogin(loginRequest);

        }

    }

    @OnClick(R.id.tv_xieyi)
    void userXieyi() {
        //用户协议
        startActivity(new Intent(LoginActivity.this, UserXiYiActivity.class)
                .putExtra("type",1));

    }

    @OnClick(R.id.tv_yinsizc)
    void userYinSi() {
        //隐私政策
        startActivity(new Intent(LoginActivity.this, UserXiYiActivity.class)
                .putExtra("type",2));

    }

    @OnClick(R.id.tv_forgetps)
    void forgetPassw() {
        //忘记密码
        startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
    }


    @OnClick(R.id.tv_country_code)
    void selectCode() {
        // Sends type 0 for the SMS row; shareContent() routes CountryCode events by type 0 or 1,
        // matching this extra and the one in selectCodePsw().
        startActivity(new Intent(LoginActivity.this, PhoneFrontActivity.class)
                .putExtra("type",0));
    }

    @OnClick(R.id.tv_country_code_psw)
    void selectCodePsw() {
        startActivity(new Intent(LoginActivity.this, PhoneFrontActivity.class)
                .putExtra("type",1));
    }

    @OnClick({R.id.ivCodePsw,R.id.ivCodeSms})
    void selectPhoneCode() {
        // Either icon passes the current loginType, so the picked code goes to the row of the mode
        // on screen.
        startActivity(new Intent(LoginActivity.this, PhoneFrontActivity.class)
                .putExtra("type",loginType));
    }





    /**
     * Runs on the main thread because it updates views; types other than 0 and 1 are ignored.
     * Example: type 1 with code "44" sets countryCodePsw to "44" and shows "+44" on the password
     * row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareContent(CountryCode response) {
        if (response.getType() ==0){
            countryCode = response.getCountryCode();
            tvCountryCode.setText("+"+response.getCountryCode());
        }else if (response.getType() == 1) {
            countryCodePsw = response.getCountryCode();
            tvCountryCodePsw.setText("+"+response.getCountryCode());
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {

    }

    @Override
    public void setUserInfo(HttpResult<LoginUser> userHttpResult) {
        // Only result code 101 leads to login. With 101 and null data a generic network toast is
        // shown; any other code shows the server's message.
        if (101 == userHttpResult.getResultCode()){
            if (userHttpResult.data!=null){
                LoginUser loginUser = userHttpResult.data;
                if (loginUser != null) {
                    AppUser appUser = loginUser.getUser();
                    if (appUser != null){
                        // The token sits on LoginUser, not on AppUser, so it is copied over before
                        // saving so that the stored user carries it.
                        appUser.setToken(loginUser.getToken());
                        UserSpUtil.saveUser(this,appUser);
                        // The phone number is the push alias and also serves as the JMessage
                        // username in loginImUser().
                        JPushInterface.setAlias(getApplicationContext(), 1001, appUser.getPhone());
                        //im 登录
                        loginImUser(appUser);
                    }
                }
                // Runs after the user and token are saved. If the user is null, nothing is saved,
                // but the app still moves to MainActivity.
                ApiBase.getInstance().init(AppApplication.getInstance());
                APPUtils.showToast(this,getString(R.string.login_success) );
                // JMessage login is asynchronous, so MainActivity starts and this activity
                // finishes without waiting; the IM callbacks may run after finish().
                startActivity(new Intent(this,MainActivity.class));
                finish();

            }else {
                APPUtils.showToast(this, "网络异常");
            }

        }else {
            APPUtils.showToast(this, userHttpResult.getMsg());
        }

    }

    @Override
    public void getCodeSms(HttpResult<Object> codeSmsEntityHttpResult) {
        if (101 == codeSmsEntityHttpResult.getResultCode()){
            APPUtils.showToast(getApplicationContext(), getString(R.string.code_send));
            // The phone is read from the field again when the response arrives and is passed with
            // the SMS country code to SmsLoginActivity.
            startActivity(new Intent(LoginActivity.this, SmsLoginActivity.class)
                    .putExtra("phone", etPhone.getText().toString().trim())
                    .putExtra("code",countryCode));
        }else {
            APPUtils.showToast(getApplicationContext(), codeSmsEntityHttpResult.getMsg());

        }

    }

    @Override
    public void setSmsLoginResponse(HttpResult<LoginUser> response) {

    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created on first use and shown only if it is not already visible, so
        // repeated calls do not stack dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, getString(R.string.is_loadding) );
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * im 登录
     */
    private void loginImUser(AppUser appUser) {

        // Uses the saved user's phone and password. On success the IM nickname is updated;
        // response code 801003 triggers registration followed by another login; other failures are
        // only logged.
        JMessageClient.login(appUser.getPhone(),appUser.getPassword(),   new BasicCallback() {
            @Override
            public void gotResult(final int responseCode,final String  LoginDesc) {
                if (responseCode == 0) {
                    Log.i("--im login success --", "JMessageClient.login, responseCode = " + responseCode + " ; " +
                            "LoginDesc = " + LoginDesc);

                    updateNickName(appUser);

                } else {
                    Log.i("--im login  faile--", "JMessageClient.login, responseCode = " + responseCode + " ; " +
                            "LoginDesc = " + LoginDesc);

                    if (responseCode == 801003){
                        registerImUser(appUser);
                    }
                }
            }
        });
    }

    private void registerImUser(AppUser appUser) {
        final RegisterOptionalUserInfo re = new RegisterOptionalUserInfo();
        // The nickname starts as the phone number; after the next successful login,
        // updateNickName() replaces it with the app nickname.
        re.setNickname(appUser.getPhone());
        JMessageClient.register(appUser.getPhone(), appUser.getPassword(), re, new BasicCallback() {

            @Override
            public void gotResult(int responseCode, String registerDesc) {

                if (responseCode == 0) {//注册成功
                    FLog.d("---JMessage register---", registerDesc);
                    loginImUser(appUser);//再次登录
                } else {
                    Log.i("register im", "JMessageClient.register , " + "responseCode = " + responseCode + " ; registerDesc = " + registerDesc);

                }
            }
        });
    }

    private void updateNickName(AppUser appUser) {
        UserInfo mMyInfo = JMessageClient.getMyInfo();
        // With no current IM user info, the nickname update is skipped.
        if (mMyInfo != null) {
            mMyInfo.setNickname(appUser.getNickName());
            // Only the nickname field is sent, and the result is logged without any effect on the
            // UI.
            JMessageClient.updateMyInfo(UserInfo.Field.nickname, mMyInfo, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    if (responseCode == 0) {
                        Log.i("UpdateUserInfo success", "updateAllUserinfo, " + "responseCode = " + responseCode + "; desc = " + responseMessage);
                    } else {
                        Log.i("UpdateUserInfo fail", "updateAllUserinfo, " + "responseCode = " + responseCode + "; desc = " + responseMessage);

                    }
                }
            });
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is unsubscribed and EventBus is unregistered here, ending the registration
        // made in doAfterCreateView().
        loginPresenter.unsubscribe();
        EventBus.getDefault().unregister(this);
    }


}
