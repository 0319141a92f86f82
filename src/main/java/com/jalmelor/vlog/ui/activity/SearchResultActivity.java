/*
 * Shows search results for one keyword on two ViewPager pages, an ArthorSearchFragment and an
 * ArtitleSearchFragment, and lets the user search again in place. The keyword comes from the
 * "keyword" intent extra, fills the search box and seeds both fragments. Later searches from the
 * keyboard action or the search button send the trimmed text to both fragments through refreshKey.
 * Header taps and swipes both go through setChangeState, which restyles the two headers and moves
 * the pager.
 */
package com.jalmelor.vlog.ui.activity;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elladex.baseframe.appbase.BaseActivity;
import com.elladex.baseframe.utils.APPUtils;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.FragmentAdapter;
import com.jalmelor.vlog.ui.fragment.ArthorSearchFragment;
import com.jalmelor.vlog.ui.fragment.ArtitleSearchFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页面
 */

public class SearchResultActivity extends BaseActivity {
    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.tv_arthor)
    TextView tvArthor;
    @BindView(R.id.view_arthor)
    View viewArthor;
    @BindView(R.id.ll_arthor)
    LinearLayout llArthor;
    @BindView(R.id.tv_artitle)
    TextView tvArtitle;
    @BindView(R.id.view_artitle)
    View viewArtitle;
    @BindView(R.id.ll_artitle)
    LinearLayout llArtitle;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.v_search)
    TextView vSearch;
    @BindView(R.id.ic_back)
    ImageView icBack;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    /**
     * Initial keyword from the intent, or null when the extra is absent. initPresenter passes it
     * to both fragments, so it must be set before that method runs.
     */
    private String keyword;

    /**
     * List order fixes the page indexes: 0 is the ArthorSearchFragment and 1 is the
     * ArtitleSearchFragment, the same indexes the header taps and setChangeState use.
     */
    private List<Fragment> fragments;
    private FragmentAdapter fragmentAdapter;
    /**
     * Held so a new search can call refreshKey on each page directly; both are created in
     * initPresenter.
     */
    private ArthorSearchFragment mArthorSearchFragment;
    private ArtitleSearchFragment mArtitleSearchFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_searchresult;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        keyword = getIntent().getStringExtra("keyword");
        etSearch.setText(keyword);
        // Shows the clear icon whenever the box holds any text and hides it when the box is empty,
        // including after clear() empties it.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any editor action, such as the keyboard's search or enter key, runs the same check as
        // the search button. Returning false leaves the event unconsumed, so the default handling
        // still runs.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String kerword = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(kerword)) {
                    APPUtils.showToast(SearchResultActivity.this, "请输入关键词");
                } else {
                    mArthorSearchFragment.refreshKey(kerword);
                    mArtitleSearchFragment.refreshKey(kerword);
                }
                return false;
            }
        });
    }

    @Override
    protected void initPresenter() {
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();
        mArthorSearchFragment = ArthorSearchFragment.newInstance(keyword);
        fragments.add(mArthorSearchFragment);
        mArtitleSearchFragment = ArtitleSearchFragment.newInstance(keyword);
        fragments.add(mArtitleSearchFragment);
        fragmentAdapter.setFragments(fragments);
        viewpager.setAdapter(fragmentAdapter);
        // Swipes pass the new page index to setChangeState so the header styles follow the page.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // After a header tap, setChangeState's setCurrentItem asks for the page already
                // shown. ViewPager doesn't report an unchanged page as selected, so this second
                // call ends the round trip.
                setChangeState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void getData() {

    }

    @OnClick(R.id.ic_back)
    void back() {
        finish();
    }

    @OnClick(R.id.ivClear)
    void clear() {
        etSearch.setText("");
    }

    @OnClick(R.id.v_search)
    void searchKeyword() {
        // Input is trimmed first, so whitespace-only text counts as empty: only the toast is shown
        // and neither page reloads.
        String kerword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(kerword)) {
            APPUtils.showToast(SearchResultActivity.this, "请输入关键词");
        } else {
            mArthorSearchFragment.refreshKey(kerword);
            mArtitleSearchFragment.refreshKey(kerword);
        }
    }

    @Override
    protected void setListener() {

    }

    @OnClick(R.id.ll_arthor)
    void changeArthor() {
        // Header taps use fixed indexes that match the fragments list: 0 for the first page and 1
        // for the second.
        setChangeState(0);
    }

    @OnClick(R.id.ll_artitle)
    void changeArtitle() {
        setChangeState(1);
    }

    /**
     * Any position other than 0 is styled as the second page. The chosen header gets
     * login_selector_color text, bold type and the line_round bar, and the other gets search2
     * text, normal type and a transparent bar. For example, position 1 bolds tvArtitle and shows
     * its bar, then moves the pager to page 1.
     */
    private void setChangeState(int position) {
        if (position == 0) {
            tvArthor.setTextColor(getResources().getColor(R.color.login_selector_color));
            viewArthor.setBackground(ContextCompat.getDrawable(this, R.drawable.line_round));
            tvArtitle.setTextColor(getResources().getColor(R.color.search2));
            viewArtitle.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvArthor.setTypeface(Typeface.DEFAULT_BOLD);
            tvArtitle.setTypeface(Typeface.DEFAULT);
        } else {
            tvArthor.setTextColor(getResources().getColor(R.color.search2));
            viewArthor.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvArtitle.setTextColor(getResources().getColor(R.color.login_selector_color));
            viewArtitle.setBackground(ContextCompat.getDrawable(this, R.drawable.line_round));

            tvArtitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvArthor.setTypeface(Typeface.DEFAULT);
        }
        viewpager.setCurrentItem(position);
    }
}
