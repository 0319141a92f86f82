/*
 * Binds each watch-history record to a list row. convert loads the cover image with Glide and
 * fills in the title, author, a formatted duration and the view time, and it registers the more
 * icon as a child click target. getDetailStr builds the duration text from the record's length in
 * milliseconds and passes it to DateUtil.formatDateView.
 */
package com.jalmelor.vlog.adapter;

import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.ViewRecordResponse;
import com.jalmelor.vlog.utils.DateUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ViewRecordAdapter extends BaseQuickAdapter<ViewRecordResponse, BaseViewHolder> {

    private ViewRecordMoreCallback mListener;

    public ViewRecordAdapter(@LayoutRes int layoutResId, @Nullable List<ViewRecordResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewRecordResponse item) {
        // Row views are looked up through the recycled holder on every bind, so each bind must
        // overwrite every field it shows.
        ImageView img = helper.getView(R.id.iv_bg);
        ImageView view = helper.getView(R.id.iv_more);
        // The application context ties the Glide request to the app lifecycle rather than to an
        // Activity. The record's cover path is appended to a fixed base address, and the
        // placeholder shows until the image arrives.
        Glide.with(mContext.getApplicationContext())
                .load(Uri.parse("http://media.example/files/" + item.getUrl()))
                .apply(new RequestOptions().placeholder(R.mipmap.hold_ic))
                .into(img);

        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_author, item.getNickName());
        helper.setText(R.id.tv_time, getDetailStr(item));
        // The view time is followed by a fixed suffix meaning watched.
        helper.setText(R.id.tv_date, item.getViewTime() + " 观看");
        // Taps on the more icon go to the adapter's item child click listener with this row's
        // position, not to the row's own click listener.
        helper.addOnClickListener(R.id.iv_more);
    }

    private String getDetailStr(ViewRecordResponse item) {

        // Splits the length into hours, the minutes left after whole hours, and the seconds left
        // after whole minutes. For 3725000 ms this gives 1, 62 - 60 = 2 and 3725 - 3720 = 5,
        // formatted as 01:02:05. Hours are not wrapped at 24.
        long hour = TimeUnit.MILLISECONDS.toHours(item.getTotalLength());
        long minute = TimeUnit.MILLISECONDS.toMinutes(item.getTotalLength()) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(item.getTotalLength()));
        long second = TimeUnit.MILLISECONDS.toSeconds(item.getTotalLength()) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(item.getTotalLength()));
        String str = String.format("%02d:%02d:%02d", hour, minute, second);
        return DateUtil.formatDateView(str);
    }

    public void setViewRecordMoreCallback(ViewRecordMoreCallback listener) {
        this.mListener = listener;
    }

    public interface ViewRecordMoreCallback {

        void ViewRecord(ViewRecordResponse item);
    }
}
