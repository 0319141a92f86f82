/*
 * Shows the current user's content list in a RecyclerView with pull-to-refresh and load-more, and
 * opens a video detail screen for a tapped item. The ParentFragment hooks set up the refresh
 * layout, an AttentPresenter and a ContentListAdapter. getData and the refresh delegate call
 * getContentList, which sends the user id and a pullType to the presenter. The presenter answers
 * through the AttentContract.View callbacks; here only setMyContentList and the loading dialog
 * methods do any work, and the other callbacks are empty. The presenter must exist before getData
 * or a refresh runs, and it is told to unsubscribe when the view is destroyed.
 */
package com.jalmelor.vlog.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elladex.baseframe.appbase.ParentFragment;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.ContentListAdapter;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.AttentEntity;
import com.jalmelor.vlog.data.model.MessageEntity;
import com.jalmelor.vlog.data.model.MyCommentList;
import com.jalmelor.vlog.data.model.MyContentData;
import com.jalmelor.vlog.presenter.attent.AttentContract;
import com.jalmelor.vlog.presenter.attent.AttentPresenter;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.ui.activity.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论页面
 */

public class PinglunFragment extends ParentFragment implements BGARefreshLayout.BGARefreshLayoutDelegate,AttentContract.View  {
    /**
     * Filled by PinglunFragment_ViewBinding; it is package-private so the binding can assign it
     * directly.
     */
    @BindView(R.id.record_lv)
    RecyclerView recordLv;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.rl_layout)
    RelativeLayout mRlLayout;
    private ContentListAdapter mAdapter;
    /**
     * authors is the list handed to the adapter constructor, and setMyContentList keeps it in step
     * with the adapter's data.
     */
    private List<MyContentData> authors=new ArrayList<>();
    private AttentPresenter attentPresenter;
    private LoadingDialog mLoadingDialog;

    /**
     * Returns a new fragment with no arguments bundle; each call gives a separate instance.
     */
    public static PinglunFragment getInstance() {
        PinglunFragment ls = new PinglunFragment();
        return ls;
    }


    @Override
    protected int setLayoutId() {
        return R.layout.fragement_pinglun;
    }

    @Override
    protected void doAfterCreateView(View view) {
        // The second BGANormalRefreshViewHolder argument enables the load-more footer, which is
        // what lets onBGARefreshLayoutBeginLoadingMore be reached.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);
        // The layout manager is set now, but the adapter is attached only once setMyContentList
        // receives a non-empty page.
        recordLv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    @Override
    protected void setPresenter() {
        attentPresenter=new AttentPresenter(this);
    }


    @Override
    protected void setAdapter() {
        // The adapter is built before any data arrives, so it starts over the empty authors list.
        mAdapter = new ContentListAdapter(R.layout.content_item_layout, authors);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyContentData detail= (MyContentData) adapter.getItem(position);
                if (detail!=null){
                    // titleId must be a decimal integer string, since Integer.parseInt throws
                    // NumberFormatException otherwise. The parsed value is passed to
                    // VideoDetailActivity as the int extra videoId.
                    startActivity(new Intent(getActivity(), VideoDetailActivity.class).putExtra("videoId",Integer.parseInt(detail.getTitleId())));
                }
            }
        });
    }

    @Override
    protected void getData() {
        // The first load counts as a refresh (pullType 1), so a null or empty result shows the
        // rl_layout view.
        getContentList(1);
    }

    @Override
    protected void setListener() {
    }

    // pullType: 1 = refresh, 2 = load more
    private void getContentList(int pullType){
        AttentRequest attentRequest=new AttentRequest();
        // Needs a logged-in user, because getCurrentUser() is dereferenced without a null check.
        // Only the user id is set on the request; pullType is passed along so the reply can tell
        // refresh from load-more.
        attentRequest.setUserId(AppApplication.getInstance().getCurrentUser().getId());
        attentPresenter.getMyContentList(attentRequest,pullType);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is told to unsubscribe once the view is torn down, since its replies
        // update views that no longer exist after this point.
        attentPresenter.unsubscribe();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getContentList(1);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells BGARefreshLayout there is nothing more to load, so no request is
        // sent. The presenter tracks whether the last page has been reached.
        if (attentPresenter.isLastPage()) {
            return false;
        } else {
            getContentList(2);
            return true;
        }
    }

    @Override
    public void setPresenter(AttentContract.Presenter presenter) {

    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created lazily on first use and then reused. The isShowing check means
        // repeated calls while a request runs show only one dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity(),
                    getString(R.string.is_loadding));
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // A dismiss before any show does nothing, because the dialog is still null.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void setAttentUserList(HttpResultList<AttentEntity> attentUserList, int pullType) {

    }

    @Override
    public void setUserFensList(HttpResultList<AttentEntity> attentUserList, int pullType) {

    }

    @Override
    public void setFollowState(HttpResult<Object> result) {

    }

    @Override
    public void setMyContentList(HttpResultList<MyContentData> contenUserList, int pullType) {
        // The refresh and loading-more indicators always end. Only result code 101 changes the list.
        switch (pullType) {
            case 1:
                mRefreshLayout.endRefreshing();
                break;
            case 2:
                mRefreshLayout.endLoadingMore();
                break;
        }
        // Example: a load-more reply with code 101 and an empty list ends the footer and leaves
        // the current rows and visibilities as they are. A reply with any other code ends the
        // indicator and changes nothing else.
        if (101 == contenUserList.getResultCode()) {
            // A null or empty first page hides the list and shows rl_layout.
            if (contenUserList.getData() != null && !contenUserList.getData().isEmpty()) {
                mRlLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                // A pullType other than 1 or 2 ends no indicator and changes no data, yet still
                // makes the list visible and attaches the adapter.
                switch (pullType){
                    case 1:
                        // authors is cleared and refilled so it matches the page that setNewData
                        // hands to the adapter.
                        authors.clear();
                        authors.addAll(contenUserList.getData());
                        mAdapter.setNewData(contenUserList.getData());

                        break;
                    case 2:
                        authors.addAll(contenUserList.getData());
                        mAdapter.addData(contenUserList.getData());
                        break;
                }
                // Attaches the adapter the first time a non-empty page arrives; later pages reuse
                // it.
                if (recordLv.getAdapter() != mAdapter) {
                    recordLv.setAdapter(mAdapter);
                }
                mAdapter.notifyDataSetChanged();

            } else if (pullType == 1) {
                mRlLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setMyCareList(HttpResultList<MyCommentList> contenUserList, int pullType) {

    }

    @Override
    public void setMessageList(HttpResultList<MessageEntity> contenUserList, int pullType) {

    }

}
