/*
 * Binds articles into cards showing a title, an author avatar through Fresco, and a main image
 * through Glide. Both images are resolved against the same media host.
 */
package com.jalmelor.vlog.adapter;

import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.ArticleListResponse;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<ArticleListResponse, BaseViewHolder> {

    public VideoAdapter(@LayoutRes int layoutResId, @Nullable List<ArticleListResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleListResponse item) {

        // Both the avatar and the main image are paths relative to the media host. An empty avatar
        // clears the recycled view.
        ImageView imgMian = helper.getView(R.id.img_main);
        SimpleDraweeView imgAuthor = helper.getView(R.id.img_author);

        //设置数据
        helper.setText(R.id.title,item.getTitle());
        // An empty avatar is set to null rather than to a placeholder.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            Uri uri = Uri.parse("http://media.example/files/" + item.getAvatar());
            imgAuthor.setImageURI(uri);
        } else {
            imgAuthor.setImageURI((Uri) null);
        }


        // The main image is built from filePath, not imageUrl, and shows the launcher icon until
        // it loads.
        Glide
                .with(mContext.getApplicationContext())
                .load(Uri.parse("http://media.example/files/" + item.getFilePath()))
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                .into(imgMian);
    }
}
