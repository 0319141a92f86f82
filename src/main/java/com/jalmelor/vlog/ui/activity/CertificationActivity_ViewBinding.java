/*
 * Binds the views of a CertificationActivity to its fields and wires two of them to click
 * handlers, one that calls commitCertifitInfo and one that calls addImage. The constructor looks
 * each view up by id under a root view and casts it to the field's type. unbind undoes this: it
 * clears every field, removes both click listeners, and may run only once.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;

public class CertificationActivity_ViewBinding implements Unbinder {
  private CertificationActivity target;

  /**
   * Holds the raw clickable views so that unbind can detach their listeners after the target's
   * fields have been cleared.
   */
  private View btnLoginView;
  private View rlAddImageView;

  @UiThread
  public CertificationActivity_ViewBinding(CertificationActivity target) {
    // Uses the window's decor view as the lookup root, so every id below is searched across the
    // whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationActivity_ViewBinding(final CertificationActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent, and the quoted text names the missing
    // field in that error, so a layout without any of these ids fails right here.
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'edtAccount'", EditText.class);
    target.edtPassword1 = Utils.findRequiredViewAsType(source, R.id.edt_password1, "field 'edtPassword1'", EditText.class);
    // A single view serves as both the btnLogin field and the commitCertifitInfo click source, so
    // it is looked up once and then cast to the field's type.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'commitCertifitInfo'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // calls commitCertifitInfo only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitCertifitInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_image, "field 'rlAddImage' and method 'addImage'");
    target.rlAddImage = Utils.castView(view, R.id.rl_add_image, "field 'rlAddImage'", RelativeLayout.class);
    rlAddImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addImage();
      }
    });
    target.imShfzzm = Utils.findRequiredViewAsType(source, R.id.im_shfzzm, "field 'imShfzzm'", ImageView.class);
    target.imAddSfzm = Utils.findRequiredViewAsType(source, R.id.im_add_sfzm, "field 'imAddSfzm'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tvTip1, "field 'tvTip1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatusBar = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.edtAccount = null;
    target.edtPassword1 = null;
    target.btnLogin = null;
    target.rlAddImage = null;
    target.imShfzzm = null;
    target.imAddSfzm = null;
    target.tvTip = null;
    target.tvTip1 = null;

    // The listeners are detached from the stored views, because the target's matching fields were
    // already nulled just above.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    rlAddImageView.setOnClickListener(null);
    rlAddImageView = null;
  }
}
