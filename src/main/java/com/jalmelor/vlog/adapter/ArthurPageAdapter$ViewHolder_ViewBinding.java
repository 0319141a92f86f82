/*
 * Connects the sixteen view fields of ArthurPageAdapter.ViewHolder to the matching ids inside a
 * row, and sets every one of them back to null when unbind is called. The constructor must get a
 * row view that holds all these ids, because each lookup is required and throws when an id is
 * missing or has the wrong view type. After unbind the holder's fields are empty, and the binding
 * cannot be unbound a second time.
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

public class ArthurPageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArthurPageAdapter.ViewHolder target;

  @UiThread
  public ArthurPageAdapter$ViewHolder_ViewBinding(ArthurPageAdapter.ViewHolder target, View source) {
    this.target = target;

    // The author picture is a Fresco SimpleDraweeView, which is why the adapter sets it with
    // setImageURI rather than through Glide.
    target.imgAuthor = Utils.findRequiredViewAsType(source, R.id.img_author, "field 'imgAuthor'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.careIm = Utils.findRequiredViewAsType(source, R.id.care_im, "field 'careIm'", ImageView.class);
    target.tvCareNums = Utils.findRequiredViewAsType(source, R.id.tv_care_nums, "field 'tvCareNums'", TextView.class);
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    target.tvContentNums = Utils.findRequiredViewAsType(source, R.id.tv_content_nums, "field 'tvContentNums'", TextView.class);
    target.tvShareNums = Utils.findRequiredViewAsType(source, R.id.tv_share_nums, "field 'tvShareNums'", TextView.class);
    target.tvCatalogyName = Utils.findRequiredViewAsType(source, R.id.tv_catalogy_name, "field 'tvCatalogyName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    // Both containers are required like the other views, because the adapter shows or hides the
    // pair together on every bind.
    target.llAction = Utils.findRequiredViewAsType(source, R.id.llAction, "field 'llAction'", LinearLayout.class);
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.llUserInfo, "field 'llUserInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArthurPageAdapter.ViewHolder target = this.target;
    // The target is dropped before the fields are cleared, so a repeated unbind fails here rather
    // than clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAuthor = null;
    target.tvName = null;
    target.ivMore = null;
    target.imgBg = null;
    target.tvDuration = null;
    target.tvTitle = null;
    target.careIm = null;
    target.tvCareNums = null;
    target.ivComment = null;
    target.tvContentNums = null;
    target.tvShareNums = null;
    target.tvCatalogyName = null;
    target.tvAddress = null;
    target.ivShare = null;
    target.llAction = null;
    target.llUserInfo = null;
  }
}
