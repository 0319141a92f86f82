/*
 * Shows the current user's viewing history in a pull-to-refresh list and lets the user delete or
 * share an entry. initPresenter builds the list and asks VideRecordPresenter for the first page.
 * Refresh and load-more then ask again with pullType 1 or 2. setVideoRecordList receives each page
 * with its pullType, ends the matching indicator, and replaces or appends rows in both data and
 * the adapter. Deleting goes from the row popup to a confirmation dialog, then to the presenter,
 * and setDeleteRecordState reloads page one when it succeeds.
 */
package com.jalmelor.vlog.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.ViewRecordAdapter;
import com.jalmelor.vlog.customview.CustomDialog;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.customview.MyToolBar;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ViewRecordResponse;
import com.jalmelor.vlog.presenter.videorecord.VideRecordPresenter;
import com.jalmelor.vlog.presenter.videorecord.VideoRecordContract;
import com.jalmelor.vlog.presenter.videorecord.requestbody.RecordListRequest;
import com.jalmelor.vlog.presenter.videorecord.requestbody.ViewRecordRequest;

import java.util.ArrayList;
import java.util.List;

import me.curzbin.library.BottomDialog;
import me.curzbin.library.Item;
import me.curzbin.library.OnItemClickListener;

/**
 * 浏览记录
 */

public class ViewRecordActivity extends com.elladex.baseframe.appbase.BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,VideoRecordContract.View{

    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.record_lv)
    RecyclerView recordLv;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    private LoadingDialog mLoadingDialog;

    private ViewRecordAdapter adapter;
    private VideRecordPresenter mPresenter;
    private CustomDialog mdeleteRecordDialog;
    // record the shared dialog deletes on confirm
    private int mDeleteRecordId;

    /**
     * Holds the same rows in the same order as the adapter, so the popup can map a clicked
     * position to its record id.
     */
    private List<ViewRecordResponse> data = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        toolbar.setTitle(getString(R.string.gk_record));
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_back_s));
        // The toolbar's back arrow simply finishes the activity.
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void initPresenter() {
        // Besides the presenter, this sets up the refresh layout, the list and the adapter, then
        // requests page one, because the base class's setAdapter and getData hooks are left empty.
        mPresenter = new VideRecordPresenter(this);
        // The second argument turns on load-more, so scrolling to the end calls
        // onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        mRefreshLayout.setDelegate(this);
        recordLv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ViewRecordAdapter(R.layout.item_record, data);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ViewRecordResponse detail = (ViewRecordResponse) adapter.getItem(position);
                if (detail != null) {
                    // A row tap opens the video detail screen, passing the record's article id as
                    // the "videoId" extra.
                    startActivity(new Intent(ViewRecordActivity.this, VideoDetailActivity.class)
                            .putExtra("videoId", detail.getArtcleId()));
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a child view inside a row opens the delete or share popup for that
                // row's position.
                ViewRecordActivity.this.initPopupWindow(view,position);
            }
        });

        getMyRecordViewList(1);

    }

    /**
     * 获取我的浏览记录
     */
    private void getMyRecordViewList(int pullType) {
        RecordListRequest request = new RecordListRequest();
        // The user id comes from the application's current user; pullType is passed on, and
        // setVideoRecordList later uses it to choose between ending a refresh with a replace and
        // ending a load-more with an append.
        request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
        mPresenter.getVideoRecordList(request, pullType);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created on first use and reused, and is shown only when not already
        // showing, so repeated calls do not stack dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, getString(R.string.is_loadding));
        }

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // The null check covers a dismiss that arrives before any show has created the dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing after super.onDestroy stops the presenter's pending requests from calling
        // back into a destroyed activity.
        mPresenter.unsubscribe();
    }

    /**
     * 初始化popupwindow
     */
    public void initPopupWindow(View v,int position){
        // A new popup is built on every call, and its click handlers capture this row's position.
        PopupWindow mPopWindow = new PopupWindow(this);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View menuView = LayoutInflater.from(this)
                .inflate(R.layout.pop_history, null);
        mPopWindow.setContentView(menuView);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setOutsideTouchable(false);
        // The popup is focusable and ignores outside touches, so it takes input while open.
        mPopWindow.setFocusable(true);
        menuView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                // The position is read back from data, which matches the adapter's order, to get
                // the record id to delete.
                ViewRecordResponse response = data.get(position);
                deleteRecordDialog(response.getRecordId());
            }
        });
        menuView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                new BottomDialog(ViewRecordActivity.this)
                        .title(R.string.share_title)
                        .orientation(0)
                        .inflateMenu(R.menu.menu_share, new OnItemClickListener() {
                            @Override
                            public void click(Item item) {
                                // Sharing only shows a toast made of the share title followed by
                                // the chosen item's title.
                                Toast.makeText(ViewRecordActivity.this, getString(R.string.share_title)
                                        + item.getTitle(), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .show();
            }
        });
        // A y offset of minus the anchor's height lifts the popup from below the anchor to the
        // anchor's top edge, so it covers the tapped view.
        mPopWindow.showAsDropDown(v, 0, -v.getHeight());
    }

    @Override
    public void setPresenter(VideoRecordContract.Presenter presenter) {

    }

    @Override
    public void setVideoRecordList(HttpResultList<ViewRecordResponse> dataList, int pullType) {

        // The indicator for this pullType is ended before the result code is checked, so the
        // spinner stops even on a failed request.
        switch (pullType) {
            case 1:
                mRefreshLayout.endRefreshing();
                break;
            case 2:
                mRefreshLayout.endLoadingMore();
                break;
            default:
                break;
        }

        // Only result code 101 is treated as success. Any other code returns here, after the
        // refresh or load-more indicator is ended.
        if(101 != dataList.getResultCode()){
            return ;
        }

        // A null or empty first page shows the empty layout instead of the list; an empty
        // load-more page changes nothing. data and the adapter keep what they already hold.
        if(dataList.getData() == null || dataList.getData().isEmpty()){
            if (pullType == 2) return;
            rlLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }else{
            rlLayout.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);

            switch (pullType) {
                case 1:
                    //删除已有的数据
                    data.clear();
                    // data gets a copy of the page's elements while the adapter takes the page
                    // list itself, so both start this page with the same rows at the same
                    // positions.
                    data.addAll(dataList.getData());
                    adapter.setNewData(dataList.getData());
                    break;
                case 2:
                    // Appending to both keeps data index n equal to adapter position n after each
                    // extra page.
                    data.addAll(dataList.getData());
                    adapter.addData(dataList.getData());
                    break;
                default:
                    break;
            }
            // The adapter is attached the first time a non-empty page arrives; until then the
            // RecyclerView has none.
            if (recordLv.getAdapter() != adapter) {
                recordLv.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setDeleteRecordState(HttpResult<Object> state) {
        // Only code 101 counts as success and triggers a reload of page one with pullType 1, which
        // clears and refills the list; any other code leaves the list as it is.
        if(101 == state.getResultCode()){
            //删除成功
            getMyRecordViewList(1);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        getMyRecordViewList(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout not to start load-more; returning true starts
        // it, and setVideoRecordList with pullType 2 must end it.
        if (mPresenter.isLastPage()) {
            return false;
        }
        getMyRecordViewList(2);
        return true;
    }

    /**
     * 是否确定删除对话框
     */
    private void deleteRecordDialog(int recordId) {
        // The id is stored before the dialog is shown, because the confirm handler is created only
        // once and reads this field, not the first call's argument.
        mDeleteRecordId = recordId;
        if (mdeleteRecordDialog == null) {
            // Created once and reused for later deletes.
            mdeleteRecordDialog = new CustomDialog(this, "", getString(R.string.whether_delete_record), 0, true);
            mdeleteRecordDialog.setOnCommonDialogClickListener(new CustomDialog.OnCommonDialogClickListener() {
                @Override
                public void onCancelClick() {

                }

                @Override
                public void onConfirmClick() {
                    ViewRecordRequest request = new ViewRecordRequest();
                    request.setRecordId(mDeleteRecordId);
                    // The result comes back through setDeleteRecordState, which refreshes the list
                    // when it succeeds.
                    mPresenter.deleteViewRecord(request);
                }
            });
        }
        if (!mdeleteRecordDialog.isShowing()) {
            mdeleteRecordDialog.show();
        }

    }

}
