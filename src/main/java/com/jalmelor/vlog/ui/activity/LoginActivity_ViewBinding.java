/*
 * Connects LoginActivity's views to its fields and click handlers, and later disconnects them. The
 * constructor looks up each view by id inside a source view, stores typed references into the
 * target's fields, and attaches DebouncingOnClickListener instances that forward clicks to target
 * methods. Every view that gets a listener is also held in a field of this object so the listener
 * can be removed later. unbind must run exactly once after construction: it nulls the target's
 * fields, strips every listener, and throws if the bindings were already cleared.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private LoginActivity target;

  /**
   * Each of these eleven fields keeps a clickable view only so unbind can detach its listener;
   * they are never read for anything else.
   */
  private View btnLoginView;
  private View tvForgetpsView;
  private View tvRightView;
  private View tvGetCodeView;
  private View tvCountryCodeView;
  private View tvCountryCodePswView;
  private View tvRegisterView;
  private View tvXieyiView;
  private View tvYinsizcView;
  private View ivCodePswView;
  private View ivCodeSmsView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so any view anywhere in the activity's
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; its value is copied into the matching field before
    // being overwritten.
    View view;
    target.edtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'edtAccount'", EditText.class);
    target.edtPassword1 = Utils.findRequiredViewAsType(source, R.id.edt_password1, "field 'edtPassword1'", EditText.class);
    target.btnRegist = Utils.findRequiredViewAsType(source, R.id.btn_regist, "field 'btnRegist'", TextView.class);
    // Looked up as a plain View first so one lookup can both fill the typed field and receive the
    // listener; the description string names the field and method for the error raised when the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'tvLogin' and method 'login'");
    target.tvLogin = Utils.castView(view, R.id.btn_login, "field 'tvLogin'", TextView.class);
    btnLoginView = view;
    // The debouncing listener filters rapid repeated clicks before calling the target, so login is
    // not fired twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgetps, "field 'tvForgetps' and method 'forgetPassw'");
    target.tvForgetps = Utils.castView(view, R.id.tv_forgetps, "field 'tvForgetps'", TextView.class);
    tvForgetpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassw();
      }
    });
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'passwordLogin'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordLogin();
      }
    });
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_pw_login, "field 'llPassword'", LinearLayout.class);
    target.llSms = Utils.findRequiredViewAsType(source, R.id.ll_sms_login, "field 'llSms'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'getCode'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'selectCode'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    tvCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_country_code_psw, "field 'tvCountryCodePsw' and method 'selectCodePsw'");
    target.tvCountryCodePsw = Utils.castView(view, R.id.tv_country_code_psw, "field 'tvCountryCodePsw'", TextView.class);
    tvCountryCodePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCodePsw();
      }
    });
    // This view is bound only to a method, with no activity field, so this object's own field is
    // the only reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'register'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "method 'userXieyi'");
    tvXieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userXieyi();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yinsizc, "method 'userYinSi'");
    tvYinsizcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userYinSi();
      }
    });
    // ivCodePsw and ivCodeSms both call selectPhoneCode, so the password and SMS panels share one
    // handler.
    view = Utils.findRequiredView(source, R.id.ivCodePsw, "method 'selectPhoneCode'");
    ivCodePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPhoneCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCodeSms, "method 'selectPhoneCode'");
    ivCodeSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPhoneCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against unbinding twice; the target is read into a local first so the field can be
    // cleared before the views are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields assigned in the constructor are cleared, letting the activity's views be
    // collected once it is gone.
    target.edtAccount = null;
    target.edtPassword1 = null;
    target.btnRegist = null;
    target.tvLogin = null;
    target.tvForgetps = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.llPassword = null;
    target.llSms = null;
    target.etPhone = null;
    target.tvGetCode = null;
    target.tvCountryCode = null;
    target.tvCountryCodePsw = null;

    // Removing each listener drops the anonymous class, which captures the target, so the views no
    // longer hold the activity.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvForgetpsView.setOnClickListener(null);
    tvForgetpsView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvCountryCodeView.setOnClickListener(null);
    tvCountryCodeView = null;
    tvCountryCodePswView.setOnClickListener(null);
    tvCountryCodePswView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvXieyiView.setOnClickListener(null);
    tvXieyiView = null;
    tvYinsizcView.setOnClickListener(null);
    tvYinsizcView = null;
    ivCodePswView.setOnClickListener(null);
    ivCodePswView = null;
    ivCodeSmsView.setOnClickListener(null);
    ivCodeSmsView = null;
  }
}
