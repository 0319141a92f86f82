/*
 * Connects SettingActivity's annotated fields and click methods to the views in its layout, and
 * undoes that in unbind. The constructor looks up each id under the root view, fails if a required
 * view is missing, casts it and stores it in the activity. For clickable rows it installs a
 * debouncing listener that calls the matching activity method. Each clickable view is also kept in
 * a private field, so unbind can remove its listener after it nulls the activity's fields; unbind
 * may run only once.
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

import com.suke.widget.SwitchButton;
import com.jalmelor.vlog.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; the null check there uses it to reject a second call.
   */
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Reused as a temporary for every view that needs a click listener.
    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.swLl = Utils.findRequiredViewAsType(source, R.id.sw_ll, "field 'swLl'", SwitchButton.class);
    target.swWf = Utils.findRequiredViewAsType(source, R.id.sw_wf, "field 'swWf'", SwitchButton.class);
    target.swSpash = Utils.findRequiredViewAsType(source, R.id.sw_sp, "field 'swSpash'", SwitchButton.class);
    target.llVersion = Utils.findRequiredViewAsType(source, R.id.ll_version, "field 'llVersion'", LinearLayout.class);
    // The description names both the field and the method and appears in the error raised when the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.btn_login_out, "field 'btnLoginOut' and method 'loginOut'");
    target.btnLoginOut = Utils.castView(view, R.id.btn_login_out, "field 'btnLoginOut'", TextView.class);
    // Kept so that unbind can remove this listener later.
    view2131624370 = view;
    // A debouncing listener ignores a second click in quick succession, so a double tap calls
    // loginOut once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cache_clear, "field 'lCacheClear' and method 'clearCache'");
    target.lCacheClear = Utils.castView(view, R.id.ll_cache_clear, "field 'lCacheClear'", LinearLayout.class);
    view2131624366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCache();
      }
    });
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // This row and the ones after it have a click method but no field, so only the listener and
    // the kept view are set.
    view = Utils.findRequiredView(source, R.id.ll_user_info, "method 'jumpUserInfo'");
    view2131624360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_xieyi, "method 'jumpUserXieyi'");
    view2131624364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpUserXieyi();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yinsi, "method 'jumpUserYinsi'");
    view2131624365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpUserYinsi();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_psw, "method 'jumpUserPsw'");
    view2131624361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpUserPsw();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.swLl = null;
    target.swWf = null;
    target.swSpash = null;
    target.llVersion = null;
    target.btnLoginOut = null;
    target.lCacheClear = null;
    target.tvCache = null;
    target.tvVersion = null;

    // Listeners are removed so these views no longer hold callbacks that point at the activity,
    // and then the kept views are dropped.
    view2131624370.setOnClickListener(null);
    view2131624370 = null;
    view2131624366.setOnClickListener(null);
    view2131624366 = null;
    view2131624360.setOnClickListener(null);
    view2131624360 = null;
    view2131624364.setOnClickListener(null);
    view2131624364 = null;
    view2131624365.setOnClickListener(null);
    view2131624365 = null;
    view2131624361.setOnClickListener(null);
    view2131624361 = null;
  }

  private View view2131624370;
  private View view2131624366;
  private View view2131624360;
  private View view2131624364;
  private View view2131624365;
  private View view2131624361;
}
