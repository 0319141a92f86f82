/*
 * Renders IM conversations in a BaseQuickAdapter list, which calls convert once for each bound row
 * with that row's holder and Conversation.
 */
package com.jalmelor.vlog.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.api.model.Conversation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.utils.DateUtil;

import java.util.List;

/**
 * One row per IM conversation: title, latest message and its time, and the unread count (hidden
 * when nothing is unread).
 */
public class JMessageAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder> {

    public JMessageAdapter(@LayoutRes int layoutResId, @Nullable List<Conversation> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Conversation item) {
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_content, item.getLatestText());
        // A last-message date of 0 leaves the time blank instead of formatting it as MM-dd HH:mm.
        helper.setText(R.id.tv_time, item.getLastMsgDate() == 0 ? "" : DateUtil.replacecurrentTimeFormatTime(item.getLastMsgDate(), "MM-dd HH:mm"));
        TextView count = helper.getView(R.id.tvMsgCount);
        // The count is written on every bind and hidden when it is 0 or less, so a recycled row
        // never shows a stale badge.
        count.setText(String.valueOf(item.getUnReadMsgCnt()));
        count.setVisibility(item.getUnReadMsgCnt() > 0 ? View.VISIBLE : View.GONE);
    }
}
