/*
 * Shows the current user's income records in a pull-to-refresh list, with an empty layout when the
 * first page has nothing. doAfterCreateView creates the WalletPresenter and wires the refresh
 * layout, so it must run before getData or either refresh callback. Those all reach the presenter
 * through getUserIncomeList. The presenter answers through setIncomeRecordResponse with the same
 * pullType, which ends the matching indicator and then replaces or extends dataList, the list the
 * adapter also holds.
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
import com.jalmelor.vlog.adapter.IncomeListAdapter;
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

/**
 * 我的收益
 */
public class IncomeFragment extends ParentFragment implements WalletContract.View, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Filled by IncomeFragment_ViewBinding from the inflated layout; rlLayout is the empty layout
     * shown in place of mRefreshLayout.
     */
    @BindView(R.id.record_lv)
    RecyclerView recordLv;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    /**
     * Created in doAfterCreateView, but attached to recordLv only when the first non-empty page
     * arrives.
     */
    private IncomeListAdapter mListAdapter;
    private WalletPresenter mPresenter;

    public static IncomeFragment getInstance() {
        IncomeFragment pinglunFragment = new IncomeFragment();

        return pinglunFragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_income;
    }

    @Override
    protected void doAfterCreateView(View view) {
        mPresenter = new WalletPresenter(this);
        // The true argument enables load-more, so onBGARefreshLayoutBeginLoadingMore can be
        // called.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);
        recordLv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built over dataList itself, so a refresh clears and refills that same
        // list.
        mListAdapter = new IncomeListAdapter(R.layout.fragment_income_item, dataList);
    }

    @Override
    protected void setPresenter() {

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void getData() {
        getUserIncomeList(1);
    }

    @Override
    protected void setListener() {

    }

    private List<DepartDataResponse> dataList = new ArrayList<DepartDataResponse>();

    // pullType: 1 = refresh, 2 = load more
    private void getUserIncomeList(int pullType) {
        RecordListRequest request = new RecordListRequest();
        // A null current user would throw here.
        request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
        // pullType goes to the presenter and comes back in setIncomeRecordResponse to pick which
        // indicator to end.
        mPresenter.getIncomeRecordList(request, pullType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.unsubscribe();
    }

    private LoadingDialog mLoadingDialog;

    @Override
    public void showLoadingDialog() {
        // Created on first use and reused afterwards; the isShowing check keeps a second call from
        // showing it again.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity(), getActivity().getString(R.string.is_loadding));
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never shown, since only showLoadingDialog creates it.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The wallet, withdrawal and presenter callbacks of WalletContract.View have no use here and
     * are left empty.
     */
    @Override
    public void setUserWalletResponse(HttpResult<WalletInfo> walletInfoHttpResult) {

    }

    @Override
    public void setIncomeRecordResponse(HttpResultList<DepartDataResponse> response, int pullType) {
        // The refresh or load-more indicator always ends. Any result code other than 101 leaves the
        // list unchanged.
        switch (pullType) {
            case 1:
                mRefreshLayout.endRefreshing();
                break;
            case 2:
                mRefreshLayout.endLoadingMore();
                break;
        }
        if (101 == response.getResultCode()) {
            // Null or empty data on the first page shows the empty layout rlLayout and hides the
            // list.
            if (response.getData() != null && !response.getData().isEmpty()) {
                rlLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                switch (pullType) {
                    case 1:
                        dataList.clear();
                        dataList.addAll(response.getData());
                        mListAdapter.setNewData(dataList);
                        break;
                    case 2:
                        // On load-more the page is appended after the rows already shown.
                        mListAdapter.addData(response.getData());
                        break;
                }
                // recordLv has no adapter until this point; the adapter is set once and kept on
                // later calls.
                if (recordLv.getAdapter() != mListAdapter) {
                    recordLv.setAdapter(mListAdapter);
                }
                mListAdapter.notifyDataSetChanged();
            } else if (pullType == 1) {
                rlLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setWirhdrawRecordResponse(HttpResultList<WithDrow> response, int pullType) {

    }

    @Override
    public void setWithdrowResponse(HttpResult<WithDrow> response) {

    }

    @Override
    public void setPresenter(WalletContract.Presenter presenter) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down always reloads from the first page.
        getUserIncomeList(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is no more to load; true means a pullType
        // 2 request was sent and setIncomeRecordResponse will end the indicator.
        if (mPresenter.isLastPage()) {
            return false;
        }
        getUserIncomeList(2);
        return true;
    }
}
