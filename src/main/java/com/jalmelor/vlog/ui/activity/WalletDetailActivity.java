/*
 * Hosts a two-page pager of income and withdrawal history, with two tab labels above it. Tab type
 * 1 maps to page 0 (IncomeFragment) and type 2 to page 1 (WithdrawFragment). Tapping a label sets
 * currentType, restyles the tabs and moves the pager, while swiping restyles the tabs through the
 * page listener. changeBackgroup is the one place that decides which label is bold and underlined.
 */
package com.jalmelor.vlog.ui.activity;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.FragmentAdapter;
import com.jalmelor.vlog.ui.fragment.IncomeFragment;
import com.jalmelor.vlog.ui.fragment.WithdrawFragment;

import java.util.ArrayList;
import java.util.List;

public class WalletDetailActivity extends com.elladex.baseframe.appbase.BaseActivity {


    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_create)
    TextView tvCreate;
    @BindView(R.id.tv_join)
    TextView tvJoin;
    @BindView(R.id.view_create)
    View viewCreate;
    @BindView(R.id.view_join)
    View viewJoin;
    @BindView(R.id.vp_main)
    ViewPager mViewpager;

    /**
     * Tab type of the last tapped label, 1 or 2; it starts on the first tab to match page 0.
     */
    private int currentType = 1;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentAdapter fragmentAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_detail;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        tvTitle.setText("余额明细");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pages are built once here, using the bound pager.
        initFragment();
    }

    @Override
    protected void initPresenter() {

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

    @OnClick(R.id.tv_create)
    void myCreate() {
        currentType = 1;
        changeBackgroup(currentType);
        // The page index is the tab type minus one, so type 1 selects page 0.
        mViewpager.setCurrentItem(0);
    }

    @OnClick(R.id.tv_join)
    void myJoined() {
        currentType = 2;
        changeBackgroup(currentType);
        mViewpager.setCurrentItem(1);
    }

    private void initFragment() {
        // List order fixes the page indices, so swapping these two adds would break the
        // type-to-page mapping used by both tap handlers and by onPageSelected.
        mFragmentList.add(IncomeFragment.getInstance());
        mFragmentList.add(WithdrawFragment.getInstance());
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.setFragments(mFragmentList);
        mViewpager.setAdapter(fragmentAdapter);
        // A limit of one keeps the neighbouring page alive, which with two pages means both
        // fragments stay loaded while switching.
        mViewpager.setOffscreenPageLimit(1);
        mViewpager.setCurrentItem(0);
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // pages are zero-based, tab types start at 1
                changeBackgroup(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Styles the tabs for a type: 1 highlights the first label, and any other value highlights the
     * second. For example, swiping to page 1 calls this with 2. That greys and unbolds the first
     * label, makes its underline view transparent, and gives the second label the selected colour,
     * the line_round drawable and bold text.
     */
    private void changeBackgroup(int type) {
        if (type == 1) {
            tvCreate.setTextColor(getResources().getColor(R.color.login_selector_color));
            viewCreate.setBackground(ContextCompat.getDrawable(this, R.drawable.line_round));
            tvJoin.setTextColor(getResources().getColor(R.color.search2));
            viewJoin.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvCreate.setTypeface(Typeface.DEFAULT_BOLD);
            tvJoin.setTypeface(Typeface.DEFAULT);
        } else {
            tvCreate.setTextColor(getResources().getColor(R.color.search2));
            viewCreate.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvJoin.setTextColor(getResources().getColor(R.color.login_selector_color));
            viewJoin.setBackground(ContextCompat.getDrawable(this, R.drawable.line_round));
            tvCreate.setTypeface(Typeface.DEFAULT);
            tvJoin.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
