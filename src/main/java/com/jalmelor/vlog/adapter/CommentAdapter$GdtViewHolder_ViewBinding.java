/*
 * Binds the ad container of a CommentAdapter.GdtViewHolder from an inflated row and releases it
 * again. The constructor looks up the FrameLayout by id. unbind may run only once: it clears the
 * holder's field and this binding's own target reference, and a second call throws.
 */
package com.jalmelor.vlog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;

public class CommentAdapter$GdtViewHolder_ViewBinding implements Unbinder {
  private CommentAdapter.GdtViewHolder target;

  @UiThread
  public CommentAdapter$GdtViewHolder_ViewBinding(CommentAdapter.GdtViewHolder target, View source) {
    this.target = target;

    target.adContainer = Utils.findRequiredViewAsType(source, R.id.express_ad_container, "field 'adContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdapter.GdtViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainer = null;
  }
}
