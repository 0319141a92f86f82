/*
 * Connects EnterPlayActivity's annotated fields to views found in the given source view, and sends
 * btn_login clicks to commitIsPlay through a debouncing listener. The one-argument constructor
 * uses the window's decor view as the source. unbind nulls the fields and removes the click
 * listener, and it may run only once, since a second call throws.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;

public class EnterPlayActivity_ViewBinding implements Unbinder {
  private EnterPlayActivity target;

  /**
   * Kept so unbind can remove the click listener after target.btnLogin has been nulled.
   */
  private View btnLoginView;

  @UiThread
  public EnterPlayActivity_ViewBinding(EnterPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterPlayActivity_ViewBinding(final EnterPlayActivity target, View source) {
    this.target = target;

    View view;
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the field and the click binding, so a missing-view error message
    // names both.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'commitIsPlay'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitIsPlay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call reach the exception above.
    this.target = null;

    target.viewStatusBar = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.btnLogin = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
