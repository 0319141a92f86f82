/*
 * Wires SearchResultActivity's @BindView fields and @OnClick methods to the views under a root
 * view, and undoes that wiring on unbind. The constructor looks up each id and casts it to the
 * field's type. For the five clickable ids it also keeps the view and sets a
 * DebouncingOnClickListener that calls the matching activity method. unbind nulls the activity
 * fields and detaches those listeners, and it may succeed only once per binding.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already released.
   */
  private SearchResultActivity target;

  /**
   * Click views are kept here so unbind can remove their listeners after the activity fields are
   * nulled.
   */
  private View viewArthorClick;
  private View viewArtitleClick;
  private View vSearchClick;
  private View icBackClick;
  private View ivClearClick;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the quoted field, when the id is not under the root, so a
    // layout that lacks an id fails at bind time.
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.tvArthor = Utils.findRequiredViewAsType(source, R.id.tv_arthor, "field 'tvArthor'", TextView.class);
    target.viewArthor = Utils.findRequiredView(source, R.id.view_arthor, "field 'viewArthor'");
    // A view that is both a field and a click target is looked up once. That same view is cast
    // into the field, remembered for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.ll_arthor, "field 'llArthor' and method 'changeArthor'");
    target.llArthor = Utils.castView(view, R.id.ll_arthor, "field 'llArthor'", LinearLayout.class);
    viewArthorClick = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap calls
    // changeArthor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeArthor();
      }
    });
    target.tvArtitle = Utils.findRequiredViewAsType(source, R.id.tv_artitle, "field 'tvArtitle'", TextView.class);
    target.viewArtitle = Utils.findRequiredView(source, R.id.view_artitle, "field 'viewArtitle'");
    view = Utils.findRequiredView(source, R.id.ll_artitle, "field 'llArtitle' and method 'changeArtitle'");
    target.llArtitle = Utils.castView(view, R.id.ll_artitle, "field 'llArtitle'", LinearLayout.class);
    viewArtitleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeArtitle();
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.v_search, "field 'vSearch' and method 'searchKeyword'");
    target.vSearch = Utils.castView(view, R.id.v_search, "field 'vSearch'", TextView.class);
    vSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchKeyword();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'icBack' and method 'back'");
    target.icBack = Utils.castView(view, R.id.ic_back, "field 'icBack'", ImageView.class);
    icBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'clear'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    ivClearClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
    // A second unbind throws instead of working on fields it has already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once nulled, any activity code that reads these fields sees null.
    target.viewStatusBar = null;
    target.tvArthor = null;
    target.viewArthor = null;
    target.llArthor = null;
    target.tvArtitle = null;
    target.viewArtitle = null;
    target.llArtitle = null;
    target.viewpager = null;
    target.etSearch = null;
    target.vSearch = null;
    target.icBack = null;
    target.ivClear = null;

    // Each listener captures the activity, so it is removed before its view reference is dropped;
    // otherwise the view would keep the activity reachable.
    viewArthorClick.setOnClickListener(null);
    viewArthorClick = null;
    viewArtitleClick.setOnClickListener(null);
    viewArtitleClick = null;
    vSearchClick.setOnClickListener(null);
    vSearchClick = null;
    icBackClick.setOnClickListener(null);
    icBackClick = null;
    ivClearClick.setOnClickListener(null);
    ivClearClick = null;
  }
}
