/*
 * Butter Knife binding for CacheFragment. It assigns the RecyclerView with id swipe_target and the
 * SwipeRefreshLayout with id swipe_refresh to the fragment's fields, and unbind sets them back to
 * null, throwing if called twice.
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

public class CacheFragment_ViewBinding implements Unbinder {
  private CacheFragment target;

  @UiThread
  public CacheFragment_ViewBinding(CacheFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CacheFragment target = this.target;
    // A null target marks a binding that has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
  }
}
