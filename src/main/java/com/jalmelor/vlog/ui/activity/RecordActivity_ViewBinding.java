/*
 * Binds RecordActivity's camera preview surface, its timer and three control icons, and sends
 * clicks on the flash, camera switch and record icons to a single onClick method. All three share
 * that handler and pass it the clicked view, so the activity must branch on which view arrived.
 * unbind nulls the fields and removes the listeners, and it throws if run again.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  /**
   * Kept separately because unbind nulls the activity's fields before it clears these listeners.
   */
  private View flashLightView;
  private View switchCameraView;
  private View recordButtonView;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if camera_show_view is missing from the layout or is not a
    // SurfaceView.
    target.cameraShowView = Utils.findRequiredViewAsType(source, R.id.camera_show_view, "field 'cameraShowView'", SurfaceView.class);
    View view = Utils.findRequiredView(source, R.id.video_flash_light, "field 'videoFlashLight' and method 'onClick'");
    target.videoFlashLight = Utils.castView(view, R.id.video_flash_light, "field 'videoFlashLight'", ImageView.class);
    flashLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, which lets the shared onClick tell the flash icon apart from the
        // other two sources.
        target.onClick(p0);
      }
    });
    target.videoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'videoTime'", Chronometer.class);
    // The id and the field both keep the swicth spelling, so the layout must use exactly this id.
    view = Utils.findRequiredView(source, R.id.swicth_camera, "field 'swicthCamera' and method 'onClick'");
    target.swicthCamera = Utils.castView(view, R.id.swicth_camera, "field 'swicthCamera'", ImageView.class);
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_button, "field 'recordButton' and method 'onClick'");
    target.recordButton = Utils.castView(view, R.id.record_button, "field 'recordButton'", ImageView.class);
    recordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordActivity target = this.target;
    // A second unbind throws here, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraShowView = null;
    target.videoFlashLight = null;
    target.videoTime = null;
    target.swicthCamera = null;
    target.recordButton = null;

    flashLightView.setOnClickListener(null);
    flashLightView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
    recordButtonView.setOnClickListener(null);
    recordButtonView = null;
  }
}
