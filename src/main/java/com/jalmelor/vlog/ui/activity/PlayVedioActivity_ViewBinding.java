/*
 * Looks up the screen container and the SampleVideo player in PlayVedioActivity's layout and
 * assigns them to its fields; unbind nulls both and throws if called a second time. No click
 * listeners are installed.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.video.SampleVideo;

public class PlayVedioActivity_ViewBinding implements Unbinder {
  private PlayVedioActivity target;

  @UiThread
  public PlayVedioActivity_ViewBinding(PlayVedioActivity target) {
    // Searches from the window's decor view, so the layout must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayVedioActivity_ViewBinding(PlayVedioActivity target, View source) {
    this.target = target;

    target.rlScreen = Utils.findRequiredViewAsType(source, R.id.rl_screen, "field 'rlScreen'", FrameLayout.class);
    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'", SampleVideo.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayVedioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlScreen = null;
    target.detailPlayer = null;
  }
}
