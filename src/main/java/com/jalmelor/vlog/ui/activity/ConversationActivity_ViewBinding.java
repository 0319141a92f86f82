/*
 * Looks up every annotated view of ConversationActivity inside a source view, stores each one in
 * the activity's fields, and wires the four header containers to the sx, pl, dz and tz handlers.
 * unbind undoes both steps. The four click containers are also kept in fields of their own so
 * unbind can detach their listeners.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.CustomViewPager;

public class ConversationActivity_ViewBinding implements Unbinder {
  private ConversationActivity target;

  private View view2131624299;

  private View view2131624302;

  private View view2131624305;

  private View view2131624308;

  @UiThread
  public ConversationActivity_ViewBinding(ConversationActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's full view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field from the given text if the id is
    // missing. The AsType variant also checks the view's class, so a layout mismatch fails at bind
    // time and not later inside changeState.
    target.mViewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mViewStatusBar'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mTvSx = Utils.findRequiredViewAsType(source, R.id.tv_sx, "field 'mTvSx'", TextView.class);
    target.mVSx = Utils.findRequiredView(source, R.id.v_sx, "field 'mVSx'");
    // One lookup serves both the field and the click handler. The view is cast for mRlSx and also
    // kept in view2131624299 for unbind.
    view = Utils.findRequiredView(source, R.id.rl_sx, "field 'mRlSx' and method 'sx'");
    target.mRlSx = Utils.castView(view, R.id.rl_sx, "field 'mRlSx'", RelativeLayout.class);
    view2131624299 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks and then forwards the click to the
    // activity's handler; the same pattern repeats for the other three containers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sx();
      }
    });
    target.mTvPl = Utils.findRequiredViewAsType(source, R.id.tv_pl, "field 'mTvPl'", TextView.class);
    target.mVPl = Utils.findRequiredView(source, R.id.v_pl, "field 'mVPl'");
    view = Utils.findRequiredView(source, R.id.rl_pl, "field 'mRlPl' and method 'pl'");
    target.mRlPl = Utils.castView(view, R.id.rl_pl, "field 'mRlPl'", RelativeLayout.class);
    view2131624302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pl();
      }
    });
    target.mTvDz = Utils.findRequiredViewAsType(source, R.id.tv_dz, "field 'mTvDz'", TextView.class);
    target.mVDz = Utils.findRequiredView(source, R.id.v_dz, "field 'mVDz'");
    view = Utils.findRequiredView(source, R.id.rl_dz, "field 'mRlDz' and method 'dz'");
    target.mRlDz = Utils.castView(view, R.id.rl_dz, "field 'mRlDz'", RelativeLayout.class);
    view2131624305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dz();
      }
    });
    target.mTvTz = Utils.findRequiredViewAsType(source, R.id.tv_tz, "field 'mTvTz'", TextView.class);
    target.mVTz = Utils.findRequiredView(source, R.id.v_tz, "field 'mVTz'");
    view = Utils.findRequiredView(source, R.id.rl_tz, "field 'mRlTz' and method 'tz'");
    target.mRlTz = Utils.castView(view, R.id.rl_tz, "field 'mRlTz'", RelativeLayout.class);
    view2131624308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tz();
      }
    });
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationActivity target = this.target;
    // target is cleared before any field is touched, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStatusBar = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.mTvSx = null;
    target.mVSx = null;
    target.mRlSx = null;
    target.mTvPl = null;
    target.mVPl = null;
    target.mRlPl = null;
    target.mTvDz = null;
    target.mVDz = null;
    target.mRlDz = null;
    target.mTvTz = null;
    target.mVTz = null;
    target.mRlTz = null;
    target.mViewpager = null;

    // Detaching the listeners matters because each anonymous listener holds the activity, and the
    // click views would otherwise keep it reachable.
    view2131624299.setOnClickListener(null);
    view2131624299 = null;
    view2131624302.setOnClickListener(null);
    view2131624302 = null;
    view2131624305.setOnClickListener(null);
    view2131624305 = null;
    view2131624308.setOnClickListener(null);
    view2131624308 = null;
  }
}
