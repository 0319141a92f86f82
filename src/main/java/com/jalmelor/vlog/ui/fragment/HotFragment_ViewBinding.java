/*
 * Binds six of HotFragment's views from the inflated layout and throws if a required id is missing
 * or has the wrong type. Only the search icon gets a click listener, which calls `searchView`. The
 * notification icon is bound as a field only. `unbind` nulls the fields and removes the listener,
 * and a second call throws.
 */
package com.jalmelor.vlog.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalmelor.vlog.R;

public class HotFragment_ViewBinding implements Unbinder {
  private HotFragment target;

  /**
   * Retained so `unbind` can detach the search listener after the fragment's field is cleared.
   */
  private View ivSearchView;

  @UiThread
  public HotFragment_ViewBinding(final HotFragment target, View source) {
    this.target = target;

    // No click listener is attached here, so taps on this icon reach no fragment method.
    target.ivTongzhi = Utils.findRequiredViewAsType(source, R.id.iv_tongzhi, "field 'ivTongzhi'", ImageView.class);
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMsgCount, "field 'tvMsgCount'", TextView.class);
    View view;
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
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.viewpagerTab = Utils.findRequiredViewAsType(source, R.id.viewpagerTab, "field 'viewpagerTab'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotFragment target = this.target;
    // `target` is nulled on the first call, so a repeated `unbind` fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTongzhi = null;
    target.tvMsgCount = null;
    target.ivSearch = null;
    target.tvTitle = null;
    target.viewPager = null;
    target.viewpagerTab = null;

    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
