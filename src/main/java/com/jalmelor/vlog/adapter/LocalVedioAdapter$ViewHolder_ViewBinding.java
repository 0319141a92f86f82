/*
 * Wires LocalVedioAdapter.ViewHolder to its layout. The constructor finds four required views by
 * id and assigns them to the holder's fields. unbind releases them.
 */
package com.jalmelor.vlog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;

public class LocalVedioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocalVedioAdapter.ViewHolder target;

  @UiThread
  public LocalVedioAdapter$ViewHolder_ViewBinding(LocalVedioAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted field name appears in that error.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.rlRootview = Utils.findRequiredViewAsType(source, R.id.rl_rootview, "field 'rlRootview'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVedioAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first ensures that a later unbind takes the throwing branch.
    this.target = null;

    target.ivBg = null;
    target.ivSelect = null;
    target.tvDuration = null;
    target.rlRootview = null;
  }
}
