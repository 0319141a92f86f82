/*
 * Shows the signed-in user's list of MyCommentList items in a RecyclerView with pull-to-refresh
 * and load-more, fetched through AttentPresenter. The first load and each pull-down call
 * getContentList(1), and load-more calls getContentList(2) unless the presenter reports the last
 * page. The presenter answers through setMyCareList, which stops the matching indicator and then
 * either replaces or extends both authors and the adapter. An empty first page swaps the list for
 * mRlLayout. Tapping an item opens VideoDetailActivity for that item, and the other
 * AttentContract.View callbacks do nothing here.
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
import com.jalmelor.vlog.adapter.CareListAdapter;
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

public class CareListFragment extends ParentFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, AttentContract.View {

    @BindView(R.id.record_lv)
     RecyclerView recordLv;
    @BindView(R.id.rl_modulename_refresh)
     BGARefreshLayout mRefreshLayout;
    private LoadingDialog mLoadingDialog;
    private AttentPresenter attentPresenter;
    /**
     * Kept in step with the adapter's data by setMyCareList: cleared and refilled for pullType 1,
     * appended to for pullType 2.
     */
    private List<MyCommentList> authors = new ArrayList<>();
    private CareListAdapter mAdapter;
    @BindView(R.id.rl_layout)
    RelativeLayout mRlLayout;

    /**
     * Returns a new fragment on every call and sets no arguments.
     */
    public static CareListFragment getInstance() {
        CareListFragment pinglunFragment = new CareListFragment();
        return pinglunFragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragement_care_list;
    }

    @Override
    protected void doAfterCreateView(View view) {
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);
        recordLv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void setPresenter() {
        attentPresenter = new AttentPresenter(this);
    }

    @Override
    protected void setAdapter() {
        // The adapter is created here but attached to recordLv only in setMyCareList, once a
        // non-empty page arrives.
        mAdapter = new CareListAdapter(R.layout.care_item_layout,authors);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item is skipped, and titleId must be a decimal integer string, or
                // Integer.parseInt throws NumberFormatException.
                MyCommentList detail = (MyCommentList) adapter.getItem(position);
                if (detail != null) {
                    startActivity(new Intent(getActivity(), VideoDetailActivity.class).putExtra("videoId", Integer.parseInt(detail.getTitleId())));
                }
            }
        });
    }

    @Override
    protected void getData() {
        getContentList(1);
    }

    @Override
    protected void setListener() {

    }

    /**
     * pullType 1 asks for a fresh first page and 2 for the next page, and the presenter tracks
     * paging. This needs a current user, because getUser().getId() is read without a null check.
     */
    private void getContentList(int pullType) {
        AttentRequest request = new AttentRequest();
        request.setUserId(AppApplication.getInstance().getUser().getId());
        attentPresenter.getMyCareList(request, pullType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the presenter's outstanding work when the view goes, since setMyCareList writes to
        // the bound views.
        attentPresenter.unsubscribe();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getContentList(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false keeps the layout out of the load-more state; returning true means a
        // request is in flight and setMyCareList will call endLoadingMore.
        if (attentPresenter.isLastPage()) {
            return false;
        } else {
            getContentList(2);
        }
        return true;
    }


    @Override
    public void setPresenter(AttentContract.Presenter presenter) {

    }

    @Override
    public void showLoadingDialog() {
        // The dialog is built once on first use and reused, and show is skipped while it is
        // already visible.
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog(getActivity(), getString(R.string.is_loadding));
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (null != mLoadingDialog)
            mLoadingDialog.dismiss();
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

    }

    @Override
    public void setMyCareList(HttpResultList<MyCommentList> contenUserList, int pullType) {
        // The indicator is stopped before the result code is checked, so the spinner also ends on
        // a failed response.
        switch (pullType) {
            case 1:
                mRefreshLayout.endRefreshing();
                break;
            case 2:
                mRefreshLayout.endLoadingMore();
                break;
        }
        // Only result code 101 changes the list, and any other code leaves the list and views as
        // they are.
        if (101 == contenUserList.getResultCode()) {
            if (contenUserList.getData() == null || contenUserList.getData().isEmpty()) {
                // An empty page while loading more keeps the current list. An empty page on
                // refresh hides the list and shows mRlLayout; for example, a user with no items
                // sees only mRlLayout after the first load.
                if (pullType == 2) return;
                mRlLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            } else {
                mRlLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                switch (pullType) {
                    case 1:
                        authors.clear();
                        authors.addAll(contenUserList.getData());
                        mAdapter.setNewData(contenUserList.getData());
                        break;
                    case 2:
                        authors.addAll(contenUserList.getData());
                        mAdapter.addData(contenUserList.getData());
                        break;
                }
                // The adapter is attached on the first non-empty page, and later pages reuse it.
                if (recordLv.getAdapter() != mAdapter)
                    recordLv.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setMessageList(HttpResultList<MessageEntity> contenUserList, int pullType) {

    }
}
