/*
 * Binds the four views of CertificationIntroActivity to its fields by id and clears them again in
 * unbind. It binds no click handlers, because the activity sets its own listeners in code, so
 * unbind only nulls the fields.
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

public class CertificationIntroActivity_ViewBinding implements Unbinder {
  private CertificationIntroActivity target;

  @UiThread
  public CertificationIntroActivity_ViewBinding(CertificationIntroActivity target) {
    // With no source view given, the window's decor view becomes the root that every id is looked
    // up under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationIntroActivity_ViewBinding(CertificationIntroActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class, so
    // a mismatched layout fails at bind time rather than on first use.
    target.llCer = Utils.findRequiredViewAsType(source, R.id.llCer, "field 'llCer'", LinearLayout.class);
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationIntroActivity target = this.target;
    // Clearing target first turns any second unbind into an IllegalStateException, not a silent
    // no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCer = null;
    target.viewStatusBar = null;
    target.ivBack = null;
    target.tvTitle = null;
  }
}
