/*
 * Shows search results, which are article entries, in the quick adapter's rows. Each row has a
 * rounded thumbnail, a formatted duration, a count and a title. convert chooses the thumbnail
 * source per item, and getDetailStr splits the millisecond duration into hours:minutes:seconds
 * before handing it to DateUtil.formatDateView.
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
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.utils.DateUtil;
import com.jalmelor.vlog.utils.GlideRoundTransform;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 搜索列表adapter
 */

public class ArthorSearchListAdapter extends BaseQuickAdapter<ArticleListResponse, BaseViewHolder> {

    /**
     * One options object serves every row: corner radius 5, plus a placeholder until the image
     * arrives.
     */
    RequestOptions mRequestOptions = new RequestOptions()
            .transform(new GlideRoundTransform(mContext,5)).placeholder(R.mipmap.hold_ic);

    public ArthorSearchListAdapter(@LayoutRes int layoutResId, @Nullable List<ArticleListResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleListResponse item) {

        ImageView img = helper.getView(R.id.iv_left);
        FrameLayout view = helper.getView(R.id.ctl_root);
        String str = "";
        // A non-empty file path wins and is prefixed with the fixed media host. Otherwise the
        // entry's image URL is used as it stands.
        if (!TextUtils.isEmpty(item.getFilePath())){
            str = "http://media.example/files/"+item.getFilePath();
        }else str = item.getImageUrl();
        Glide.with(mContext.getApplicationContext())
                .load(Uri.parse(str))
                .apply(mRequestOptions)
                .into(img);
        helper.setText(R.id.tv_care_time, getDetailStr(item));
        // Concatenation hands the count to setText as a String.
        helper.setText(R.id.tv_care_nums, ""+item.getCareNim());
        helper.setText(R.id.tv_title,item.getTitle());
    }

    private String getDetailStr(ArticleListResponse item) {
        // The same split as the other lists: 90,000 ms gives 0 h, 1 − 0 = 1 min and 90 − 60 = 30
        // s, so "00:01:30".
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
