/*
 * Wires WalletActivity's views to its fields and routes taps on the right-hand title label and the
 * withdraw button to gotoWalletInfo and withdrow. The two clickable views are kept in their own
 * fields so that unbind can detach their listeners after the activity's fields are nulled.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  private View tvRightView;
  private View btnLoginView;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // The status bar is bound as a plain View, so no cast is needed.
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // One lookup serves both the field and the click handler, and the error text names both, so a
    // missing id points at each use.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'gotoWalletInfo'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // The debouncing listener ignores a tap that follows too closely on the previous one, so a
    // quick double tap opens a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoWalletInfo();
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'withdrow'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", LinearLayout.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdrow();
      }
    });
    target.tvTxDetail = Utils.findRequiredViewAsType(source, R.id.tv_tx_detail, "field 'tvTxDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    // A second call to unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatusBar = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.tvRight = null;
    target.tvMoney = null;
    target.btnLogin = null;
    target.tvTxDetail = null;

    // Detaching the listeners drops their reference to the activity, which they hold through the
    // final target parameter.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
