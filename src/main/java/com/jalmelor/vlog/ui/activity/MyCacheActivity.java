/*
 * Shows the cache screen as two tabs in a ViewPager under a TabLayout, with one CacheFragment per
 * tab. initPresenter builds a two-item label list, makes one fragment per label and passes the
 * fragments and labels to a CacheFragmentAdapter.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.CacheFragmentAdapter;
import com.jalmelor.vlog.customview.MyToolBar;
import com.jalmelor.vlog.data.model.VideoDownLoadInfo;
import com.jalmelor.vlog.ui.fragment.CacheFragment;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存界面
 */
public class MyCacheActivity extends com.elladex.baseframe.appbase.BaseActivity {

    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.tl_tabs)
    TabLayout mTlTabs;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    private List<CacheFragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_cache;
    }

    @Override
    protected void doAfterCreateView() {
        toolbar.setTitle(getString(R.string.my_hc));
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_back_s));
        toolbar.setNavigationOnClickListener(view -> finish());

    }

    @Override
    protected void initPresenter() {
        VideoDownLoadInfo vdown = new VideoDownLoadInfo();
        List<String> list = new ArrayList<>();
        list.add("已缓存");
        list.add("正在缓存0");
        // With no schedulers, this chain runs synchronously on the current thread, so the adapter
        // is already on the ViewPager when setupWithViewPager runs below; fragments keep the order
        // of the labels.
        Observable.fromIterable(list).
                map(new Function<String, CacheFragment>() {
                    @Override
                    public CacheFragment apply(@NonNull String category) throws Exception {
                        CacheFragment fragment = CacheFragment.newInstance(category);
                        // Each fragment is also added to the fragments field; the next map's
                        // lambda parameter, also named fragments, is the list that toList
                        // collected.
                        fragments.add(fragment);
                        return fragment;
                    }
                }).toList().
                map(fragments -> CacheFragmentAdapter.newInstance(getSupportFragmentManager(), fragments, list)).
                subscribe(mFragmentAdapter -> {
                    mViewpager.setAdapter(mFragmentAdapter);
                });
        // The tabs take their titles from the adapter set above.
        mTlTabs.setupWithViewPager(mViewpager);

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setListener() {

    }
}
