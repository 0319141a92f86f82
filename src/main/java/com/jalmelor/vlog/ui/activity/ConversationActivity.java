/*
 * Hosts a four-tab screen where a row of tab headers and a swipeable pager stay in step. Tapping a
 * header and swiping to a page both end in changeState, which restyles the headers, while the
 * pager shows one fragment per tab. The flag passed to changeState is always the page index plus
 * one, so header 1 maps to page 0 and header 4 to page 3. doAfterCreateView sets things up in
 * order: status bar, title, back button, the first tab's styling, then the fragment pages.
 */
package com.jalmelor.vlog.ui.activity;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;

import com.elladex.baseframe.appbase.BaseActivity;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.FragmentAdapter;
import com.jalmelor.vlog.customview.CustomViewPager;
import com.jalmelor.vlog.ui.fragment.CareListFragment;
import com.jalmelor.vlog.ui.fragment.JMessageFragment;
import com.jalmelor.vlog.ui.fragment.MessageFragment;
import com.jalmelor.vlog.ui.fragment.PinglunFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Each of the four tab headers is a text label, an underline view and a clickable container;
 * changeState restyles only the labels and underlines, and the containers only receive clicks.
 */
public class ConversationActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_status_bar)
    View mViewStatusBar;
    @BindView(R.id.tv_sx)
    TextView mTvSx;
    @BindView(R.id.v_sx)
    View mVSx;
    @BindView(R.id.rl_sx)
    RelativeLayout mRlSx;
    @BindView(R.id.tv_pl)
    TextView mTvPl;
    @BindView(R.id.v_pl)
    View mVPl;
    @BindView(R.id.rl_pl)
    RelativeLayout mRlPl;
    @BindView(R.id.tv_dz)
    TextView mTvDz;
    @BindView(R.id.v_dz)
    View mVDz;
    @BindView(R.id.rl_dz)
    RelativeLayout mRlDz;
    @BindView(R.id.tv_tz)
    TextView mTvTz;
    @BindView(R.id.v_tz)
    View mVTz;
    @BindView(R.id.rl_tz)
    RelativeLayout mRlTz;
    @BindView(R.id.viewpager)
    CustomViewPager mViewpager;

    /**
     * Pages in tab order, where index i is the page for tab flag i+1. Only initFragment fills it,
     * and it appends, so calling it a second time would add another set of four pages.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentAdapter fragmentAdapter;

    @Override
    protected void setAdapter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.conversation_activity;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        tvTitle.setText("消息");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        JMessageClient.getConversationList();
        // Styles the first header before the pager is built, because the page listener is attached
        // afterwards and does not fire for the initial page; without this call no header would
        // look selected at start.
        changeState(1);
        initFragment();
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setListener() {

    }


    /**
     * Each header click restyles the headers and then moves the pager. When the page actually
     * changes, onPageSelected calls changeState again with the same flag, which gives the same
     * result.
     */
    @OnClick(R.id.rl_sx)
    void sx() {
        changeState(1);
        mViewpager.setCurrentItem(0);
    }

    @OnClick(R.id.rl_pl)
    void pl() {
        changeState(2);
        mViewpager.setCurrentItem(1);
    }

    @OnClick(R.id.rl_dz)
    void dz() {
        changeState(3);
        mViewpager.setCurrentItem(2);
    }

    @OnClick(R.id.rl_tz)
    void tz() {
        changeState(4);
        mViewpager.setCurrentItem(3);
    }


    private void initFragment() {
        // The order of this list decides which page each header opens: sx opens index 0, pl index
        // 1, dz index 2 and tz index 3, matching the setCurrentItem calls in the click handlers.
        mFragmentList.add(new JMessageFragment());
        mFragmentList.add(PinglunFragment.getInstance());
        mFragmentList.add(CareListFragment.getInstance());
        mFragmentList.add(MessageFragment.getInstance());
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.setFragments(mFragmentList);
        mViewpager.setAdapter(fragmentAdapter);
        // With four pages, a limit of 3 keeps every other page alive whichever page is selected,
        // so no fragment is torn down when switching tabs.
        mViewpager.setOffscreenPageLimit(3);
        mViewpager.setCurrentItem(0);
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Turns the zero-based page index into the one-based flag. For example, swiping to
                // page 2 gives changeState(3), which makes mTvDz bold in the selected colour and
                // shows mVDz.
                changeState(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * flag runs from 1 to 4. Each case sets all four labels and underlines, so afterwards exactly
     * one label is bold in the selected colour and only its underline is visible, whatever the
     * state was before. Any other value matches no case and leaves the headers unchanged.
     */
    private void changeState(int flag) {
        switch (flag) {
            case 1:
                mTvSx.setTextColor(getResources().getColor(R.color.login_selector_color));
                mTvSx.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvDz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvPl.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvTz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mVSx.setVisibility(View.VISIBLE);
                mTvPl.setTextColor(getResources().getColor(R.color.comment_name_color));
                mVPl.setVisibility(View.GONE);
                mTvDz.setTextColor(getResources().getColor(R.color.comment_name_color));
                mVDz.setVisibility(View.GONE);
                mTvTz.setTextColor(getResources().getColor(R.color.comment_name_color));
                mVTz.setVisibility(View.GONE);
                break;
            case 2:
                mTvSx.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvDz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvPl.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvTz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));


                mTvSx.setTextColor(getResources().getColor(R.color.comment_name_color));
                mVSx.setVisibility(View.GONE);
                mTvPl.setTextColor(getResources().getColor(R.color.login_selector_color));
                mVPl.setVisibility(View.VISIBLE);
                mTvDz.setTextColor(getResources().getColor(R.color.comment_name_color));
                mVDz.setVisibility(View.GONE);
                mTvTz.setTextColor(getResources().getColor(R.color.comment_name_color));
                mVTz.setVisibility(View.GONE);
                break;
            case 3:
                // Gives the same kind of result as the other cases with the colour, visibility and
                // typeface calls in a different order; the order does not change the final state.
                mTvSx.setTextColor(getResources().getColor(R.color.comment_name_color));
                mVSx.setVisibility(View.GONE);
                mTvPl.setTextColor(getResources().getColor(R.color.comment_name_color));
                mVPl.setVisibility(View.GONE);
                mTvDz.setTextColor(getResources().getColor(R.color.login_selector_color));
                mTvSx.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvDz.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvPl.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvTz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mVDz.setVisibility(View.VISIBLE);
                mTvTz.setTextColor(getResources().getColor(R.color.comment_name_color));
                mVTz.setVisibility(View.GONE);
                break;
            case 4:

                mTvSx.setTextColor(getResources().getColor(R.color.comment_name_color));
                mVSx.setVisibility(View.GONE);
                mTvPl.setTextColor(getResources().getColor(R.color.comment_name_color));
                mVPl.setVisibility(View.GONE);
                mTvDz.setTextColor(getResources().getColor(R.color.comment_name_color));
                mVDz.setVisibility(View.GONE);
                mTvTz.setTextColor(getResources().getColor(R.color.login_selector_color));
                mVTz.setVisibility(View.VISIBLE);
                mTvSx.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvDz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvPl.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvTz.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    @Override
    protected void initPresenter() {

    }
}
