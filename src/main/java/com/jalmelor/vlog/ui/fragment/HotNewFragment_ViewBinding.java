/*
 * Binds HotNewFragment's icons, title, banner and recycler view from the inflated layout and
 * throws if a required id is missing or has the wrong type. The notification and search icons get
 * debouncing click listeners that call `tongZhi` and `searchView`. `unbind` nulls every field,
 * detaches both listeners, and throws on a second call.
 */
package com.jalmelor.vlog.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stx.xhb.xbanner.XBanner;
import com.jalmelor.vlog.R;

public class HotNewFragment_ViewBinding implements Unbinder {
  private HotNewFragment target;

  /**
   * Both clickable views are stored here so `unbind` can remove their listeners after the
   * fragment's fields are nulled.
   */
  private View ivTongzhiView;

  private View ivSearchView;

  @UiThread
  public HotNewFragment_ViewBinding(final HotNewFragment target, View source) {
    this.target = target;

    View view;
    // The untyped lookup is cast separately so the same view object can also take a listener; the
    // description names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.iv_tongzhi, "field 'ivTongzhi' and method 'tongZhi'");
    target.ivTongzhi = Utils.castView(view, R.id.iv_tongzhi, "field 'ivTongzhi'", ImageView.class);
    ivTongzhiView = view;
    // The debouncing listener drops a click that arrives before it has re-enabled after the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tongZhi();
      }
    });
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMsgCount, "field 'tvMsgCount'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'searchView'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchView();
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.record_lv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotNewFragment target = this.target;
    // `target` is cleared on the first `unbind`, so calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTongzhi = null;
    target.tvMsgCount = null;
    target.tvTitle = null;
    target.ivSearch = null;
    target.banner = null;
    target.mRecyclerView = null;

    // Listeners are removed so the views no longer reference the released fragment through the
    // anonymous classes.
    ivTongzhiView.setOnClickListener(null);
    ivTongzhiView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
