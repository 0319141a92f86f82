/*
 * Looks up HomeFragment's views in the inflated layout `source` and assigns them to its fields,
 * failing with an error that names the field if any id is missing or has the wrong type. The
 * notification and search icons also get click listeners that call the fragment's `tongZhi` and
 * `searchView`. `unbind` clears the fields and detaches both listeners, and it can succeed only
 * once per binding.
 */
package com.jalmelor.vlog.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jalmelor.vlog.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept here so `unbind` can still reach the view to remove its listener after the fragment's
   * field has been nulled.
   */
  private View ivTongzhiView;

  private View ivSearchView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.recordLv = Utils.findRequiredViewAsType(source, R.id.record_lv, "field 'recordLv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_modulename_refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    View view;
    // The lookup and the cast are separate steps so the untyped view can both fill the field and
    // take a listener; the description string also names the method for the error message.
    view = Utils.findRequiredView(source, R.id.iv_tongzhi, "field 'ivTongzhi' and method 'tongZhi'");
    target.ivTongzhi = Utils.castView(view, R.id.iv_tongzhi, "field 'ivTongzhi'", ImageView.class);
    ivTongzhiView = view;
    // Butter Knife's debouncing listener drops a click that comes before it re-enables after the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tongZhi();
      }
    });
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMsgCount, "field 'tvMsgCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'searchView'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchView();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second `unbind` call lands here because `target` is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordLv = null;
    target.mRefreshLayout = null;
    target.rlLayout = null;
    target.ivTongzhi = null;
    target.tvMsgCount = null;
    target.ivSearch = null;
    target.tvTitle = null;

    ivTongzhiView.setOnClickListener(null);
    ivTongzhiView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
