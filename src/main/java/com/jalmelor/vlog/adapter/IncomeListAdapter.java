/*
 * Shows each income record as a date and an amount.
 */
package com.jalmelor.vlog.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.presenter.wallet.requestbody.DepartDataResponse;

import java.util.List;

/**
 * 收益列表adapter
 */
public class IncomeListAdapter extends BaseQuickAdapter<DepartDataResponse, BaseViewHolder> {

    public IncomeListAdapter(@LayoutRes int layoutResId, @Nullable List<DepartDataResponse> data) {
        super(layoutResId, data);
    }

    /**
     * The date keeps only the text before the first space, so "DAY TIME" shows as "DAY". A null
     * create time would throw.
     */
    @Override
    protected void convert(BaseViewHolder helper, DepartDataResponse item) {

        //设置数据
        helper.setText(R.id.tv_date,item.getCreateTime().split(" ")[0]);
        helper.setText(R.id.tv_money,item.getMoney());
    }
}
