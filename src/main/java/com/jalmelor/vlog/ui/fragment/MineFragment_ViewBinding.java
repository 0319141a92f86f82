/*
 * Wires MineFragment to its inflated layout. The constructor looks up each required view by id in
 * source, casts it to the field's type and stores it straight into the fragment's fields. It also
 * hooks nine views to fragment methods through debounced click listeners. Views that get listeners
 * are kept in this object's own fields as well, so that unbind can detach them later. unbind is
 * the one teardown path and may run only once; it clears both the fragment's fields and the
 * listeners.
 */
package com.jalmelor.vlog.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmelor.vlog.R;

/**
 * As an Unbinder, its single lifecycle contract is unbind(), which releases everything the
 * constructor attached.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses that to reject a second call.
   */
  private MineFragment target;

  /**
   * Each of these fields holds a view that received a click listener, so unbind can remove the
   * listener. They are kept apart from the fragment's fields because ll_sc and ll_carel have no
   * fragment field at all.
   */
  private View ivAvatarView;

  private View llRecordView;

  private View llGuanzhuView;

  private View llFensiView;

  private View ivTongzhiView;

  private View ivSearchView;

  private View llHzView;

  private View llScView;

  private View llCarelView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // view is reused for every id that needs both a field and a listener: it is found once, cast
    // into the field, then given the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'changeAvatar'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    ivAvatarView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive while an earlier one is
    // still being dispatched, so a double tap calls changeAvatar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by this listener, so the listener
        // keeps the fragment reachable until unbind removes it.
        target.changeAvatar();
      }
    });
    // Views found with findRequiredViewAsType get a field only, with no listener, so unbind only
    // needs to null their fields.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvDecrpt = Utils.findRequiredViewAsType(source, R.id.tv_decrpt, "field 'tvDecrpt'", TextView.class);
    target.tvGz = Utils.findRequiredViewAsType(source, R.id.tv_gz, "field 'tvGz'", TextView.class);
    target.tvFs = Utils.findRequiredViewAsType(source, R.id.tv_fs, "field 'tvFs'", TextView.class);
    target.tvHz = Utils.findRequiredViewAsType(source, R.id.tv_hz, "field 'tvHz'", TextView.class);
    target.tvXh = Utils.findRequiredViewAsType(source, R.id.tv_xh, "field 'tvXh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_record, "field 'llRecord' and method 'record'");
    target.llRecord = Utils.castView(view, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    llRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.record();
      }
    });
    target.llUserGet = Utils.findRequiredViewAsType(source, R.id.ll_user_get, "field 'llUserGet'", LinearLayout.class);
    target.llNotUserLayout = Utils.findRequiredViewAsType(source, R.id.ll_not_user_layout, "field 'llNotUserLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_guanzhu, "field 'llGuanzhu' and method 'myAttent'");
    target.llGuanzhu = Utils.castView(view, R.id.ll_guanzhu, "field 'llGuanzhu'", LinearLayout.class);
    llGuanzhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myAttent();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fensi, "field 'llFensi' and method 'myFens'");
    target.llFensi = Utils.castView(view, R.id.ll_fensi, "field 'llFensi'", LinearLayout.class);
    llFensiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myFens();
      }
    });
    target.tvShareTip = Utils.findRequiredViewAsType(source, R.id.tv_share_tip, "field 'tvShareTip'", TextView.class);
    target.recordLv = Utils.findRequiredViewAsType(source, R.id.record_lv, "field 'recordLv'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_modulename_refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_tongzhi, "field 'ivTongzhi' and method 'tongZhi'");
    target.ivTongzhi = Utils.castView(view, R.id.iv_tongzhi, "field 'ivTongzhi'", ImageView.class);
    ivTongzhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tongZhi();
      }
    });
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMsgCount, "field 'tvMsgCount'", TextView.class);
    // Clicks on iv_search call setting(). The description string names both the field and the
    // method, so a lookup failure points to the right members.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'setting'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.imRz = Utils.findRequiredViewAsType(source, R.id.im_rz, "field 'imRz'", ImageView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.clUpload = Utils.findRequiredViewAsType(source, R.id.clUpload, "field 'clUpload'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_hz, "field 'llHz' and method 'myHz'");
    target.llHz = Utils.castView(view, R.id.ll_hz, "field 'llHz'", LinearLayout.class);
    llHzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myHz();
      }
    });
    // ll_sc and ll_carel are bound to methods only and no fragment field is set, so llScView and
    // llCarelView are the only references to them.
    view = Utils.findRequiredView(source, R.id.ll_sc, "method 'myCreate'");
    llScView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myCreate();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_carel, "method 'myCareList'");
    llCarelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myCareList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and nulls the field before clearing anything, so a second unbind
    // throws at once instead of clearing a fragment twice.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the old view tree, so those views can
    // be collected while the fragment itself lives on.
    target.ivAvatar = null;
    target.tvUsername = null;
    target.tvDecrpt = null;
    target.tvGz = null;
    target.tvFs = null;
    target.tvHz = null;
    target.tvXh = null;
    target.llRecord = null;
    target.llUserGet = null;
    target.llNotUserLayout = null;
    target.llGuanzhu = null;
    target.llFensi = null;
    target.tvShareTip = null;
    target.recordLv = null;
    target.mRefreshLayout = null;
    target.rlLayout = null;
    target.ivTongzhi = null;
    target.tvMsgCount = null;
    target.ivSearch = null;
    target.tvTitle = null;
    target.navigationView = null;
    target.drawer = null;
    target.imRz = null;
    target.tvTotal = null;
    target.tvTip = null;
    target.tvProgress = null;
    target.ivLogo = null;
    target.progress = null;
    target.clUpload = null;
    target.llHz = null;

    // Removing each listener also drops the anonymous class and the target it captured, and
    // nulling the field releases the view from this object. ll_sc and ll_carel appear only here
    // because they never had a fragment field.
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    llRecordView.setOnClickListener(null);
    llRecordView = null;
    llGuanzhuView.setOnClickListener(null);
    llGuanzhuView = null;
    llFensiView.setOnClickListener(null);
    llFensiView = null;
    ivTongzhiView.setOnClickListener(null);
    ivTongzhiView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    llHzView.setOnClickListener(null);
    llHzView = null;
    llScView.setOnClickListener(null);
    llScView = null;
    llCarelView.setOnClickListener(null);
    llCarelView = null;
  }
}
