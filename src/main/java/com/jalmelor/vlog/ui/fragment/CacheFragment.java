/*
 * A pull-to-refresh list fragment made through newInstance with a category argument; its
 * RecyclerView gets a vertical layout and no adapter, and each refresh ends as soon as it starts.
 */
package com.jalmelor.vlog.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elladex.baseframe.appbase.ParentFragment;
import com.jalmelor.vlog.R;

/**
 * One tab of 我的缓存. The app caches no video, so the list stays empty.
 */
public class CacheFragment extends ParentFragment {
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    public static CacheFragment newInstance(String category) {
        CacheFragment fragment = new CacheFragment();
        Bundle bundle = new Bundle();
        // Stored in the arguments so it survives the system recreating the fragment.
        bundle.putString("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_cache;
    }

    @Override
    protected void doAfterCreateView(View view) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void setPresenter() {

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setListener() {
        // With nothing to load, the spinner is turned off at once; otherwise it would stay visible
        // after a pull.
        mSwipeRefresh.setOnRefreshListener(() -> mSwipeRefresh.setRefreshing(false));
    }
}
