/*
 * Shows the current user's messages in a pull-to-refresh list, loaded through AttentPresenter.
 * getData and pull-down call getContentList with pull type 1, and pull-up calls it with type 2
 * unless the presenter reports the last page. The presenter answers through setMessageList with
 * the same pull type, which stops the matching indicator and replaces or extends the rows.
 * getContentList needs attentPresenter, which setPresenter creates, and the presenter's
 * subscriptions are released in onDestroyView.
 */
package com.jalmelor.vlog.ui.fragment;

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
import com.jalmelor.vlog.adapter.MessageListAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends ParentFragment implements BGARefreshLayout.BGARefreshLayoutDelegate
        , AttentContract.View {
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;

    @BindView(R.id.record_lv)
    RecyclerView recordLv;

    private LoadingDialog mLoadingDialog;
    private MessageListAdapter mAdapter;
    private AttentPresenter attentPresenter;

    /**
     * Copy of the rows kept in step with the adapter: cleared and refilled on a refresh, appended
     * to on load-more.
     */
    private List<MessageEntity> authors = new ArrayList<>();

    @BindView(R.id.rl_layout)
    RelativeLayout mRlLayout;

    public static MessageFragment getInstance() {
        MessageFragment pinglunFragment = new MessageFragment();
        return pinglunFragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragement_message_list;
    }

    @Override
    protected void doAfterCreateView(View v) {
        // The true flag is passed to the holder so pull-up loading is available, and setting this
        // fragment as delegate routes both gestures to the callbacks below.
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
        // The adapter is only built here; it is attached to recordLv in setMessageList once a
        // non-empty page arrives. The click listener does nothing.
        mAdapter = new MessageListAdapter(R.layout.message_item_layout, authors);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    protected void getData() {
        // The first load counts as a refresh (type 1), so its result replaces any rows.
        getContentList(1);
    }

    @Override
       protected void setListener() {
    }



    /**
     * pullType is handed to the presenter unchanged and comes back in setMessageList: 1 means
     * replace the rows, 2 means append.
     */
    private void getContentList(int pullType) {
        AttentRequest request = new AttentRequest();
        // The request carries only the id of the signed-in user held by AppApplication.
        request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
        attentPresenter.getMessage(request, pullType);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing here stops presenter responses from reaching views that have been torn
        // down.
        attentPresenter.unsubscribe();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getContentList(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout not to show its load-more indicator, since no
        // request will come back to end it.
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

    /**
     * The dialog is created once and reused, and a second call while it is showing does not show
     * it again.
     */
    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity(), getString(R.string.is_loadding));
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Nothing happens if the dialog was never created.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The following callbacks belong to the shared AttentContract view and do nothing on this
     * screen, which only uses the message list.
     */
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

    }

    @Override
    public void setMessageList(HttpResultList<MessageEntity> contenUserList, int pullType) {
        // The refresh or load-more indicator is ended for every result. Only result code 101
        // updates the list and the empty view; any other code leaves them as they are.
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
        if (101 == contenUserList.getResultCode()) {
            // Null or empty data on the first page hides the list and shows mRlLayout as the
            // empty state.
            if (contenUserList.getData() != null && !contenUserList.getData().isEmpty()) {
                mRlLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                switch (pullType) {
                    case 1:
                        // A refresh replaces the content: with 5 rows shown and 3 returned, 3
                        // remain.
                        authors.clear();
                        authors.addAll(contenUserList.getData());
                        mAdapter.setNewData(contenUserList.getData());
                        break;
                    case 2:
                        // Load-more appends: 10 shown plus 10 returned gives 20 rows.
                        authors.addAll(contenUserList.getData());
                        mAdapter.addData(contenUserList.getData());
                        break;
                    default:
                        break;
                }
                // The adapter is attached only once, when non-empty data first arrives.
                if (recordLv.getAdapter() != mAdapter) {
                    recordLv.setAdapter(mAdapter);
                }
                // A full redraw follows both branches, even after setNewData or addData.
                mAdapter.notifyDataSetChanged();
            }else if (pullType == 1) {
                mRlLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        }

    }
}
