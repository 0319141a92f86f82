/*
 * Connects VideoDetailActivity's view fields to the views in its layout and sends clicks on six
 * views to the activity's handler methods. The constructor looks up each view by id under source,
 * casts it to the field's type and stores it in the target. It keeps each clickable view in its
 * own field. unbind undoes this once: it nulls the target's fields, detaches the click listeners
 * and drops its own references, and a second call throws.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.video.SampleVideo;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value also means the bindings have already been cleared.
   */
  private VideoDetailActivity target;

  /**
   * These views are kept only so that unbind can detach their listeners; share_iv is held here
   * alone, because the activity has no field for it.
   */
  private View careImView;
  private View shareImView;
  private View followView;
  private View commentView;
  private View back1View;
  private View shareToView;

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    // The window's decor view is the root of the whole window, so every id in the activity's
    // content layout can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException quoting this description when the id is not
    // under source; castView then fails in the same way if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.care_im, "field 'careIm' and method 'doZan'");
    target.careIm = Utils.castView(view, R.id.care_im, "field 'careIm'", ImageView.class);
    careImView = view;
    // Clicks pass through DebouncingOnClickListener before doClick runs, so a quick repeat click
    // does not call the handler a second time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doZan();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_share_ic, "field 'shareIm' and method 'shareView'");
    target.shareIm = Utils.castView(view, R.id.im_share_ic, "field 'shareIm'", ImageView.class);
    shareImView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareView();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call for views that only need a
    // field and no click handler.
    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'", SampleVideo.class);
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'mBtnFollow' and method 'followState'");
    target.mBtnFollow = Utils.castView(view, R.id.btn_follow, "field 'mBtnFollow'", Button.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followState();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mp_load, "field 'mProgressBar'", MaterialProgressBar.class);
    target.frameLayoutBtn = Utils.findRequiredViewAsType(source, R.id.fl_follow, "field 'frameLayoutBtn'", FrameLayout.class);
    target.tvArtitleTitle = Utils.findRequiredViewAsType(source, R.id.tv_artitle_title, "field 'tvArtitleTitle'", TextView.class);
    target.tvViewNums = Utils.findRequiredViewAsType(source, R.id.tv_view_nums, "field 'tvViewNums'", TextView.class);
    target.tvCatalogyName = Utils.findRequiredViewAsType(source, R.id.tv_catalogy_name, "field 'tvCatalogyName'", TextView.class);
    target.tvCareNums = Utils.findRequiredViewAsType(source, R.id.tv_care_nums, "field 'tvCareNums'", TextView.class);
    target.tvContentNums = Utils.findRequiredViewAsType(source, R.id.tv_content_nums, "field 'tvContentNums'", TextView.class);
    target.tvShareNums = Utils.findRequiredViewAsType(source, R.id.tv_share_nums, "field 'tvShareNums'", TextView.class);
    target.ctlRoot = Utils.findRequiredViewAsType(source, R.id.ctl_root, "field 'ctlRoot'", RelativeLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'comment'");
    target.ivComment = Utils.castView(view, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_1, "field 'back1' and method 'back'");
    target.back1 = Utils.castView(view, R.id.back_1, "field 'back1'", ImageView.class);
    back1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Here back_1 calls back(); the newer detail screen sends the same id to a different
        // method.
        target.back();
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.flComment = Utils.findRequiredViewAsType(source, R.id.flComment, "field 'flComment'", FrameLayout.class);
    // share_iv is bound for its click only, so nothing is assigned on the activity for it.
    view = Utils.findRequiredView(source, R.id.share_iv, "method 'shareTo'");
    shareToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivity target = this.target;
    // The check comes before any nulling, so a repeated unbind fails at once instead of hitting
    // null listener views further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.careIm = null;
    target.shareIm = null;
    target.detailPlayer = null;
    target.mBtnFollow = null;
    target.mProgressBar = null;
    target.frameLayoutBtn = null;
    target.tvArtitleTitle = null;
    target.tvViewNums = null;
    target.tvCatalogyName = null;
    target.tvCareNums = null;
    target.tvContentNums = null;
    target.tvShareNums = null;
    target.ctlRoot = null;
    target.ivAvatar = null;
    target.ivComment = null;
    target.back1 = null;
    target.llBottom = null;
    target.flComment = null;

    // Removing each listener drops the anonymous class that holds the activity, so a view that
    // outlives the binding no longer reaches it.
    careImView.setOnClickListener(null);
    careImView = null;
    shareImView.setOnClickListener(null);
    shareImView = null;
    followView.setOnClickListener(null);
    followView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    back1View.setOnClickListener(null);
    back1View = null;
    shareToView.setOnClickListener(null);
    shareToView = null;
  }
}
