/*
 * Finds the activity's required views by id, casts them to their widget types and stores them in
 * the activity's fields. It also makes btn_login call commitMoney through a debouncing click
 * listener. The one-argument constructor searches the window's decor view, and the two-argument
 * one searches a given root view. unbind clears every field and the click listener, and a second
 * unbind throws IllegalStateException.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmelor.vlog.R;

public class WithdrowActionActivity_ViewBinding implements Unbinder {
    private WithdrowActionActivity target;

    /**
     * Kept so that unbind can detach the listener from the same view instance that received it.
     */
    private View btnLoginView;

    @UiThread
    public WithdrowActionActivity_ViewBinding(WithdrowActionActivity target) {
        // The decor view holds the activity's content, so setContentView must already have run or
        // the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrowActionActivity_ViewBinding(final WithdrowActionActivity target, View source) {
        this.target = target;

        target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'edtAccount'", EditText.class);
        target.edtMoney = Utils.findRequiredViewAsType(source, R.id.edt_money, "field 'edtMoney'", EditText.class);
        // The view is looked up once, untyped, and then cast for the field, so the field and the
        // click listener share one instance.
        btnLoginView = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'commitMoney'");
        target.btnLogin = Utils.castView(btnLoginView, R.id.btn_login, "field 'btnLogin'", TextView.class);
        // The debouncing base class drops rapid repeat taps, so one burst of clicks gives a single
        // commitMoney call.
        btnLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commitMoney();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrowActionActivity target = this.target;
        // Clearing target before the fields are cleared makes any later unbind fail at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewStatusBar = null;
        target.tvMoney = null;
        target.edtAccount = null;
        target.edtMoney = null;
        target.btnLogin = null;
        target.tvTitle = null;
        target.ivBack = null;

        // Removing the listener drops the anonymous class's hold on the activity.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
    }
}
