/*
 * Shows a paged list of articles published by one user, either the signed-in user or the one
 * passed in the "userId" extra, and lets the viewer delete one. Every load goes through
 * getUserArtitleList to the presenter, which answers in setArtitleUserLists. Pull type 1 means a
 * fresh first page and 2 means the next page. Pull-to-refresh and load-more on the refresh layout
 * both feed that path. Deleting starts from a row's child view, goes through a popup, then a
 * confirm dialog, then the presenter, and a successful answer reloads the first page.
 */
package com.jalmelor.vlog.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.ArtitleListAdapter;
import com.jalmelor.vlog.customview.CustomDialog;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.customview.MyToolBar;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.presenter.artitlelist.ArtitleListContract;
import com.jalmelor.vlog.presenter.artitlelist.ArtitleListPresenter;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ArticleRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的文章列表
 */
public class MyArtitleListActivity extends com.elladex.baseframe.appbase.BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, ArtitleListContract.View {

    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.record_lv)
    RecyclerView recordLv;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;

    private ArtitleListAdapter mAdapter;
    private ArtitleListPresenter mPresenter;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds the rows the adapter shows, in the same order, because setArtitleUserLists updates
     * both the same way; the delete popup reads the article at a clicked position from it.
     */
    private List<ArticleListResponse> data;
    /**
     * Sets whose articles are listed; 0, the default when the extra is absent, means the signed-in
     * user.
     */
    private int userId = 0;
    /**
     * Also chooses the toolbar title and is handed to the adapter after each non-empty page.
     */
    private int type = 0;//1查看别人的 0查看自己的
    /**
     * Built on the first delete and reused afterwards; its confirm listener reads deleteArticleId
     * at click time, so it acts on the article chosen most recently.
     */
    private CustomDialog mdeleteRecordDialog;
    private int deletPosition = 0;
    private int deleteArticleId = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_myartitles;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        // Both extras default to 0, so an intent without them lists the signed-in user's own
        // articles under the own-articles title.
        userId = getIntent().getIntExtra("userId", 0);
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            toolbar.setTitle(getString(R.string.him_create));
        } else {
            toolbar.setTitle(getString(R.string.my_create));
        }
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_back_s));
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ArtitleListPresenter(this);
    }

    @Override
    protected void setAdapter() {
        data = new ArrayList<>();
        // Makes the refresh layout call back into this activity for pull-to-refresh and load-more.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        mRefreshLayout.setDelegate(this);
        recordLv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the data list here but is attached to the RecyclerView only once a
        // non-empty page arrives.
        mAdapter = new ArtitleListAdapter(R.layout.item_video_detail_group_content, data);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArticleListResponse detail = (ArticleListResponse) adapter.getItem(position);
                Intent intent;
                // A null item opens nothing; otherwise the article id goes to the detail screen
                // under the "videoId" extra.
                if (detail != null) {
                    intent = new Intent(MyArtitleListActivity.this, VideoDetailActivity.class).putExtra("videoId", detail.getId());
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child-view click on a row opens the delete popup, anchored to that child
                // view.
                initPopupWindow(view, position);
            }

        });
    }

    @Override
    protected void getData() {
        getUserArtitleList(1);
    }

    @Override
    protected void setListener() {

    }

    /**
     * 请求用户文章列表
     */
    private void getUserArtitleList(int pull_type) {
        AttentRequest request = new AttentRequest();
        // A userId of 0 falls back to the application's current user, so a current user must be
        // set for this path.
        if (userId == 0)
            request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
        else
            request.setUserId(userId);
        mPresenter.getArtitleUserList(request, pull_type);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getUserArtitleList(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is nothing more to load once the
        // presenter reports the last page; otherwise the next page is requested with pull type 2.
        if (mPresenter.isLastPage()) {
            return false;
        }
        getUserArtitleList(2);
        return true;
    }

    @Override
    public void setPresenter(ArtitleListContract.Presenter presenter) {

    }

    @Override
    public void showLoadingDialog() {
        // The loading dialog is built lazily once and is not shown a second time while already
        // visible.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, getString(R.string.is_loadding));
        }

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void setArtitleUserLists(HttpResultList<ArticleListResponse> resultList, int pull_type) {
        // The refresh or load-more state always ends. Responses with any result code other than 101
        // are otherwise ignored.
        switch (pull_type) {
            case 1:
                mRefreshLayout.endRefreshing();
                break;
            case 2:
                mRefreshLayout.endLoadingMore();
                break;
        }
        if (101 == resultList.getResultCode()) {
            // A null or empty first page hides the whole list and shows the empty layout.
            if (null != resultList.getData() && !resultList.getData().isEmpty()) {
                rlLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                switch (pull_type) {
                    case 1:
                        // Both data and the adapter receive the same rows in the same order, so a
                        // row position from the adapter also indexes data.
                        data.clear();
                        data.addAll(resultList.getData());
                        mAdapter.setNewData(resultList.getData());
                        break;
                    case 2:
                        data.addAll(resultList.getData());
                        mAdapter.addData(resultList.getData());
                        break;
                }
                mAdapter.setType(type);
                // The adapter is attached once, when the first page with rows arrives.
                if (recordLv.getAdapter() != mAdapter) {
                    recordLv.setAdapter(mAdapter);
                }
                mAdapter.notifyDataSetChanged();
            } else if (pull_type == 1) {
                rlLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setDeleteArtltleResponse(HttpResult<Object> response) {
        // A successful delete reloads from the first page instead of removing the row locally.
        if (101 == response.getResultCode()) {
            getUserArtitleList(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    public void initPopupWindow(View view, int position) {
        // A new popup is built on every call, sized to its content.
        final PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        popupWindow.setContentView(layoutInflater.inflate(R.layout.pop_history, null));
        // Color 0 is fully transparent, so only the inflated layout's own background shows;
        // focusable lets the popup take focus while it is open.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        TextView tvDeletePlaylist = (TextView) popupWindow.getContentView().findViewById(R.id.tv_delete);
        tvDeletePlaylist.setText("删除");
        tvDeletePlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                deletPosition = position;
                // The article id is read from data at the position captured when the popup was
                // opened.
                ArticleListResponse response = data.get(position);
                deleteRecordDialog(response.getId());

            }
        });
        // Only the delete entry is offered, so the share entry in the reused layout is hidden.
        popupWindow.getContentView().findViewById(R.id.tv_share).setVisibility(View.GONE);
        // A y offset of minus the anchor's height lifts the popup so its top lines up with the
        // anchor's top instead of its bottom; for a 48 px anchor the offset is -48.
        popupWindow.showAsDropDown(view, 0, -view.getHeight());
    }

    /**
     * 删除文章确认框
     */
    private void deleteRecordDialog(int recordId) {
        deleteArticleId = recordId;
        if (mdeleteRecordDialog == null) {
            mdeleteRecordDialog = new CustomDialog(this, "", getString(R.string.whether_delete_record), 0, true);
            mdeleteRecordDialog.setOnCommonDialogClickListener(new CustomDialog.OnCommonDialogClickListener() {
                @Override
                public void onCancelClick() {

                }

                @Override
                public void onConfirmClick() {
                    ArticleRequest request = new ArticleRequest();
                    request.setArticleId(deleteArticleId);
                    // The presenter's answer arrives in setDeleteArtltleResponse.
                    mPresenter.deleteArtitle(request);
                }
            });
        }
        if (!mdeleteRecordDialog.isShowing()) {
            mdeleteRecordDialog.show();
        }
    }
}
