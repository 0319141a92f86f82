/*
 * Wires PublishVideoActivity's form, preview and progress views to its fields and sends taps on
 * eight of them to the activity's handlers. Each required lookup throws IllegalStateException with
 * the quoted description if the id is missing or the view has another type. The layout must
 * therefore contain every id used here, each with a matching view class. Clickable views are also
 * kept in this object so unbind, which may run only once, can clear their listeners after the
 * activity's fields are nulled.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.KbWithWordsCircleProgressBar;
import com.jalmelor.vlog.customview.RoundImageView;

public class PublishVideoActivity_ViewBinding implements Unbinder {
  private PublishVideoActivity target;

  /**
   * One reference per clickable view; each is needed in unbind because the activity-side field is
   * set to null before the listener is removed. imageView holds the rl_image RelativeLayout, not
   * an ImageView.
   */
  private View catalogyView;
  private View addView;
  private View commitView;
  private View playBgView;
  private View imageView;
  private View morenView;
  private View otherView;
  private View rightView;

  @UiThread
  public PublishVideoActivity_ViewBinding(PublishVideoActivity target) {
    // The decor view is the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishVideoActivity_ViewBinding(final PublishVideoActivity target, View source) {
    this.target = target;

    // ivBack is only bound as a field; no click handler is attached to it here.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.etCatalogy = Utils.findRequiredViewAsType(source, R.id.et_catalogy, "field 'etCatalogy'", EditText.class);
    // One lookup serves both the field and the listener: findRequiredView checks that the view is
    // present, and castView checks that it is a LinearLayout.
    View view = Utils.findRequiredView(source, R.id.ll_catalogy, "field 'llCatalogy' and method 'selectCatalogy'");
    target.llCatalogy = Utils.castView(view, R.id.ll_catalogy, "field 'llCatalogy'", LinearLayout.class);
    catalogyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCatalogy();
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etDescript = Utils.findRequiredViewAsType(source, R.id.et_descript, "field 'etDescript'", EditText.class);
    view = Utils.findRequiredView(source, R.id.im_add, "field 'imAdd' and method 'publishView'");
    target.imAdd = Utils.castView(view, R.id.im_add, "field 'imAdd'", ImageView.class);
    addView = view;
    // Debouncing drops a tap that arrives before the previous debounced tap has been re-enabled,
    // so one double tap does not enter publishView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publishView();
      }
    });
    target.imFile = Utils.findRequiredViewAsType(source, R.id.im_file, "field 'imFile'", ImageView.class);
    target.imPlay = Utils.findRequiredViewAsType(source, R.id.im_play, "field 'imPlay'", ImageView.class);
    target.rlFile = Utils.findRequiredViewAsType(source, R.id.rl_file, "field 'rlFile'", RelativeLayout.class);
    // btnCommit is typed as TextView, so the layout's btn_commit view must be a TextView or a
    // subclass such as Button.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'commit'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", LinearLayout.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", RoundImageView.class);
    view = Utils.findRequiredView(source, R.id.im_play_bg, "field 'imPlayBg' and method 'goToPlay'");
    target.imPlayBg = Utils.castView(view, R.id.im_play_bg, "field 'imPlayBg'", ImageView.class);
    playBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPlay();
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // Declared only as ViewGroup, so any container type in the layout satisfies this lookup.
    target.mFlCircleProgress = Utils.findRequiredViewAsType(source, R.id.fl_circle_progress, "field 'mFlCircleProgress'", ViewGroup.class);
    // Must be a KbWithWordsCircleProgressBar or a subclass; the typed lookup rejects anything
    // else.
    target.mCircleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mCircleProgress'", KbWithWordsCircleProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rl_image, "field 'rlImage' and method 'selectImage'");
    target.rlImage = Utils.castView(view, R.id.rl_image, "field 'rlImage'", RelativeLayout.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectImage();
      }
    });
    target.imAddIm = Utils.findRequiredViewAsType(source, R.id.im_add_im, "field 'imAddIm'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.im_moren, "field 'imMoren' and method 'defaultImage'");
    target.imMoren = Utils.castView(view, R.id.im_moren, "field 'imMoren'", ImageView.class);
    morenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.defaultImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_other, "field 'ivOther' and method 'otherImage'");
    target.ivOther = Utils.castView(view, R.id.iv_other, "field 'ivOther'", ImageView.class);
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherImage();
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.tvP = Utils.findRequiredViewAsType(source, R.id.tv_p, "field 'tvP'", TextView.class);
    // tv_right is a TextView that also takes clicks and calls uploadImg.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'uploadImg'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadImg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishVideoActivity target = this.target;
    // Fails on a second call because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etCatalogy = null;
    target.llCatalogy = null;
    target.etTitle = null;
    target.etDescript = null;
    target.imAdd = null;
    target.imFile = null;
    target.imPlay = null;
    target.rlFile = null;
    target.btnCommit = null;
    target.addLayout = null;
    target.ivVideo = null;
    target.imPlayBg = null;
    target.tvAddress = null;
    target.mFlCircleProgress = null;
    target.mCircleProgress = null;
    target.rlImage = null;
    target.imAddIm = null;
    target.imMoren = null;
    target.ivOther = null;
    target.progress = null;
    target.llProgress = null;
    target.tvP = null;
    target.tvRight = null;

    // Listeners are removed from the kept views; the anonymous listeners hold the activity, so
    // clearing them lets the views stop referencing it.
    catalogyView.setOnClickListener(null);
    catalogyView = null;
    addView.setOnClickListener(null);
    addView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    playBgView.setOnClickListener(null);
    playBgView = null;
    imageView.setOnClickListener(null);
    imageView = null;
    morenView.setOnClickListener(null);
    morenView = null;
    otherView.setOnClickListener(null);
    otherView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
