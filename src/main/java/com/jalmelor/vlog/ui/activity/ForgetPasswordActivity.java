/*
 * Runs the password-reset screen: the user enters a phone number, requests an SMS code, then
 * submits the code with a new password. Both actions check the input on the device and hand a
 * request object to RegisterPresenter, which calls back into getCodeSms or forgetSuccess with the
 * server's HttpResult. A code send that succeeds starts a 60-second countdown that locks the code
 * button. A successful reset closes the screen and pushes the new hashed password to JMessage and
 * to the saved user. The chosen dialling code arrives over EventBus from PhoneFrontActivity and
 * decides whether the mainland number format is checked.
 */
package com.jalmelor.vlog.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.elladex.baseframe.utils.APPUtils;
import com.elladex.baseframe.utils.FkLog;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.data.model.CountryCode;
import com.jalmelor.vlog.presenter.login.RegisterContract;
import com.jalmelor.vlog.presenter.login.RegisterPresenter;
import com.jalmelor.vlog.presenter.login.requestbody.CodeRequest;
import com.jalmelor.vlog.presenter.login.requestbody.ForgetPwdRequest;
import com.jalmelor.vlog.utils.InputCheckUtil;
import com.jalmelor.vlog.utils.MD5Utils;
import com.jalmelor.vlog.utils.UserSpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the View half of RegisterContract, so the presenter drives the loading dialog and the
 * result callbacks; registerSuccess belongs to that contract but does nothing here.
 */
public class ForgetPasswordActivity extends com.elladex.baseframe.appbase.BaseActivity implements RegisterContract.View {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_psw)
    EditText etPsw;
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
     * Dialling code without the plus sign. It starts as "86" until a CountryCode event of type 2
     * replaces it, and the phone number is format-checked only while it equals "86".
     */
    private String countryCode = "86";
    private LoadingDialog mLoadingDialog;
    private RegisterPresenter mPresenter;

    /**
     * Counts down 60 seconds in one-second ticks. onTick uses integer division, so a first tick at
     * about 59,999 ms shows 59, and the button stays disabled until onFinish re-enables it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        public void onTick(long millisUntilFinished) {
            tvCode.setEnabled(false);
            tvCode.setText(getString(R.string.resend_xx, (millisUntilFinished / 1000) + ""));
        }
        public void onFinish() {
            tvCode.setEnabled(true);
            tvCode.setText(getString(R.string.get_code));
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgetpsw;
    }

    @Override
    protected void doAfterCreateView() {

        EventBus.getDefault().register(this);
        setStatusBarView(R.id.view_status_bar);
        initTopTitle();
    }

    private void initTopTitle() {
        tvRight.setText(getString(R.string.login));

        ivBack.setOnClickListener(v -> finish());

        tvRight.setOnClickListener(v -> {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
    }
    @Override
    protected void initPresenter() {
        mPresenter = new RegisterPresenter(this);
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
    void resetPassword() {
        String phone = etPhone.getText().toString().trim();
        String password = etPsw.getText().toString().trim();
        String code = etCode.getText().toString().trim();


        // The checks run in order and stop at the first failure, so only one toast shows: empty
        // phone, mainland format (code 86 only), empty code, empty password, then length.
        if (TextUtils.isEmpty(phone)) {
            APPUtils.showToast(this, getString(R.string.please_input_phone_num));
        } else if ("86".equals(countryCode) && !InputCheckUtil.isVaildPhone(phone)) {
            APPUtils.showToast(this, getString(R.string.input_r_phone));
        } else if (TextUtils.isEmpty(code)) {
            APPUtils.showToast(this, getString(R.string.input_code));
        } else if (TextUtils.isEmpty(password)) {
            APPUtils.showToast(this, getString(R.string.input_passw));
        } else if (!(password.length() >= 8 && password.length() <= 12)) {
            APPUtils.showToast(this, getString(R.string.psw_num_r));
        } else {
            ForgetPwdRequest request = new ForgetPwdRequest();
            request.setMobile(phone);
            request.setCode(code);
            // The request carries the MD5Utils hash of the password, not the text as typed.
            request.setPwd(MD5Utils.md5Password(password));
            mPresenter.forgetPsword(request);
        }
    }

    @OnClick(R.id.tv_code)
    void getCode() {
        String phone = etPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            APPUtils.showToast(this, getString(R.string.please_input_phone_num));
        } else if ("86".equals(countryCode) && !InputCheckUtil.isVaildPhone(phone)) {
            APPUtils.showToast(this, getString(R.string.input_r_phone));
        } else {
            CodeRequest codeRequest = new CodeRequest();
            codeRequest.setMobile(phone);
            codeRequest.setType(2);
            // The dialling code travels in the request's code field, next to the number without
            // its prefix.
            codeRequest.setCode(countryCode);
            mPresenter.getCode(codeRequest);
        }
    }

    @OnClick(R.id.tv_country_code)
    void selectCode(){
        // Passes type 2 so that shareContent can match the CountryCode event sent back.
        startActivity(new Intent(this, PhoneFrontActivity.class).putExtra("type", 2));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareContent(CountryCode response) {
        // Events of any other type are ignored; the stored code keeps no plus sign, while the
        // label adds one.
        if(response.getType()==2) {
            countryCode = response.getCountryCode();
            tvCountryCode.setText("+" + response.getCountryCode());
        }
    }

    @Override
    public void setPresenter(RegisterContract.Presenter presenter) {

    }

    @Override
    public void getCodeSms(HttpResult<Object> codeSmsEntityHttpResult) {
        // Only result code 101 counts as success and starts the countdown; any other code shows
        // the server's message and leaves the button usable.
        if (101 == codeSmsEntityHttpResult.getResultCode()) {
            APPUtils.showToast(getApplicationContext(), getString(R.string.code_send));
            countDownTime();
        } else {
            APPUtils.showToast(getApplicationContext(), codeSmsEntityHttpResult.getMsg());
        }
    }

    @Override
    public void registerSuccess(HttpResult<Object> objectHttpResult) {

    }

    @Override
    public void forgetSuccess(HttpResult<Object> objectHttpResult) {
        // finish only asks the activity to close, so updatePasswordFromJM can still read etPsw
        // after it.
        if (101 == objectHttpResult.getResultCode()) {
            APPUtils.showToast(this, getString(R.string.reset_psw_success));
            finish();
            updatePasswordFromJM();
        } else {
            APPUtils.showToast(getApplicationContext(), objectHttpResult.getMsg());
        }
    }

    private void updatePasswordFromJM() {
        // No logged-in user, so there is no old password to update
        if (AppApplication.getInstance().getLoginUser() == null) {
            return;
        }
        // Re-reads the password field instead of keeping the value from resetPassword, so it
        // relies on the field still holding what was submitted.
        String password = etPsw.getText().toString().trim();
        // The old password is the hash stored on the logged-in user, and the new one is hashed the
        // same way. The callback only logs the result code and message.
        JMessageClient.updateUserPassword(AppApplication.getInstance().getLoginUser().getPassword(), MD5Utils.md5Password(password), new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                FkLog.d("----updatePasswordFromJM", "i: " + i + "---s:" + s);
            }
        });
        // The server sets the IM password on a reset as well, so the saved user, whose password
        // MainActivity's IM login sends, takes the new one.
        AppUser user = AppApplication.getInstance().getLoginUser();
        // The saved user is overwritten at once, without waiting for the JMessage callback.
        user.setPassword(MD5Utils.md5Password(password));
        UserSpUtil.saveUser(this, user);

    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created on first use and then reused; the isShowing check avoids calling
        // show on a dialog that is already visible.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, getString(R.string.is_loadding));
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
        // Unregisters from EventBus, drops the presenter's subscriptions and cancels the timer so
        // that no later tick touches tvCode.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPresenter.unsubscribe();
        stopCountDown();
    }
}
