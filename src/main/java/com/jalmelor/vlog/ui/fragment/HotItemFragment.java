package com.jalmelor.vlog.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

/**
 * The views HotItemFragment_ViewBinding fills; nothing in the app shows this fragment.
 */
public class HotItemFragment extends Fragment {
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefresh;
}
