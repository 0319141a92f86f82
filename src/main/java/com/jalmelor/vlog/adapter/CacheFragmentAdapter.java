/*
 * Tabbed pager of cache pages, built by newInstance from a list of pages and a list of titles.
 */
package com.jalmelor.vlog.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jalmelor.vlog.ui.fragment.CacheFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache pages with their tab titles; title i belongs to page i.
 */
public class CacheFragmentAdapter extends FragmentAdapter {
    private List<String> mTitles;

    /**
     * Private, so every instance comes from newInstance, which sets the titles.
     */
    private CacheFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public static CacheFragmentAdapter newInstance(FragmentManager fm, List<CacheFragment> fragments, List<String> titles) {
        CacheFragmentAdapter adapter = new CacheFragmentAdapter(fm);
        adapter.mTitles = titles;
        adapter.setFragments(new ArrayList<Fragment>(fragments));
        return adapter;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list must be at least as long as the pages, or this throws
        // IndexOutOfBoundsException.
        return mTitles.get(position);
    }
}
