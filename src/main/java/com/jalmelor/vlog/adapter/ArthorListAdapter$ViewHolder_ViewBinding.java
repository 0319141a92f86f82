/*
 * Connects the three view fields of ArthorListAdapter.ViewHolder to the image, title and type
 * views inside a row, and sets them back to null on unbind.
 */
package com.jalmelor.vlog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;

public class ArthorListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArthorListAdapter.ViewHolder target;

  @UiThread
  public ArthorListAdapter$ViewHolder_ViewBinding(ArthorListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type, so the row layout must contain all three.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArthorListAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws, so a binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.tvType = null;
  }
}
