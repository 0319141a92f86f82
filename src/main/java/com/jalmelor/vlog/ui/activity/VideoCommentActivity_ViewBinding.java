/*
 * Butter Knife binding for VideoCommentActivity's single player field. The constructor finds the
 * SampleVideo by id, searching the decor view in the one-argument form, and unbind nulls it.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.video.SampleVideo;

public class VideoCommentActivity_ViewBinding implements Unbinder {
  private VideoCommentActivity target;

  @UiThread
  public VideoCommentActivity_ViewBinding(VideoCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCommentActivity_ViewBinding(VideoCommentActivity target, View source) {
    this.target = target;

    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'", SampleVideo.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCommentActivity target = this.target;
    // A second unbind throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailPlayer = null;
  }
}
