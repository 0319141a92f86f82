/*
 * Binds each like to a row: avatar, nickname, the liked work's title after a fixed label, and the
 * time formatted by TimeUtils.friendlyTime.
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
import com.jalmelor.vlog.data.model.MyCommentList;
import com.jalmelor.vlog.utils.TimeUtils;

import java.util.List;

/**
 * 点赞列表adapter: who liked which of my videos, and when.
 */
public class CareListAdapter extends BaseQuickAdapter<MyCommentList, BaseViewHolder> {

    public CareListAdapter(@LayoutRes int layoutResId, @Nullable List<MyCommentList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCommentList item) {
        SimpleDraweeView arthorView = helper.getView(R.id.img_author);
        // An empty avatar clears the image, so a recycled row does not show the previous user;
        // other names get a fixed file-server prefix.
        arthorView.setImageURI(TextUtils.isEmpty(item.getAvatar()) ? null : Uri.parse("http://media.example/files/" + item.getAvatar()));
        helper.setText(R.id.tv_name, item.getNickName());
        // The label is hard-coded here rather than taken from string resources.
        helper.setText(R.id.tv_title, "赞了你的作品：" + item.getTitle());
        helper.setText(R.id.tv_time, TimeUtils.friendlyTime(item.getCreateTime()));
    }
}
