/*
 * Binds SearchActivity's five view fields from its layout and wires the back, clear and search
 * clicks through DebouncingOnClickListener; unbind reverses this. Without a view argument, the
 * window's decor view is searched. Any id that is missing or of the wrong type makes the
 * constructor throw. The three stored views exist so unbind can remove their listeners. The text
 * and editor-action listeners that the activity sets itself are not touched here.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View vSearchView;
  private View icBackView;
  private View ivClearView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // etSearch and mFlowLayout are bound as fields only and get no click handler.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.v_search, "field 'vSearch' and method 'searchKeyword'");
    target.vSearch = Utils.castView(view, R.id.v_search, "field 'vSearch'", TextView.class);
    vSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchKeyword();
      }
    });
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'icBack' and method 'back'");
    target.icBack = Utils.castView(view, R.id.ic_back, "field 'icBack'", ImageView.class);
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'clear'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a second call. Otherwise it nulls all five activity fields, then detaches and
    // drops the three click listeners.
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.vSearch = null;
    target.mFlowLayout = null;
    target.icBack = null;
    target.ivClear = null;

    vSearchView.setOnClickListener(null);
    vSearchView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
  }
}
