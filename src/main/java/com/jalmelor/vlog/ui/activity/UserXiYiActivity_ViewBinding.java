/*
 * Butter Knife view binding for UserXiYiActivity's three fields. The constructor finds the
 * WebView, back icon and title text by id and assigns them, and unbind clears them. The
 * one-argument form searches the window's decor view, so the layout must already be set.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;

public class UserXiYiActivity_ViewBinding implements Unbinder {
  private UserXiYiActivity target;

  @UiThread
  public UserXiYiActivity_ViewBinding(UserXiYiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserXiYiActivity_ViewBinding(UserXiYiActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserXiYiActivity target = this.target;
    // Clearing target first makes a second unbind fail fast with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.ivBack = null;
    target.tvTitle = null;
  }
}
