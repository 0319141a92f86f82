/*
 * Binds the five view fields of CreaterSerivceActivity from a source view and clears them on
 * unbind. No click handlers are wired here, because that activity attaches its own listeners.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmelor.vlog.R;

public class CreaterSerivceActivity_ViewBinding implements Unbinder {
  private CreaterSerivceActivity target;

  @UiThread
  public CreaterSerivceActivity_ViewBinding(CreaterSerivceActivity target) {
    // Searches the window's whole decor view, so each id may sit anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreaterSerivceActivity_ViewBinding(CreaterSerivceActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or its view is not of the named class, so a layout
    // change shows up here.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imRz = Utils.findRequiredViewAsType(source, R.id.im_rz, "field 'imRz'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreaterSerivceActivity target = this.target;
    // Clearing target first means a second unbind throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.imRz = null;
  }
}
