/*
 * Assigns HotItemFragment's recycler view and swipe-refresh layout from the inflated layout and
 * fails if either id is missing or has the wrong type. `unbind` nulls both fields and throws if
 * called again.
 */
package com.jalmelor.vlog.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;

public class HotItemFragment_ViewBinding implements Unbinder {
  private HotItemFragment target;

  @UiThread
  public HotItemFragment_ViewBinding(HotItemFragment target, View source) {
    this.target = target;

    // The recycler view is looked up under the id `swipe_target`, not under a recycler-specific
    // id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling `target` first makes the guard above reject a second `unbind`.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
  }
}
