/*
 * Binds PhoneFrontActivity's list and title views from its layout and sends debounced clicks on
 * the back icon to onBack. unbind clears those fields and the listener, and it may run only once.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;

public class PhoneFrontActivity_ViewBinding implements Unbinder {
  private PhoneFrontActivity target;

  /**
   * The back icon has no activity field, so this is the only reference unbind can use to remove
   * its listener.
   */
  private View backView;

  @UiThread
  public PhoneFrontActivity_ViewBinding(PhoneFrontActivity target) {
    // The decor view is the lookup root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneFrontActivity_ViewBinding(final PhoneFrontActivity target, View source) {
    this.target = target;

    target.rvPhoneList = Utils.findRequiredViewAsType(source, R.id.rv_phone_list, "field 'rvPhoneList'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneFrontActivity target = this.target;
    // A second unbind throws here, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPhoneList = null;
    target.tvTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
