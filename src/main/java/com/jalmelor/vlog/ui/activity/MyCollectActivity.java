/*
 * Shows a vertical list of ViewRecordResponse rows under a toolbar with swipe-to-refresh, and
 * opens a small popup over any row child view that is clicked. The toolbar's back icon finishes
 * the activity. Each child click builds a fresh PopupWindow from pop_history, and its delete and
 * share entries both just dismiss it.
 */
package com.jalmelor.vlog.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elladex.baseframe.appbase.BaseActivity;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.ViewRecordAdapter;
import com.jalmelor.vlog.customview.MyToolBar;
import com.jalmelor.vlog.data.model.ViewRecordResponse;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * Backing rows passed to the adapter's constructor.
     */
    private List<ViewRecordResponse> data = new ArrayList<>();
    private ViewRecordAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mycolect;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        toolbar.setTitle(getString(R.string.my_attention));
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_back_s));
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    protected void initPresenter() {
        mSwipeRefresh.setOnRefreshListener(this);
        // The spinner cycles through these colours in order, with the first one repeated last.
        mSwipeRefresh.setColorSchemeResources(R.color.sy_t_yes, R.color.defaule_color,
                R.color.sy_t_yes);
        // Scaled spinner offsets: it starts at 0 and stops 36 dp down, converted to pixels and
        // truncated, so a density of 3.0 gives 108 px.
        mSwipeRefresh.setProgressViewOffset(true, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources()
                        .getDisplayMetrics()));
        adapter = new ViewRecordAdapter(R.layout.item_record, data);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Unlike the grid screens, the adapter is attached at once, so an empty list simply shows
        // no rows.
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the clicked child view as the popup's anchor.
                initPopupWindow(view, position);
            }
        });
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

    @Override
    public void onRefresh() {

    }


    /**
     * 创建一个PopupWindow
     */
    public void initPopupWindow(View view, int position) {
        // A new popup is built on every click and kept in no field; its entry listeners capture it
        // so they can dismiss it.
        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Inflating with a null parent means layout parameters declared on the layout's root are
        // not applied.
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.pop_history, null);
        popupWindow.setContentView(contentView);
        // Colour value 0 is fully transparent, so only the inflated content is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        //设置焦点
        popupWindow.setFocusable(true);
        contentView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // A y offset of minus the anchor's height lifts the popup from below the anchor up to its
        // top edge; for a 120 px tall child the offset is -120.
        popupWindow.showAsDropDown(view, 0, -view.getHeight());
    }
}
