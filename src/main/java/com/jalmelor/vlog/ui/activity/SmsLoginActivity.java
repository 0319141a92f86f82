/*
 * SMS-code login screen. It receives the phone number and country code through the intent, starts
 * a 60-second resend countdown when it opens, sends the typed code to LoginPresenter once the code
 * field is full, and asks for a new code on request. Results come back through the
 * LoginContract.View callbacks. On success the user and token are saved, the push alias is set,
 * the API client is initialised again and MainActivity opens. Alongside this, the user is logged
 * into JMessage IM, registered there first when the login returns 801003, and the IM nickname is
 * updated after login.
 */
package com.jalmelor.vlog.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.facebook.common.logging.FLog;
import com.elladex.baseframe.appbase.BaseActivity;
import com.elladex.baseframe.utils.APPUtils;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.customview.vcedittext.VerificationAction;
import com.jalmelor.vlog.customview.vcedittext.VerificationCodeEditText;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.data.model.LoginUser;
import com.jalmelor.vlog.jmessage.utils.CommonUtils;
import com.jalmelor.vlog.presenter.login.LoginContract;
import com.jalmelor.vlog.presenter.login.LoginPresenter;
import com.jalmelor.vlog.presenter.login.requestbody.CodeRequest;
import com.jalmelor.vlog.presenter.login.requestbody.SmsLoginRequest;
import com.jalmelor.vlog.utils.UserSpUtil;

/**
 * 短信登录
 */
public class SmsLoginActivity extends BaseActivity implements LoginContract.View {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.am_et)
    VerificationCodeEditText amEt;
    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.ll_sms_login)
    LinearLayout llSmsLogin;

    private LoginPresenter loginPresenter;
    private LoadingDialog mLoadingDialog;
    private String phone, countryCode;

    /**
     * 60000 ms in total with a tick every 1000 ms: onTick shows the seconds left (for example
     * 45300 ms left gives "45") and keeps the button disabled; onFinish restores the label and
     * enables it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setText(getString(R.string.resend_xx_22, millisUntilFinished / 1000 + ""));
            getCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            getCode.setText(getString(R.string.get_code));
            getCode.setEnabled(true);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_login;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        initTopTitle();
        // Read from the extras "phone" and "code"; if either is missing it stays null and is used
        // as is in the text and requests.
        phone = getIntent().getStringExtra("phone");
        countryCode = getIntent().getStringExtra("code");
        // Starting here keeps the resend button disabled for the first 60 seconds, which matches
        // the message that a code has already been sent.
        countDownTime();
    }

    @Override
    protected void initPresenter() {
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    protected void setAdapter() {
        tvPhone.setText("已发送短信验证码至 " + "+" + countryCode + " " + phone);
    }

    @Override
    protected void getData() {
        getCode.setOnClickListener(v -> {
            CodeRequest codeRequest = new CodeRequest();
            codeRequest.setMobile(phone);
            codeRequest.setType(3);
            // The country code goes into setCode here; the typed SMS code is sent only through
            // SmsLoginRequest.
            codeRequest.setCode(countryCode);
            loginPresenter.getCode(codeRequest);
        });
    }

    @Override
    protected void setListener() {
        amEt.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // Runs when every digit has been entered: the login request goes out at once with
                // the typed code, and then the keyboard is hidden.
                SmsLoginRequest smsLoginRequest = new SmsLoginRequest();
                smsLoginRequest.setPhone(phone);
                smsLoginRequest.setCode(s.toString());
                smsLoginRequest.setCountryCode(countryCode);
                loginPresenter.smsLogin(smsLoginRequest);
                CommonUtils.hideKeyboard(SmsLoginActivity.this);

            }
        });
    }

    private void initTopTitle() {
        ivBack.setOnClickListener(v -> {
            finish();
        });
    }


    /**
     * Left empty; the presenter is held in loginPresenter instead.
     */
    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
    }

    /**
     * Not used here; SMS login results arrive in setSmsLoginResponse.
     */
    @Override
    public void setUserInfo(HttpResult<LoginUser> userHttpResult) {
    }

    @Override
    public void getCodeSms(HttpResult<Object> codeSmsEntityHttpResult) {
        // Only result code 101 counts as sent and restarts the 60-second countdown; any other code
        // shows the server message and leaves the button as it is.
        if(codeSmsEntityHttpResult.getResultCode()==101){
            //验证码发送成功
            APPUtils.showToast(getApplicationContext(), getString(R.string.code_send));
            countDownTime();
        }else{
            APPUtils.showToast(getApplicationContext(),codeSmsEntityHttpResult.getMsg());
        }
    }

    @Override
    public void setSmsLoginResponse(HttpResult<LoginUser> userHttpResult) {
        // A result code other than 101 shows the server message and keeps the user on this screen.
        if(userHttpResult.getResultCode() ==101){
            // A success code without data is shown as a network error, and the screen stays open.
            if(userHttpResult.data != null){
                LoginUser loginEntity = userHttpResult.data;
                if(loginEntity != null){
                    AppUser userinfos = loginEntity.getUser();
                    if(userinfos != null){
                        // The token from the response is copied onto the user before saving, so
                        // the stored user carries it.
                        userinfos.setToken(loginEntity.getToken());
                        UserSpUtil.saveUser(SmsLoginActivity.this,userinfos);

                        //设置极光别名
                        JPushInterface.setAlias(getApplicationContext(),1001,userinfos.getPhone());
                        // The IM login runs asynchronously; the code below continues to
                        // MainActivity without waiting for it.
                        loginImUser(userinfos);
                    }
                }
                // Also reached when getUser returned null; in that case no user was saved and no
                // IM login was started.
                ApiBase.getInstance().init(AppApplication.getInstance());
                APPUtils.showToast(this, getString(R.string.login_success));
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }else {
                APPUtils.showToast(this,"网络异常");
            }
        }else{
            APPUtils.showToast(this,userHttpResult.getMsg());
        }

    }

    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(SmsLoginActivity.this, getString(R.string.is_loadding));
        }
        // Created once and reused; shown only when it is not already visible.
        if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
    }

    public void countDownTime() {
        countDownTimer.start();
    }

    public void stopCountDown() {
        // Cancelling stops further ticks, so onTick no longer updates getCode after the screen is
        // destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginPresenter.unsubscribe();
        stopCountDown();
    }
    private void loginImUser(AppUser userinfos){
        // The app user's phone and password are used as the IM credentials.
        JMessageClient.login(userinfos.getPhone(), userinfos.getPassword(), new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String LoginDesc) {
                // Code 0 leads to the nickname update, 801003 leads to registration, and any other
                // code is only logged.
                if (responseCode == 0) {
                    //登录成功
                    Log.i("--im login success --","JMessageClient.login, responseCode = "+responseCode +" ; LoginDesc = " +LoginDesc);
                    updateNickName(userinfos);
                }else {//登录失败的条件判断
                    Log.i("--im login  faile--","JMessageClient.login, responseCode = "+responseCode +" ; LoginDesc = " +LoginDesc);
                    if(responseCode == 801003){//当用户未注册 再注册用户
                        registerImUser(userinfos);
                    }
                }
            }
        });

    }
    //极光注册→注册成功后再进行登录
    private void registerImUser(AppUser userinfos){
        RegisterOptionalUserInfo re = new RegisterOptionalUserInfo();
        // The phone number is the first IM nickname; after a successful login, updateNickName
        // replaces it with the app nickname.
        re.setNickname(userinfos.getPhone());
        JMessageClient.register(userinfos.getPhone(), userinfos.getPassword(), re, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String registerDesc) {
                if (responseCode == 0) {
                    //注册成功
                    FLog.d("---JMessage register---",registerDesc);
                    // After a successful registration the login is tried again, and if it succeeds
                    // the nickname update follows.
                    loginImUser(userinfos);
                }else {//注册失败的条件判断
                    Log.i("register im","JMessageClient.register , responseCode = " +responseCode+" ; registerDesc = "+registerDesc);
                }
            }
        });

    }
    private void updateNickName(AppUser userinfos){
        UserInfo mMyInfo = JMessageClient.getMyInfo();
        // If getMyInfo returns null, the nickname update is skipped.
        if(mMyInfo !=null){
            mMyInfo.setNickname(userinfos.getNickName());
            // Only the nickname field is sent, and the result is only logged.
            JMessageClient.updateMyInfo(UserInfo.Field.nickname, mMyInfo, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    if (responseCode == 0) {
                        // 更新成功
                        Log.i("UpdateUserInfo success","updateAllUserinfo, responseCode = " + responseCode + "; desc = " + responseMessage);
                    } else {
                        // 更新失败
                        Log.i("UpdateUserInfo fail","updateAllUserinfo, responseCode = " + responseCode + "; desc = " + responseMessage);
                    }
                }
            });
        }
    }
}
