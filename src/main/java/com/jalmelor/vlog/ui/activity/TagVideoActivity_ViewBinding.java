/*
 * Butter Knife view binding for TagVideoActivity. The constructor looks up the five @BindView
 * fields by id in a root view and assigns them, and unbind sets each field and its own target back
 * to null. The one-argument form searches the window's decor view, so it only finds views after
 * the layout has been set.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jalmelor.vlog.R;

public class TagVideoActivity_ViewBinding implements Unbinder {
  private TagVideoActivity target;

  @UiThread
  public TagVideoActivity_ViewBinding(TagVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagVideoActivity_ViewBinding(TagVideoActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from the root or the view has another type; the quoted
    // field name goes into that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.recordLv = Utils.findRequiredViewAsType(source, R.id.record_lv, "field 'recordLv'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_modulename_refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagVideoActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.recordLv = null;
    target.mRefreshLayout = null;
    target.rlLayout = null;
    target.tvTitle = null;
  }
}
