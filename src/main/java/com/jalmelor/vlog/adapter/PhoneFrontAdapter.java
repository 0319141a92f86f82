/*
 * Shows country calling codes as a country label and a "+" prefixed code.
 */
package com.jalmelor.vlog.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.CountryCode;

import java.util.List;

/**
 * 国家区号adapter
 */
public class PhoneFrontAdapter extends BaseQuickAdapter<CountryCode, BaseViewHolder> {


    public PhoneFrontAdapter(int layoutResId, @Nullable List<CountryCode> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, CountryCode item) {
        // The second field is shown in parentheses. A code of 86 is shown as "+86".
        helper.setText(R.id.tv_contry, item.getCountryZh() + "(" + item.getCountryDh() + ")");
        helper.setText(R.id.tv_phone_front, "+" + item.getCountryCode());
    }
}
