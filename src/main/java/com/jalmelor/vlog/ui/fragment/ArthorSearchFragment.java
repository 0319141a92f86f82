/*
 * Searches users by keyword and shows them in a pull-to-refresh list, where a signed-in user can
 * follow or unfollow an entry. getUserSearchList builds a KeywordRequestBody and passes it to
 * SearchPresenter with a page type: 1 replaces the list and 2 appends to it. The presenter answers
 * through setUserSearchList with the same type. A follow tap goes through changeFollow, and
 * setFollowState shows a toast and reloads page one. doAfterCreateView creates the presenter,
 * which getData and the refresh callbacks need.
 */
package com.jalmelor.vlog.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elladex.baseframe.appbase.ParentFragment;
import com.elladex.baseframe.utils.APPUtils;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.AurhorListAdapter;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.AttentEntity;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;
import com.jalmelor.vlog.presenter.search.SearchContract;
import com.jalmelor.vlog.presenter.search.SearchPresenter;
import com.jalmelor.vlog.presenter.search.requestbody.KeywordRequestBody;
import com.jalmelor.vlog.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class ArthorSearchFragment extends ParentFragment implements SearchContract.View, BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.record_lv)
    RecyclerView recordLv;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    /**
     * Comes from the "keyword" argument and is replaced by refreshKey. It is null when no such
     * argument was set.
     */
    private String keyword;

    private SearchPresenter mPresenter;
    private LoadingDialog mLoadingDialog;
    private AurhorListAdapter adapter;
    /**
     * The adapter is built on this list. A refresh clears and refills it, and a load-more appends
     * to it.
     */
    private List<AttentEntity> authors=new ArrayList<>();
    // 0 after an unfollow request, 1 after a follow request; selects the result toast
    private int followState=0;
    /**
     * Stores the key under "keyword", which doAfterCreateView reads back.
     */
    public static ArthorSearchFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("keyword", key);
        ArthorSearchFragment fragment = new ArthorSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_arthor_search;
    }

    @Override
    protected void doAfterCreateView(View view) {
        mPresenter = new SearchPresenter(this);
        // getArguments() returns null for an instance made without newInstance, and this call
        // would then throw.
        keyword = getArguments().getString("keyword");
    }

    @Override
    protected void setPresenter() {

        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);
        recordLv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AurhorListAdapter(R.layout.item_author_list, authors);
        adapter.setCallback(new AurhorListAdapter.FollowAttantionCallback() {
            @Override
            public void followAttantion(AttentEntity item) {
                // A guest is sent to login, and tapping one's own entry shows a toast. Otherwise
                // the request toggles: an entry with isAttent == 1 sends type 2 and sets
                // followState 0, so the toast says the follow was cancelled. Any other value sends
                // type 1.
                if (item != null) {
                    if (AppApplication.getInstance().getCurrentUser() == null) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else if (item.getUserId() == AppApplication.getInstance().getCurrentUser().getId()) {
                        APPUtils.showToast(getActivity(), getString(R.string.not_attent_self));
                    } else {
                        AttentUserRequest attentUserRequest = new AttentUserRequest();
                        attentUserRequest.setUserId(AppApplication.getInstance().getCurrentUser().getId());
                        attentUserRequest.setAttentedUserId(item.getUserId());
                        if (item.getIsAttent() == 1) {
                            attentUserRequest.setType(2);
                            followState = 0;
                        } else {
                            attentUserRequest.setType(1);
                            followState = 1;
                        }
                        mPresenter.changeFollow(attentUserRequest);
                    }
                }
            }
        });
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void getData() {
        // The first load uses type 1, so its results replace the list.
        getUserSearchList(1);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {

    }

    /**
     * type passes through the presenter unchanged and picks replace (1) or append (2). The body
     * type is 0 here, while ArtitleSearchFragment sends 1. A guest sends no user id.
     */
    private void getUserSearchList(int type) {
        KeywordRequestBody keywordRequestBody = new KeywordRequestBody();
        keywordRequestBody.setKeyword(keyword);
        if (AppApplication.getInstance().getCurrentUser() != null) {
            keywordRequestBody.setUserId(AppApplication.getInstance().getCurrentUser().getId());
        }
        keywordRequestBody.setType(0);
        mPresenter.getUserSearchList(keywordRequestBody, type);
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created once and reused, and it is shown only when hidden so repeated
        // calls do not stack it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity(), getString(R.string.is_loadding));
        }

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never created.
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();

    }

    @Override
    public void setUserSearchList(HttpResultList<AttentEntity> attentUserList, int type) {
        // The indicator for the request kind stops before the result code is checked, so a failed
        // call still ends the spinner.
        switch (type) {
            case 1:
                mRefreshLayout.endRefreshing();
                break;
            case 2:
                mRefreshLayout.endLoadingMore();
                break;
            default:
                break;
        }
        // 101 is the success code. Any other code leaves the list as it is.
        if (101 == attentUserList.getResultCode()) {

            // A null or empty first page hides the list and shows the rlLayout placeholder instead.
            if (attentUserList.getData() != null && !attentUserList.getData().isEmpty()) {
                rlLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);

                switch (type) {
                    case 1:
                        authors.clear();
                        authors.addAll(attentUserList.getData());
                        adapter.setNewData(attentUserList.getData());
                        break;
                    case 2:
                        authors.addAll(attentUserList.getData());
                        adapter.addData(attentUserList.getData());
                        break;
                    default:
                        break;
                }
                // The adapter is attached only on the first non-empty result. Until then the
                // RecyclerView has no adapter.
                if (recordLv.getAdapter() != adapter) {
                    recordLv.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            } else if (type == 1) {
                rlLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setArtitleSearchList(HttpResultList<ArticleListResponse> attentUserList, int type) {

    }

    @Override
    public void setFollowState(HttpResult<Object> result) {
        // A failure code shows no toast and does not reload.
        if (101 == result.getResultCode()) {
            if(followState==0){
                APPUtils.showToast(getActivity(), getString(R.string.cancle_follow));
            }else {
                APPUtils.showToast(getActivity(), getString(R.string.follow_success));
            }
            // Reloads page one so the entries show their updated follow flags.
            getUserSearchList(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // doAfterCreateView makes a new presenter each time the view is rebuilt, so each view
        // lifetime ends its own presenter here.
        mPresenter.unsubscribe();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getUserSearchList(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // false tells the layout that no load-more started. true means a type-2 request is out,
        // and setUserSearchList will call endLoadingMore.
        if (mPresenter.isLastPage()) {
            return false;
        } else {
            getUserSearchList(2);
            return true;
        }
    }

    /**
     * Touches the presenter and the views, so it needs the fragment's view to be created and
     * bound.
     */
    public void refreshKey(String keyword){
        this.keyword=keyword;
        getUserSearchList(1);
    }
}
