/*
 * Lists the logged-in user's withdrawal records in a pull-to-refresh RecyclerView.
 * doAfterCreateView creates the WalletPresenter, configures the refresh layout, and builds the
 * adapter over dataList without attaching it. getData and pull-down request pullType 1, and
 * load-more requests pullType 2. The presenter answers through setWirhdrawRecordResponse, which
 * replaces or appends rows and attaches the adapter on the first non-empty page. Of the view
 * callbacks, only the loading dialog and the withdrawal list do any work here.
 */
package com.jalmelor.vlog.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elladex.baseframe.appbase.ParentFragment;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.WithdrawListAdapter;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.WalletInfo;
import com.jalmelor.vlog.data.model.WithDrow;
import com.jalmelor.vlog.presenter.videorecord.requestbody.RecordListRequest;
import com.jalmelor.vlog.presenter.wallet.WalletContract;
import com.jalmelor.vlog.presenter.wallet.WalletPresenter;
import com.jalmelor.vlog.presenter.wallet.requestbody.DepartDataResponse;

import java.util.ArrayList;
import java.util.List;

public class WithdrawFragment extends ParentFragment implements WalletContract.View,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.record_lv)
    RecyclerView recordLv;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;

    /**
     * Created in doAfterCreateView; setPresenter is left empty.
     */
    private WalletPresenter mPresenter;
    /**
     * Created lazily by showLoadingDialog and then reused for every later request.
     */
    private LoadingDialog mLoadingDialog;
    private WithdrawListAdapter mListAdapter;
    /**
     * The backing list handed to the adapter. A refresh clears and refills this same list, so the
     * adapter never has to be given a new one.
     */
    private List<WithDrow> dataList = new ArrayList<>();

    public static WithdrawFragment getInstance() {
        WithdrawFragment fragment = new WithdrawFragment();
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_withdrow;
    }

    @Override
    protected void doAfterCreateView(View view) {
        mPresenter = new WalletPresenter(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);
        recordLv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Built over dataList but not attached yet; setWirhdrawRecordResponse attaches it.
        mListAdapter = new WithdrawListAdapter(R.layout.fragment_withdraw_item, dataList);
    }

    @Override
    protected void setPresenter() {

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void getData() {
        getUserWithdrawList(1);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Requires a logged-in user, since the user id is read from AppApplication without a null
     * check.
     */
    private void getUserWithdrawList(int pullType) {
        RecordListRequest request = new RecordListRequest();
        request.setUserId(AppApplication.getInstance().getUser().getId());
        mPresenter.getWirhdrawRecordList(request, pullType);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getUserWithdrawList(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // false tells BGARefreshLayout there is nothing more to load. true keeps the footer until
        // setWirhdrawRecordResponse calls endLoadingMore.
        if (mPresenter.isLastPage()) {
            return false;
        } else {
            getUserWithdrawList(2);
            return true;
        }
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is built once and shown only when it is not already visible, so overlapping
        // requests do not stack dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity(),
                    getActivity().getString(R.string.is_loadding));
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Safe to call before any show, because the dialog may not exist yet.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void setUserWalletResponse(HttpResult<WalletInfo> walletResult) {

    }

    @Override
    public void setIncomeRecordResponse(HttpResultList<DepartDataResponse> listResult,
                                        int pullType) {

    }

    @Override
    public void setWirhdrawRecordResponse(HttpResultList<WithDrow> listResult, int pullType) {
        // The indicators always end. Only result code 101 is acted on beyond that; any other code
        // leaves the list and views unchanged.
        switch (pullType) {
            case 1:
                mRefreshLayout.endRefreshing();
                break;
            case 2:
                mRefreshLayout.endLoadingMore();
                break;
        }
        if (101 == listResult.getResultCode()) {
            // A null or empty first page shows the rlLayout placeholder and hides the list.
            if (listResult.getData() == null || listResult.getData().isEmpty()) {
                // An empty load-more page leaves the rows already shown in place.
                if (pullType == 2) return;
                rlLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            } else {
                rlLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                switch (pullType) {
                    case 1:
                        // The list is cleared and refilled in place rather than swapped for the
                        // response list, so dataList stays the adapter's backing list.
                        dataList.clear();
                        dataList.addAll(listResult.getData());
                        mListAdapter.setNewData(dataList);
                        break;
                    case 2:
                        // A load-more page is appended after the rows already present.
                        mListAdapter.addData(listResult.getData());
                        break;
                }
                // The adapter is attached once, with the first non-empty page.
                if (recordLv.getAdapter() != mListAdapter) {
                    recordLv.setAdapter(mListAdapter);
                }
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setWithdrowResponse(HttpResult<WithDrow> result) {

    }

    @Override
    public void setPresenter(WalletContract.Presenter presenter) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is unsubscribed with the view, matching the refresh layout and list it
        // updates.
        mPresenter.unsubscribe();
    }
}
