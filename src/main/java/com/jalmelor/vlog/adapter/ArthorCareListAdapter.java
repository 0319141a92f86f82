/*
 * Binds each care-list entry into a row of the quick adapter through its convert callback. It
 * loads a thumbnail with Glide into the left image and fills the time, count and title text views.
 * The time text comes from getDetailStr, which turns the entry's millisecond duration into an
 * hours:minutes:seconds string and hands it to DateUtil.formatDateView.
 */
package com.jalmelor.vlog.adapter;

import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.CareListResponse;
import com.jalmelor.vlog.utils.DateUtil;
import com.jalmelor.vlog.utils.GlideRoundTransform;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ArthorCareListAdapter extends BaseQuickAdapter<CareListResponse, BaseViewHolder> {

    /**
     * Shared by every row: corners are rounded with radius 5 by GlideRoundTransform, and a
     * placeholder image shows until loading finishes.
     */
    private RequestOptions mRequestOptions = new RequestOptions()
            .transform(new GlideRoundTransform(mContext,5)).placeholder(R.mipmap.hold_ic);

    public ArthorCareListAdapter(@LayoutRes int layoutResId, @Nullable List<CareListResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CareListResponse item) {

        ImageView img = helper.getView(R.id.iv_left);
        FrameLayout view = helper.getView(R.id.ctl_root);
        // The entry's image URL is preferred; when it is null or empty the plain URL is loaded
        // instead. Passing the application context ties the request to the app rather than to one
        // screen.
        Glide.with(mContext.getApplicationContext())
                .load(Uri.parse(TextUtils.isEmpty(item.getImageUrl()) ? item.getUrl() : item.getImageUrl()))
                .apply(mRequestOptions)
                .into(img);
        helper.setText(R.id.tv_care_time, getDetailStr(item));
        // Concatenating with an empty string hands the count to setText as text.
        helper.setText(R.id.tv_care_nums, ""+item.getCareNim());
        helper.setText(R.id.tv_title,item.getTitle());
    }

    private String getDetailStr(CareListResponse item) {
        // Splits the milliseconds into whole hours, the minutes left after those hours, and the
        // seconds left after those minutes, each padded to two digits; for example 3,725,000 ms
        // gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, so "01:02:05".
        String hms = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(item.getDuration()),
                TimeUnit.MILLISECONDS.toMinutes(item.getDuration()) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                                .toHours(item.getDuration())),
                TimeUnit.MILLISECONDS.toSeconds(item.getDuration()) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                .toMinutes(item.getDuration())));
        String detail = DateUtil.formatDateView(hms);
        return detail;
    }
}
