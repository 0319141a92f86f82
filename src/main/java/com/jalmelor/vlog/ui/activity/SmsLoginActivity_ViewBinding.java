/*
 * Connects SmsLoginActivity's five annotated view fields to the views in its layout and clears
 * them again. The constructor looks up each id under the root view (the window's decor view by
 * default), fails when one is missing, and stores the cast view in the activity. unbind nulls
 * those fields and throws if it is called a second time. No click listeners are installed here;
 * the activity sets its own in code.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.vcedittext.VerificationCodeEditText;

public class SmsLoginActivity_ViewBinding implements Unbinder {
  private SmsLoginActivity target;

  @UiThread
  public SmsLoginActivity_ViewBinding(SmsLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmsLoginActivity_ViewBinding(SmsLoginActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.amEt = Utils.findRequiredViewAsType(source, R.id.am_et, "field 'amEt'", VerificationCodeEditText.class);
    target.getCode = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'getCode'", TextView.class);
    target.llSmsLogin = Utils.findRequiredViewAsType(source, R.id.ll_sms_login, "field 'llSmsLogin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsLoginActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvPhone = null;
    target.amEt = null;
    target.getCode = null;
    target.llSmsLogin = null;
  }
}
