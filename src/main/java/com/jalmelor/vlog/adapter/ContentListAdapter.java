/*
 * Binds each comment row: the commenter's avatar and nickname, a friendly time, the comment text
 * and the title of the commented work.
 */
package com.jalmelor.vlog.adapter;

import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.MyContentData;
import com.jalmelor.vlog.utils.TimeUtils;

import java.util.List;

/**
 * 评论列表adapter: a comment on one of my videos, with the video's title under it.
 */
public class ContentListAdapter extends BaseQuickAdapter<MyContentData, BaseViewHolder> {

    public ContentListAdapter(@LayoutRes int layoutResId, @Nullable List<MyContentData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyContentData item) {
        SimpleDraweeView arthorView = helper.getView(R.id.img_author);
        // An empty avatar clears the image for recycled rows; otherwise the name follows a fixed
        // file-server prefix.
        arthorView.setImageURI(TextUtils.isEmpty(item.getAvatar()) ? null : Uri.parse("http://media.example/files/" + item.getAvatar()));
        helper.setText(R.id.tv_name, item.getNickName());
        // createTime is formatted by TimeUtils.friendlyTime, as in CareListAdapter.
        helper.setText(R.id.tv_time, TimeUtils.friendlyTime(item.getCreateTime()));
        helper.setText(R.id.tv_content, item.getComment());
        // Each text is set on every bind, so no value survives from a recycled row.
        helper.setText(R.id.tv_title, item.getTitle());
    }
}
