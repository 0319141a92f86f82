/*
 * Connects PersonInfoActivity's view fields to views in its layout and routes clicks on five rows
 * to its edit methods. The constructor looks up each required view by id, casts it, and assigns it
 * to the activity. For each clickable view it also installs a debounced listener that calls the
 * matching activity method; unbind reverses all of this. Construction must happen after the layout
 * is in place, and unbind may run at most once per instance, since a second call throws.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmelor.vlog.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null here marks the bindings as already
   * released.
   */
  private PersonInfoActivity target;

  /**
   * The binding keeps its own references to the five clickable views because unbind nulls the
   * activity's fields before it removes these views' listeners.
   */
  private View avatarView;
  private View nameView;
  private View sexView;
  private View ageView;
  private View comfromView;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming this description if the id is missing;
    // castView does the same if the view is not a SimpleDraweeView.
    View view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'changeUserAvatar'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    avatarView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been re-enabled, so one double tap does not call changeUserAvatar twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeUserAvatar();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_name, "field 'llName' and method 'changeNickname'");
    target.llName = Utils.castView(view, R.id.ll_name, "field 'llName'", LinearLayout.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeNickname();
      }
    });
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'selectSex'");
    target.llSex = Utils.castView(view, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSex();
      }
    });
    target.tvYoung = Utils.findRequiredViewAsType(source, R.id.tv_young, "field 'tvYoung'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_age, "field 'llAge' and method 'changeAge'");
    target.llAge = Utils.castView(view, R.id.ll_age, "field 'llAge'", LinearLayout.class);
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAge();
      }
    });
    target.tvComefrom = Utils.findRequiredViewAsType(source, R.id.tv_comefrom, "field 'tvComefrom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_comfrom, "field 'llComfrom' and method 'changeInfo'");
    target.llComfrom = Utils.castView(view, R.id.ll_comfrom, "field 'llComfrom'", LinearLayout.class);
    comfromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeInfo();
      }
    });
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    // Guards against a double release: target is cleared just below, so a second call reaches this
    // throw instead of working on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.llName = null;
    target.tvAccount = null;
    target.tvSex = null;
    target.llSex = null;
    target.tvYoung = null;
    target.llAge = null;
    target.tvComefrom = null;
    target.llComfrom = null;
    target.addLayout = null;
    target.ivBack = null;
    target.tvTitle = null;

    // Removing the listeners drops the anonymous listeners, each of which holds the activity, so
    // these views no longer keep it reachable.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    comfromView.setOnClickListener(null);
    comfromView = null;
  }
}
