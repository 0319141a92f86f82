/*
 * Binds the four views of ViewRecordActivity's layout onto its fields, and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view, and the two-argument
 * one accepts any root view that holds the ids.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.MyToolBar;

public class ViewRecordActivity_ViewBinding implements Unbinder {
  private ViewRecordActivity target;

  @UiThread
  public ViewRecordActivity_ViewBinding(ViewRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewRecordActivity_ViewBinding(ViewRecordActivity target, View source) {
    this.target = target;

    // Each lookup fails at once when its id is missing from the source or the view is not of the
    // named class, so a layout change shows up here rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    target.recordLv = Utils.findRequiredViewAsType(source, R.id.record_lv, "field 'recordLv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_modulename_refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewRecordActivity target = this.target;
    // A second call to unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recordLv = null;
    target.mRefreshLayout = null;
    target.rlLayout = null;
  }
}
