/*
 * Binds author rows: avatar, nickname, intro and a follow button whose taps go to
 * FollowAttantionCallback with that row's item.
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
import com.jalmelor.vlog.data.model.AttentEntity;

import java.util.List;

/**
 * 作者列表adapter
 */
public class AurhorListAdapter extends BaseQuickAdapter<AttentEntity, BaseViewHolder> {

    /**
     * May stay null, and taps are then ignored.
     */
    private FollowAttantionCallback mCallback;

    public AurhorListAdapter(@LayoutRes int layoutResId, @Nullable List<AttentEntity> data) {
        super(layoutResId, data);
    }

    public void setCallback(FollowAttantionCallback callback) {
        this.mCallback = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentEntity item) {
        SimpleDraweeView arthorView = helper.getView(R.id.img_author);
        // An empty avatar clears the image so a recycled row drops its old picture; otherwise the
        // name is appended to a fixed file-server prefix.
        arthorView.setImageURI(TextUtils.isEmpty(item.getAvatar()) ? null : Uri.parse("http://media.example/files/" + item.getAvatar()));
        helper.setText(R.id.tv_name, item.getNickName());
        // A null or empty intro shows as an empty string.
        helper.setText(R.id.tv_title, TextUtils.isEmpty(item.getIntro()) ? "" : item.getIntro());
        // isAttent 1 means already followed; the button then offers the unfollow.
        helper.setText(R.id.tv_attent, mContext.getString(item.getIsAttent() == 1 ? R.string.follow_success : R.string.add_attent));
        // Set on every bind, replacing the previous listener, so a recycled view acts on the item
        // it now shows.
        helper.getView(R.id.tv_attent).setOnClickListener(v -> {
            if (mCallback != null) mCallback.followAttantion(item);
        });
    }

    public interface FollowAttantionCallback {
        void followAttantion(AttentEntity item);
    }
}
