/*
 * Fills each of the ten view fields of CommentAdapter.ViewHolder from an inflated comment row, and
 * clears them again on unbind. The constructor looks up every field by resource id and fails if an
 * id is missing from the row, so the comment layout must contain all ten views. unbind may run
 * once; a second call throws.
 */
package com.jalmelor.vlog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmelor.vlog.R;

public class CommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentAdapter.ViewHolder target;

  @UiThread
  public CommentAdapter$ViewHolder_ViewBinding(CommentAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup passes a field description that Butter Knife puts into its error message when
    // the view is missing or has the wrong type.
    target.mImgAuthor = Utils.findRequiredViewAsType(source, R.id.img_author, "field 'mImgAuthor'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.tvAds = Utils.findRequiredViewAsType(source, R.id.tv_ads, "field 'tvAds'", TextView.class);
    target.imBg = Utils.findRequiredViewAsType(source, R.id.im_bg_1, "field 'imBg'", ImageView.class);
    target.llC = Utils.findRequiredViewAsType(source, R.id.ll_c, "field 'llC'", LinearLayout.class);
    target.tvC = Utils.findRequiredViewAsType(source, R.id.tv_c, "field 'tvC'", TextView.class);
    target.tvCTitle = Utils.findRequiredViewAsType(source, R.id.tv_c_title, "field 'tvCTitle'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means any later unbind hits the null check above and
    // throws, instead of running twice.
    this.target = null;

    target.mImgAuthor = null;
    target.mTvName = null;
    target.mTvTitle = null;
    target.mTvTime = null;
    target.tvAds = null;
    target.imBg = null;
    target.llC = null;
    target.tvC = null;
    target.tvCTitle = null;
    target.tvDelete = null;
  }
}
