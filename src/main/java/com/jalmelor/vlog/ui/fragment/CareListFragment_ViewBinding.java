/*
 * Binds the three views CareListFragment marks with @BindView: the constructor looks each id up in
 * source, checks its type and stores it in the matching field of target, and unbind sets those
 * fields to null again. A missing or wrongly typed view fails in the constructor, with the field
 * name in the error.
 */
package com.jalmelor.vlog.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jalmelor.vlog.R;

public class CareListFragment_ViewBinding implements Unbinder {
  private CareListFragment target;

  @UiThread
  public CareListFragment_ViewBinding(CareListFragment target, View source) {
    this.target = target;

    target.recordLv = Utils.findRequiredViewAsType(source, R.id.record_lv, "field 'recordLv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_modulename_refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.mRlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'mRlLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CareListFragment target = this.target;
    // target is cleared below, so a second unbind call throws IllegalStateException instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordLv = null;
    target.mRefreshLayout = null;
    target.mRlLayout = null;
  }
}
