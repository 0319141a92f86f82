/*
 * Connects ArthorDetailActivity's fields and click handlers to the views of its layout. The
 * constructor finds each id under the source view, stores typed views into the activity's fields,
 * and attaches debounced click listeners that call finishView, gotoMessage, followState and juBao.
 * The four clicked views are also kept here so that unbind can detach their listeners after it has
 * nulled every bound field. unbind works only once per binding.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmelor.vlog.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ArthorDetailActivity_ViewBinding implements Unbinder {
  private ArthorDetailActivity target;

  private View imBackView;
  private View imSearchView;
  private View followView;
  private View moreView;

  @UiThread
  public ArthorDetailActivity_ViewBinding(ArthorDetailActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArthorDetailActivity_ViewBinding(final ArthorDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent and puts the quoted description in the
    // message; castView then checks that the view has the expected class.
    view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'finishView'");
    target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", ImageView.class);
    imBackView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled on the main thread, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishView();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_search, "field 'imSearch' and method 'gotoMessage'");
    target.imSearch = Utils.castView(view, R.id.im_search, "field 'imSearch'", TextView.class);
    imSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'mBtnFollow' and method 'followState'");
    target.mBtnFollow = Utils.castView(view, R.id.btn_follow, "field 'mBtnFollow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followState();
      }
    });
    // Views without a click handler are found and type-checked in one call and are not kept in
    // this class.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", MaterialProgressBar.class);
    target.frameLayoutBtn = Utils.findRequiredViewAsType(source, R.id.fl_follow, "field 'frameLayoutBtn'", FrameLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvDecrpt = Utils.findRequiredViewAsType(source, R.id.tv_decrpt, "field 'tvDecrpt'", TextView.class);
    target.llUserGet = Utils.findRequiredViewAsType(source, R.id.ll_user_get, "field 'llUserGet'", LinearLayout.class);
    target.tvAttent = Utils.findRequiredViewAsType(source, R.id.tv_attent, "field 'tvAttent'", TextView.class);
    target.tvFensi = Utils.findRequiredViewAsType(source, R.id.tv_fensi, "field 'tvFensi'", TextView.class);
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tvZan'", TextView.class);
    target.recordLv = Utils.findRequiredViewAsType(source, R.id.record_lv, "field 'recordLv'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_modulename_refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    // ivMore is needed only for its click handler, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.ivMore, "method 'juBao'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.juBao();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArthorDetailActivity target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to the views.
    target.imBack = null;
    target.imSearch = null;
    target.mBtnFollow = null;
    target.mProgressBar = null;
    target.frameLayoutBtn = null;
    target.ivAvatar = null;
    target.tvUsername = null;
    target.tvDecrpt = null;
    target.llUserGet = null;
    target.tvAttent = null;
    target.tvFensi = null;
    target.tvZan = null;
    target.recordLv = null;
    target.mRefreshLayout = null;
    target.rlLayout = null;
    target.tvTotal = null;

    // Listeners are removed through the stored views because the activity's fields were already
    // cleared above.
    imBackView.setOnClickListener(null);
    imBackView = null;
    imSearchView.setOnClickListener(null);
    imSearchView = null;
    followView.setOnClickListener(null);
    followView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
