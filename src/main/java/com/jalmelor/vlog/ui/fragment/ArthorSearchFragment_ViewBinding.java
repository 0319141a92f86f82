/*
 * Binds the search fragment's RecyclerView, refresh layout and placeholder layout from a root view
 * into the fragment's fields. Each lookup throws if its id is missing or of the wrong type. unbind
 * nulls the same three fields.
 */
package com.jalmelor.vlog.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jalmelor.vlog.R;

public class ArthorSearchFragment_ViewBinding implements Unbinder {
    private ArthorSearchFragment target;

    @UiThread
    public ArthorSearchFragment_ViewBinding(ArthorSearchFragment target, View source) {
        this.target = target;

        target.recordLv = Utils.findRequiredViewAsType(source, R.id.record_lv, "field 'recordLv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_modulename_refresh, "field 'mRefreshLayout'", BGARefreshLayout.class);
        target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArthorSearchFragment target = this.target;
        // Clearing target first makes a second unbind throw here instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recordLv = null;
        target.mRefreshLayout = null;
        target.rlLayout = null;
    }
}
