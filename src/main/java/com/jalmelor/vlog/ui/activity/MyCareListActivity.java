/*
 * Shows the signed-in user's care list as a two-column grid with pull-down refresh and load-more
 * paging, and opens VideoDetailActivity for a tapped item. initPresenter builds the CarePresenter,
 * grid and adapter, so it has to run before getData or any refresh callback reaches
 * getUserFensList. Every fetch goes through getUserFensList with pullType 1 for a fresh first page
 * or 2 for the next page. CarePresenter answers through setVideoDataList with the same pullType,
 * which ends the indicator and then replaces or appends rows. The presenter also holds the paging
 * state that decides whether load-more may start.
 */
package com.jalmelor.vlog.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elladex.baseframe.appbase.BaseActivity;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.ArthorCareListAdapter;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.CareListResponse;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.carelist.CareContract;
import com.jalmelor.vlog.presenter.carelist.CarePresenter;
import com.jalmelor.vlog.utils.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyCareListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, CareContract.View {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.record_lv)
    RecyclerView recordLv;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;

    /**
     * Created in initPresenter; getData, both refresh callbacks and onDestroy dereference it, so
     * any of them running earlier would throw NullPointerException.
     */
    private CarePresenter mCarePresenter;
    /**
     * Rows backing the adapter, passed to its constructor; setVideoDataList clears or appends them
     * together with setNewData or addData so both stay in step.
     */
    private List<CareListResponse> authors = new ArrayList<>();
    private ArthorCareListAdapter adapter;
    /**
     * Built on the first showLoadingDialog call and reused afterwards.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_care;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        tvTitle.setText(getString(R.string.my_care));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initPresenter() {
        mCarePresenter = new CarePresenter(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        mRefreshLayout.setDelegate(this);
        recordLv.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        // The adapter is not attached to recordLv here; setVideoDataList attaches it once the
        // first non-empty page arrives.
        adapter = new ArthorCareListAdapter(R.layout.item_care_list, authors);
        // Spacing of 7.5 dp converted to pixels with the system density and truncated by the cast:
        // density 2.0 gives 15 px, and density 1.5 gives 11.25, so 11 px.
        GridItemDecoration gridItemDecoration = new GridItemDecoration((int) (7.5 * Resources.getSystem().getDisplayMetrics().density));
        recordLv.removeItemDecoration(gridItemDecoration);
        recordLv.addItemDecoration(gridItemDecoration);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CareListResponse detail = (CareListResponse) adapter.getItem(position);
                // A null item is ignored; otherwise its id travels as the videoId extra.
                if (detail != null) {
                    startActivity(new Intent(MyCareListActivity.this, VideoDetailActivity.class).putExtra("videoId", detail.getId()));
                }
            }
        });
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void getData() {
        // The first load uses pullType 1 so its rows replace whatever the list holds.
        getUserFensList(1);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getUserFensList(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells BGARefreshLayout not to enter the loading-more state; returning
        // true leaves it loading until setVideoDataList calls endLoadingMore.
        if (mCarePresenter.isLastPage()) {
            return false;
        } else {
            getUserFensList(2);
            return true;
        }
    }

    //关注列表
    private void getUserFensList(final int pullType) {
        AttentRequest attentRequest = new AttentRequest();
        // getUser() must return a user here; a null user throws NullPointerException before any
        // request is sent.
        attentRequest.setUserId(AppApplication.getInstance().getUser().getId());
        // pullType is passed through unchanged and comes back to setVideoDataList, which uses it
        // to choose between replacing and appending.
        mCarePresenter.getAttentList(attentRequest, pullType);
    }

    @Override
    public void setPresenter(CareContract.Presenter presenter) {

    }

    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog(this, getString(R.string.is_loadding));
        // The isShowing check keeps a repeated call from showing the same dialog twice.
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void setVideoDataList(HttpResultList<CareListResponse> attentUserList, int pullType) {
        // The refresh or load-more state always ends. Only result code 101 updates the list.
        switch (pullType) {
            case 1:
                mRefreshLayout.endRefreshing();
                break;
            case 2:
                mRefreshLayout.endLoadingMore();
                break;
        }
        // attentUserList is used without a null check, so the presenter must not pass null.
        if (101 == attentUserList.getResultCode()) {
            // A null or empty first page hides the list and shows rlLayout in its place.
            if (attentUserList.getData() != null && !attentUserList.getData().isEmpty()) {
                rlLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                switch (pullType) {
                    case 1:
                        // Page one clears first, so a refresh returning 10 rows leaves exactly 10
                        // rows even if 30 were loaded before.
                        authors.clear();
                        authors.addAll(attentUserList.getData());
                        adapter.setNewData(attentUserList.getData());
                        break;
                    case 2:
                        authors.addAll(attentUserList.getData());
                        adapter.addData(attentUserList.getData());
                        break;
                }
                // The adapter is attached lazily on the first non-empty page and only once, since
                // later calls find it already set.
                if (recordLv.getAdapter() != adapter)
                    recordLv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else if (pullType == 1) {
                rlLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told to unsubscribe once the base class has finished its own teardown.
        mCarePresenter.unsubscribe();
    }
}
