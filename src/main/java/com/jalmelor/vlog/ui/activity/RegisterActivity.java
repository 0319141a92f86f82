/*
 * Runs the phone-number sign-up screen. It checks the typed phone, password and SMS code, sends
 * requests to a RegisterPresenter, and handles the presenter's replies through the
 * RegisterContract.View callbacks. The dialing prefix is kept in countryCode: shareContent updates
 * it from CountryCode events, getCode sends it, and it decides whether the local phone-format
 * check runs. A successful code request starts a 60-second countdown that locks the resend button.
 * A successful registration also creates a JMessage account with the same phone and hashed
 * password before the screen closes. The EventBus registration made in doAfterCreateView is undone
 * in onDestroy.
 */
package com.jalmelor.vlog.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.facebook.common.logging.FLog;
import com.elladex.baseframe.utils.APPUtils;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.model.CountryCode;
import com.jalmelor.vlog.presenter.login.RegisterContract;
import com.jalmelor.vlog.presenter.login.RegisterPresenter;
import com.jalmelor.vlog.presenter.login.requestbody.CodeRequest;
import com.jalmelor.vlog.presenter.login.requestbody.RegisterRequest;
import com.jalmelor.vlog.utils.InputCheckUtil;
import com.jalmelor.vlog.utils.MD5Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends com.elladex.baseframe.appbase.BaseActivity implements RegisterContract.View{

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;

    /**
     * Default prefix. Only "86" turns on the phone-format check in register and getCode, and
     * shareContent overwrites this value.
     */
    private String countryCode="86";

    private RegisterPresenter mPresenter;

    private LoadingDialog mLoadingDialog;

    /**
     * Counts down 60000 ms in 1000 ms steps. Each tick disables tvCode and shows the whole seconds
     * left: 59999 ms shows 59 because of integer division. onFinish re-enables the button with its
     * normal label.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            tvCode.setEnabled(false);
            tvCode.setText(getString(R.string.resend_xx,millisUntilFinished / 1000+""));
        }
        public void onFinish() {
            tvCode.setEnabled(true);
            tvCode.setText(getString(R.string.get_code));
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void doAfterCreateView() {
        // Paired with the unregister call in onDestroy; without it, shareContent would never
        // receive CountryCode events.
        EventBus.getDefault().register(this);
        setStatusBarView(R.id.view_status_bar);
        initTopTitle();
    }

    private void initTopTitle(){
        tvRight.setText(getString(R.string.login));
        ivBack.setOnClickListener(v -> finish());
        // The login link replaces this screen rather than stacking on top of it, so pressing back
        // from login does not return here.
        tvRight.setOnClickListener(v -> {
            startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
            finish();
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter=new RegisterPresenter(this);
    }

    @Override
    protected void setAdapter() {
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setListener() {

    }

    @OnClick(R.id.tv_register)
    void register(){
        // Validation runs in a fixed order and stops at the first failure with a toast: empty
        // phone, empty password, phone format (prefix 86 only), password length, then empty code.
        // Only after every check passes is the password MD5-hashed and the request handed to the
        // presenter. The country code is not put on this request.
        String phone = etPhone.getText().toString().trim();
        String password = etPsw.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            APPUtils.showToast(this,getString(R.string.please_input_phone_num));
            return;
        }
        if (TextUtils.isEmpty(password)){
            APPUtils.showToast(this,getString(R.string.input_passw));
            return;
        }
        // As in getCode, this format check runs only for the domestic prefix.
        if ("86".equals(countryCode) && !InputCheckUtil.isVaildPhone(phone)){
            APPUtils.showToast(this,getString(R.string.input_r_phone));
            return;
        }
        // Bounds are inclusive and apply to the trimmed text: "12345" (5 characters) is rejected,
        // 6 to 12 characters pass, and 13 fail.
        if (password.length()<6||password.length()>12){
            APPUtils.showToast(this,getString(R.string.psw_num_r));
            return;
        }
        if (TextUtils.isEmpty(code)){
            APPUtils.showToast(this,getString(R.string.input_code));
            return;
        }
        RegisterRequest r=new RegisterRequest();
        r.setPhone(phone);
        r.setSmsCode(code);
        r.setPassword(MD5Utils.md5Password(password));
        mPresenter.registerUser(r);
    }

    @OnClick(R.id.tv_code)
    void getCode(){
        // Requests an SMS code for the typed phone. The countdown does not start here; it starts
        // only in getCodeSms when the server answers with result code 101.
        String phone = etPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)){
            APPUtils.showToast(this,getString(R.string.please_input_phone_num));
            return;
        }
        if ("86".equals(countryCode)){ //国内手机号才需要验证
            if (!InputCheckUtil.isVaildPhone(phone)){
                APPUtils.showToast(this,getString(R.string.input_r_phone));
                return;
            }
        }
        CodeRequest codeRequest=new CodeRequest();
        codeRequest.setMobile(phone);
        // Besides the mobile number, the request carries type 1 and the current countryCode.
        codeRequest.setType(1);
        codeRequest.setCode(countryCode);
        mPresenter.getCode(codeRequest);
    }
    @OnClick(R.id.tv_xieyi)
    void userXieyi(){
        // Both agreement links open UserXiYiActivity and differ only in the "type" extra: 1 here,
        // 2 in userYinSi.
        startActivity(new Intent(this,UserXiYiActivity.class).putExtra("type",1));
    }
    @OnClick(R.id.tv_yinsizc)
    void userYinSi(){
        startActivity(new Intent(this,UserXiYiActivity.class).putExtra("type",2));
    }

    @OnClick(R.id.tv_country_code)
    void selectCode(){
        // No activity result is requested, so this screen takes a new prefix only through
        // shareContent.
        startActivity(new Intent(this,PhoneFrontActivity.class).putExtra("type",1));
    }

    /**
     * Runs on the main thread, so it can update tvCountryCode directly. Events whose type is not 1
     * are ignored. The stored value has no "+" but the label does, e.g. "44" is stored and "+44"
     * is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareContent(CountryCode response){
        if (response.getType()==1){
            countryCode = response.getCountryCode();
            tvCountryCode.setText("+"+response.getCountryCode());
        }
    }
    @Override
    public void setPresenter(RegisterContract.Presenter presenter) {

    }

    @Override
    public void getCodeSms(HttpResult<Object> codeSmsEntityHttpResult) {
        // Result code 101 is the success case: it shows a toast and starts the countdown. Any
        // other code only shows the server's message.
        if (101==codeSmsEntityHttpResult.getResultCode()){
            APPUtils.showToast(getApplicationContext(),getString(R.string.code_send));
            countDownTime();
        }else {
            APPUtils.showToast(getApplicationContext(),codeSmsEntityHttpResult.getMsg());
        }
    }

    @Override
    public void registerSuccess(HttpResult<Object> objectHttpResult) {
        // The IM account is created and the screen finishes only on result code 101.
        if (101==objectHttpResult.getResultCode()){
            registerImUser();
            APPUtils.showToast(RegisterActivity.this,getString(R.string.register_success));
            finish();
        }
    }

    @Override
    public void forgetSuccess(HttpResult<Object> objectHttpResult) {

    }

    /**
     * 注册im，账号、密码和app登录名、密码一致
     */
    private void registerImUser(){
        // Reads phone and password from the fields again. The phone serves as both the IM user
        // name and the nickname, and the password gets the same MD5 hash used for the app request.
        String phone = etPhone.getText().toString().trim();
        String password = etPsw.getText().toString().trim();

        final RegisterOptionalUserInfo re=new RegisterOptionalUserInfo();
        re.setNickname(phone);
        // The callback is asynchronous and the activity finishes right after this call, so the
        // result is only logged: code 0 at debug level, any other code together with its
        // description.
        JMessageClient.register(phone, MD5Utils.md5Password(password), re, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String registerDesc) {
                if (responseCode == 0) {
                    FLog.d("---JMessage register---",registerDesc);
                } else {
                    Log.i("JMessage register im", "JMessageClient.register , responseCode = " + responseCode + " ; registerDesc = " + registerDesc);
                }
            }
        });
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created once, lazily, and shown only if it is not already visible, so
        // repeated calls do not stack dialogs.
        if (mLoadingDialog==null){
            mLoadingDialog=new LoadingDialog(this,getString(R.string.is_loadding));
        }
        if (!mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // The null check covers a dismiss that comes before any show.
        if (mLoadingDialog!=null){
            mLoadingDialog.dismiss();
        }
    }

    public void countDownTime() {
        countDownTimer.start();
    }

    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, calls the presenter's unsubscribe and cancels the countdown,
        // so no later tick reaches tvCode.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPresenter.unsubscribe();
        stopCountDown();
    }
}
