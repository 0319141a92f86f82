/*
 * Connects LocalVedioFragment's nine view fields to views in its inflated layout. It routes clicks
 * on tv_record_v to publishView and clicks on tv_next to nextStop. The constructor fails if any id
 * is missing or has the wrong type. unbind nulls every field, detaches both click listeners and
 * may run only once.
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

import com.jalmelor.vlog.R;

public class LocalVedioFragment_ViewBinding implements Unbinder {
  private LocalVedioFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View tvRecordVView;

  private View tvNextView;

  @UiThread
  public LocalVedioFragment_ViewBinding(final LocalVedioFragment target, View source) {
    this.target = target;

    View view;
    target.imBg = Utils.findRequiredViewAsType(source, R.id.im_bg, "field 'imBg'", ImageView.class);
    target.ivPublish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'ivPublish'", ImageView.class);
    target.rlPublish = Utils.findRequiredViewAsType(source, R.id.rl_publish, "field 'rlPublish'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gv_data, "field 'mRecyclerView'", RecyclerView.class);
    target.rlData = Utils.findRequiredViewAsType(source, R.id.rl_data, "field 'rlData'", RelativeLayout.class);
    target.rlDataNo = Utils.findRequiredViewAsType(source, R.id.rl_data_no, "field 'rlDataNo'", RelativeLayout.class);
    // findRequiredView followed by castView gives one view for both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_record_v, "field 'tvRecordV' and method 'publishView'");
    target.tvRecordV = Utils.castView(view, R.id.tv_record_v, "field 'tvRecordV'", TextView.class);
    tvRecordVView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until a runnable it posts after
    // a click has run, so a quick double tap does not call publishView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publishView();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'nextStop'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStop();
      }
    });
    target.ivFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVedioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind finds target already null and throws.
    this.target = null;

    target.imBg = null;
    target.ivPublish = null;
    target.rlPublish = null;
    target.mRecyclerView = null;
    target.rlData = null;
    target.rlDataNo = null;
    target.tvRecordV = null;
    target.tvNext = null;
    target.ivFinish = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // captured target.
    tvRecordVView.setOnClickListener(null);
    tvRecordVView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
