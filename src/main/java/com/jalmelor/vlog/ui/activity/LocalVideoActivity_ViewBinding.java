/*
 * Connects the views in the activity's layout to the activity's fields and routes four of those
 * views' clicks to its methods. Each required view is looked up once under the given root, cast,
 * and stored on the activity. Clickable views are also kept here so their listeners can be removed
 * later. The binding lasts until unbind() clears everything, and unbind() works only once.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;

public class LocalVideoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); a null value is how unbind() detects that the
   * bindings were already cleared.
   */
  private LocalVideoActivity target;

  /**
   * Only the views that got a click listener are kept, so unbind() can detach those listeners
   * after the activity's own fields are nulled.
   */
  private View ivPublishView;
  private View ivFinishView;
  private View tvNextView;
  private View llPaisheView;

  @UiThread
  public LocalVideoActivity_ViewBinding(LocalVideoActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set; a
    // required id that is absent makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalVideoActivity_ViewBinding(final LocalVideoActivity target, View source) {
    this.target = target;

    View view;
    target.imBg = Utils.findRequiredViewAsType(source, R.id.im_bg, "field 'imBg'", ImageView.class);
    // The view is found once and then cast, so the same instance fills the field and receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_publish, "field 'ivPublish' and method 'publishVedio'");
    target.ivPublish = Utils.castView(view, R.id.iv_publish, "field 'ivPublish'", ImageView.class);
    ivPublishView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls publishVedio()
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publishVedio();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_finish, "field 'ivFinish' and method 'goTofinish'");
    target.ivFinish = Utils.castView(view, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
    ivFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goTofinish();
      }
    });
    target.rlPublish = Utils.findRequiredViewAsType(source, R.id.rl_publish, "field 'rlPublish'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gv_data, "field 'mRecyclerView'", RecyclerView.class);
    target.rlData = Utils.findRequiredViewAsType(source, R.id.rl_data, "field 'rlData'", RelativeLayout.class);
    target.rlDataNo = Utils.findRequiredViewAsType(source, R.id.rl_data_no, "field 'rlDataNo'", RelativeLayout.class);
    target.tvRecordV = Utils.findRequiredViewAsType(source, R.id.tv_record_v, "field 'tvRecordV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'nextStop'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStop();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_paishe, "field 'llPaishe' and method 'paishe'");
    target.llPaishe = Utils.castView(view, R.id.ll_paishe, "field 'llPaishe'", LinearLayout.class);
    llPaisheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paishe();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideoActivity target = this.target;
    // Clearing target before the field resets makes a second call throw instead of touching stale
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imBg = null;
    target.ivPublish = null;
    target.ivFinish = null;
    target.rlPublish = null;
    target.mRecyclerView = null;
    target.rlData = null;
    target.rlDataNo = null;
    target.tvRecordV = null;
    target.tvNext = null;
    target.llPaishe = null;

    // Removing the listeners drops the anonymous listeners that capture the activity, so the views
    // stop pointing back to it.
    ivPublishView.setOnClickListener(null);
    ivPublishView = null;
    ivFinishView.setOnClickListener(null);
    ivFinishView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    llPaisheView.setOnClickListener(null);
    llPaisheView = null;
  }
}
