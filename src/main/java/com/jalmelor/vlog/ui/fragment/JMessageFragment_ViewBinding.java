/*
 * Connects JMessageFragment's three view fields to views in its inflated layout, and clears them
 * again. The constructor finds each id under source and fails when a view is missing or has the
 * wrong type. unbind nulls the fields and may run only once per binding.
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

public class JMessageFragment_ViewBinding implements Unbinder {
  private JMessageFragment target;

  @UiThread
  public JMessageFragment_ViewBinding(JMessageFragment target, View source) {
    this.target = target;

    target.mRecordLv = Utils.findRequiredViewAsType(source, R.id.record_lv, "field 'mRecordLv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_modulename_refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.mRlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'mRlLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JMessageFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordLv = null;
    target.mRefreshLayout = null;
    target.mRlLayout = null;
  }
}
