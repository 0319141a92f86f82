/*
 * Shows each notification with the sender's avatar and nickname, an action line chosen by message
 * type, and a friendly time.
 */
package com.jalmelor.vlog.adapter;

import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.MessageEntity;
import com.jalmelor.vlog.utils.GlideRoundTransform;
import com.jalmelor.vlog.utils.TimeUtils;

import java.util.List;

/**
 * 消息列表adapter
 */
public class MessageListAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {

    /**
     * Holds rounded corners of radius 5 and the hold_ic placeholder.
     */
    private RequestOptions mRequestOptions;

    public MessageListAdapter(@LayoutRes int layoutResId, @Nullable List<MessageEntity> data) {
        super(layoutResId, data);
        mRequestOptions = new RequestOptions().transform(new GlideRoundTransform(mContext, 5)).placeholder(R.mipmap.hold_ic);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageEntity item) {

        SimpleDraweeView arthorView = helper.getView(R.id.img_author);

        //设置数据
        if (!TextUtils.isEmpty(item.getAvatar())) {
            // The avatar is a path relative to the media host.
            Uri uri = Uri.parse("http://media.example/files/" + item.getAvatar());
            arthorView.setImageURI(uri);
        } else {
            // Passing null clears an avatar left over from a recycled row.
            arthorView.setImageURI((Uri) null);
        }
        helper.setText(R.id.tv_name, item.getNickName());
        // Type 1 shows followed, 2 shows commented, and any other value shows liked.
        if (item.getType() == 1) {
            helper.setText(R.id.tv_title, "关注了你");
        } else if (item.getType() == 2) {
            helper.setText(R.id.tv_title, "评论了你");
        } else {
            helper.setText(R.id.tv_title, "点赞了你");
        }
        helper.setText(R.id.tv_time, TimeUtils.friendlyTime(item.getCreateTime()));
    }
}
