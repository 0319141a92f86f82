/*
 * Wires WalletDetailActivity's tab labels, underline views, title bar and pager to its fields, and
 * sends taps on the two labels to myCreate and myJoined. The tapped views are held in myCreateView
 * and myJoinedView so that unbind can remove their listeners after clearing the activity's fields.
 * Unbind may run only once.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;

public class WalletDetailActivity_ViewBinding implements Unbinder {
  private WalletDetailActivity target;

  private View myCreateView;
  private View myJoinedView;

  @UiThread
  public WalletDetailActivity_ViewBinding(WalletDetailActivity target) {
    // The decor view is the root of the activity's window, so every id in the content layout can
    // be reached from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletDetailActivity_ViewBinding(final WalletDetailActivity target, View source) {
    this.target = target;

    View view;
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // A single lookup feeds both the field cast and the listener, and the error message names both
    // uses for the failure case.
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'myCreate'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
    myCreateView = view;
    // Taps go through a debouncing listener, which ignores a tap that arrives too soon after the
    // last one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myCreate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'myJoined'");
    target.tvJoin = Utils.castView(view, R.id.tv_join, "field 'tvJoin'", TextView.class);
    myJoinedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myJoined();
      }
    });
    target.viewCreate = Utils.findRequiredView(source, R.id.view_create, "field 'viewCreate'");
    target.viewJoin = Utils.findRequiredView(source, R.id.view_join, "field 'viewJoin'");
    // initFragment needs mViewpager to be non-null before it sets the adapter.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatusBar = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.tvCreate = null;
    target.tvJoin = null;
    target.viewCreate = null;
    target.viewJoin = null;
    target.mViewpager = null;

    // Removing the listeners releases the activity captured by their click bodies.
    myCreateView.setOnClickListener(null);
    myCreateView = null;
    myJoinedView.setOnClickListener(null);
    myJoinedView = null;
  }
}
