/*
 * Binds each work to a row: a cover image loaded by Glide with rounded corners and a placeholder,
 * the title, a hashtag-style category line, and a more button whose taps go to the adapter's
 * child-click listener.
 */
package com.jalmelor.vlog.adapter;

import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.utils.GlideRoundTransform;

import java.util.List;

/**
 * 作品列表adapter
 */
public class ArtitleListAdapter extends BaseQuickAdapter<ArticleListResponse, BaseViewHolder> {

    /**
     * Passes 5 to GlideRoundTransform and shows hold_ic while the cover loads.
     */
    private RequestOptions mRequestOptions = new RequestOptions()
            .transform(new GlideRoundTransform(mContext, 5)).placeholder(R.mipmap.hold_ic);
    /**
     * 1 lists another user's works, which cannot be deleted, so the more button is hidden.
     */
    private int type = 0;

    public ArtitleListAdapter(@LayoutRes int layoutResId, @Nullable List<ArticleListResponse> data) {
        super(layoutResId, data);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleListResponse item) {
        ImageView img = helper.getView(R.id.iv_left);
        // Loads with the application context, so the request is not tied to an Activity's
        // lifecycle.
        Glide.with(mContext.getApplicationContext())
                .load(Uri.parse(item.getImageUrl()))
                .apply(mRequestOptions)
                .into(img);
        helper.setText(R.id.tv_title, item.getTitle());
        // Comma-separated categories become hashtags, so "travel,food" shows as "#travel #food";
        // with no categories the text is emptied, clearing any value left from a recycled row.
        if (!TextUtils.isEmpty(item.getCatalogyNames())) {
            helper.setText(R.id.tv_type, "#" + item.getCatalogyNames().replace(",", " #"));
        } else {
            helper.setText(R.id.tv_type, "");
        }
        helper.getView(R.id.iv_more).setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        // Registers iv_more so its taps reach the adapter's item-child click listener.
        helper.addOnClickListener(R.id.iv_more);
    }
}
