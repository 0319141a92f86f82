/*
 * Binds ArticleListResponse items into rows of a video feed. Each row gets text fields, a Fresco
 * avatar, a looping JZVD player with a Glide-loaded poster, and click listeners that pass the item
 * to OnItemChildClickCallback with a type code. The follow label is the exception: attentAction
 * handles it inside the adapter, sends changeFollow, and on success updates isAttent on every item
 * by that author, redraws the list and posts "updateDate" on EventBus. Row 0 starts playing on
 * bind only when NetwokUtil reports network state 1.
 */
package com.jalmelor.vlog.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elladex.baseframe.utils.APPUtils;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.base.BaseRecAdapter;
import com.jalmelor.vlog.adapter.base.BaseRecViewHolder;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;
import com.jalmelor.vlog.ui.activity.LoginActivity;
import com.jalmelor.vlog.utils.DateUtil;
import com.jalmelor.vlog.utils.NetwokUtil;
import com.jalmelor.vlog.utils.TimeUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页adapter
 */
public class HomeAdapter extends BaseRecAdapter<ArticleListResponse, HomeAdapter.VideoViewHolder> {
    /**
     * Receives taps on the row, share, comment and avatar. While it is null, those taps do
     * nothing.
     */
    private OnItemChildClickCallback mCallback;

    public void setOnItemChildClickCallback(OnItemChildClickCallback listener) {
        this.mCallback = listener;
    }

    /**
     * Assigned only when the constructor gets a non-empty list, so otherwise it stays null. The
     * base class always receives the list.
     */
    private List<ArticleListResponse> data;

    public HomeAdapter(List<ArticleListResponse> data) {
        super(data);
        if (data != null && data.size() > 0) {
            this.data = data;
        }

    }

    @Override
    public void onHolder(VideoViewHolder holder, ArticleListResponse response, final int position) {
        holder.tvTitle.setText(response.getTitle());
        holder.tvDuration.setText(getDetailStr(response));
        holder.tvName.setText(response.getNickName());
        // Appending "" turns each count into text, so the String overload of setText is used.
        holder.tvCareNums.setText(response.getCareNim() + "");
        holder.tvContentNums.setText(response.getContentNum() + "");
        holder.tvShareNums.setText(response.getShareNum() + "");

        // Comma-separated names become hashtags, e.g. "a,b" shows as "#a #b". An empty value
        // clears the text view.
        if(!TextUtils.isEmpty(response.getCatalogyNames())){
            holder.tvCatalogyName.setText("#" + response.getCatalogyNames().replace(",", " #"));
        } else {
            holder.tvCatalogyName.setText("");
        }

        // Only 0 shows the follow label. Any other value shows the followed label.
        if (response.getIsAttent() == 0) {
            holder.tvAttent.setText(context.getString(R.string.add_attent));
        } else {
            holder.tvAttent.setText(context.getString(R.string.follow_success));
        }
        // The badge shows only for isPlan 2 and is hidden for every other value.
        if (response.getIsPlan() == 2) {
            holder.rzIv.setVisibility(View.VISIBLE);
        } else {
            holder.rzIv.setVisibility(View.GONE);
        }

        // The address is appended after three spaces unless it is empty or the placeholder "未知".
        // Dashes in the friendly time become dots, so a result like "05-12" shows as "05.12".
        if (!TextUtils.isEmpty(response.getAddress()) && !"未知".equals(response.getAddress())) {
            holder.tvAddress.setText(TimeUtils.friendlyTime(response.getCreateTime()).replace("-", ".") + "   " + response.getAddress());
        } else {
            holder.tvAddress.setText("" + TimeUtils.friendlyTime(response.getCreateTime()).replace("-", "."));
        }

        // The avatar is a path relative to the media host. An empty avatar falls back to a fixed
        // local resource URI instead of clearing the view.
        if (!TextUtils.isEmpty(response.getAvatar())) {
            Uri uri = Uri.parse("http://media.example/files/" + response.getAvatar());
            holder.mDraweeView.setImageURI(uri);
        } else {
            Uri uri = Uri.parse(
                    "res://com.jalmelor.vlog/2130903215");
            holder.mDraweeView.setImageURI(uri);
        }


        // The player gets a one-entry map with an empty key holding the item URL. Index 0 selects
        // that single entry, and looping restarts it when it ends.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("", response.getUrl());
        JZDataSource jzDataSource = new JZDataSource(map, "");
        jzDataSource.looping = true;
        jzDataSource.currentUrlIndex = 0;
        jzDataSource.headerMap.put("key", "value");
        holder.videoplayer.setUp(jzDataSource, 0);
        ImageView thumbImageView = holder.videoplayer.posterImageView;
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Unlike the avatar, the poster URL is used as given. Loading through the application
        // context ties the request to the app rather than the activity.
        Glide
                .with(context.getApplicationContext())
                .load(Uri.parse(response.getImageUrl()))
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.hold_ic)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(thumbImageView);

        // Type codes: 0 is the whole row, 1 share, 2 comment, 3 avatar.
        holder.rootView.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.ItemChildClick(0, response);
            }
        });
        holder.ivShare.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.ItemChildClick(1, response);
            }
        });
        holder.ivComment.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.ItemChildClick(2, response);
            }
        });
        holder.mDraweeView.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.ItemChildClick(3, response);
            }
        });

        // Follow taps are not forwarded to mCallback. They go straight to attentAction.
        holder.tvAttent.setOnClickListener(v -> {
            attentAction(response);
        });

        // Only the first row autoplays, and only under network state 1. Other rows wait for the
        // user.
        if (position == 0 && NetwokUtil.getNetWorkState(context) == 1) {
            holder.videoplayer.startVideo();
        }

    }

    @Override
    public VideoViewHolder onCreateHolder() {
        return new VideoViewHolder(getViewByRes(R.layout.home_list_item));
    }

    @SuppressLint("NewApi")
    private String getDetailStr(ArticleListResponse item) {
        String time = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(item.getVedeoLength()),
                TimeUnit.MILLISECONDS.toMinutes(item.getVedeoLength()) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(item.getVedeoLength())),
                TimeUnit.MILLISECONDS.toSeconds(item.getVedeoLength()) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(item.getVedeoLength()))
        );
        return DateUtil.formatDateView(time);
    }

    private void attentAction(ArticleListResponse response) {
        // With no logged-in user it only opens LoginActivity and sends no request.
        if (AppApplication.getInstance().getLoginUser() == null) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            // When the author is the current user, a toast is shown and nothing is sent.
            if (AppApplication.getInstance().getLoginUser().getId() == response
                    .getUserId()) {
                APPUtils.showToast(context, context.getString(R.string.ziji_can_ziji));
            } else {
                AttentUserRequest request = new AttentUserRequest();
                request.setUserId(AppApplication.getInstance().getLoginUser().getId());
                request.setAttentedUserId(response.getUserId());

                // Type 1 asks to follow when not yet following; type 2 asks to unfollow.
                if (response.getIsAttent() == 0) {
                    request.setType(1);
                } else {
                    request.setType(2);
                }

                // The request runs on the IO scheduler and results come back on the main thread,
                // because onNext changes views.
                ApiBase.getInstance().getUserApi()
                        .changeFollow(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<Object>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(HttpResult<Object> objectHttpResult) {
                                // The new flag is the opposite of the item's current value. The
                                // contents of the result are not read.
                                if (response.getIsAttent() == 0) {
                                    response.setIsAttent(1);
                                    updateAllData(response, 1);
                                } else {
                                    response.setIsAttent(0);
                                    updateAllData(response, 0);
                                }
                                // A full refresh is needed because updateAllData may have changed
                                // several rows, not just the tapped one.
                                notifyDataSetChanged();
                                EventBus.getDefault().post("updateDate");
                            }

                            // On failure nothing changes, so the label keeps its old state.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }

    }

    /**
     * Sets isAttent to type on every loaded item whose userId matches, including the tapped item.
     * If three rows share one author, all three flip together.
     */
    private void updateAllData(ArticleListResponse response, int type) {
        if (type == 0) {
            for (ArticleListResponse re : getData()) {
                if (re.getUserId() == response.getUserId()) {
                    re.setIsAttent(0);
                }
            }

        } else {
            for (ArticleListResponse re : getData()) {
                if (re.getUserId() == response.getUserId()) {
                    re.setIsAttent(1);
                }
            }
        }
    }

    /**
     * Each view is looked up once, when the holder is created, and then reused for every item
     * bound to it.
     */
    public class VideoViewHolder extends BaseRecViewHolder {
        public View rootView;

        SimpleDraweeView mDraweeView;

        ImageView rzIv;

        TextView tvName;

        TextView tvAddress;

        TextView tvAttent;

        JzvdStd videoplayer;

        TextView tvDuration;

        TextView tvTitle;

        TextView tvCatalogyName;

        ImageView ivCare;

        TextView tvCareNums;

        ImageView ivComment;

        TextView tvContentNums;

        ImageView ivShare;

        TextView tvShareNums;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            //初始化VideoViewHolder相关控件
            mDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.img_author);
            rzIv = (ImageView) itemView.findViewById(R.id.im_rz);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvAttent = (TextView) itemView.findViewById(R.id.tv_attent);
            videoplayer = (JzvdStd) itemView.findViewById(R.id.videoplayer);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvCatalogyName = (TextView) itemView.findViewById(R.id.tv_catalogy_name);
            ivCare = (ImageView) itemView.findViewById(R.id.care_im);
            tvCareNums = (TextView) itemView.findViewById(R.id.tv_care_nums);
            ivComment = (ImageView) itemView.findViewById(R.id.iv_comment);
            tvContentNums = (TextView) itemView.findViewById(R.id.tv_content_nums);
            ivShare = (ImageView) itemView.findViewById(R.id.iv_share);
            tvShareNums = (TextView) itemView.findViewById(R.id.tv_share_nums);
        }
    }

    /**
     * type is one of the four codes set in onHolder: 0 row, 1 share, 2 comment, 3 avatar.
     */
    public interface OnItemChildClickCallback {
        void ItemChildClick(int type, ArticleListResponse response);
    }
}
