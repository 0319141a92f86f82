/*
 * Connects RegisterActivity's annotated fields and click handlers to views in the activity's
 * layout, and unbind reverses this. The one-argument constructor searches the window's decor view.
 * Each lookup throws if the id is absent or the view has the wrong type. Clicks pass through
 * DebouncingOnClickListener to getCode, register, selectCode, userXieyi and userYinSi. The stored
 * view fields exist only so unbind can detach those listeners.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks a binding that has already been released.
   */
  private RegisterActivity target;

  private View tvCodeView;
  private View tvRegisterView;
  private View tvCountryCodeView;
  private View tvXieyiView;
  private View tvYinsizcView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'etPsw'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // One lookup serves both the tvCode field and its click handler. The description string names
    // both uses, so a missing-view error points at each.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'getCode'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    tvCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'register'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'selectCode'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    tvCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCode();
      }
    });
    // tv_xieyi and tv_yinsizc have no fields in the activity. They are looked up only to attach
    // click handlers and are kept here so unbind can remove them.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws because the first call nulled target. Otherwise it nulls the nine
    // activity fields, then removes each of the five click listeners and drops the stored views,
    // so no listener keeps a reference to the activity.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etPsw = null;
    target.etCode = null;
    target.tvCode = null;
    target.tvRegister = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvCountryCode = null;

    tvCodeView.setOnClickListener(null);
    tvCodeView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvCountryCodeView.setOnClickListener(null);
    tvCountryCodeView = null;
    tvXieyiView.setOnClickListener(null);
    tvXieyiView = null;
    tvYinsizcView.setOnClickListener(null);
    tvYinsizcView = null;
  }
}
