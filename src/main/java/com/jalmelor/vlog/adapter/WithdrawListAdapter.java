/*
 * Binds each withdrawal record to a list row, showing its date, amount and payment type, plus a
 * status label chosen from the numeric state.
 */
package com.jalmelor.vlog.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.WithDrow;

import java.util.List;

public class WithdrawListAdapter extends BaseQuickAdapter<WithDrow, BaseViewHolder> {

    public WithdrawListAdapter(@LayoutRes int layoutResId, @Nullable List<WithDrow> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithDrow item) {
        // Keeps only the text before the first space of the creation time, so a date-time string
        // shows just its date; a string with no space is shown whole.
        helper.setText(R.id.tv_date,item.getCreateTime().split(" ")[0]);
        helper.setText(R.id.tv_money,"" + item.getWithdraw());
        helper.setText(R.id.tv_type,item.getPaytype());

        String state;
        // State 1 maps to pending, 2 maps to completed, and any other value maps to rejected.
        if (item.getState() == 1) {
            state = "申请中";
        } else if (item.getState() == 2) {
            state = "已完成";
        } else {
            state = "已拒绝";
        }
        helper.setText(R.id.tv_state,state);
    }

}
