/*
 * Binds one ArticleListResponse per ListView row and reuses row views through a ViewHolder kept in
 * each view's tag. getView takes the item at the position, formats its text fields, loads the
 * avatar through Fresco and the cover through Glide, and wires the click handlers. Glide uses the
 * rounded options built once in the constructor. Author, comment and share taps leave through the
 * two callback interfaces, the ShareHelper or the EventBus. The list is shared with callers by
 * reference, so they change it and then call notifyDataSetChanged.
 */
package com.jalmelor.vlog.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.utils.DateUtil;
import com.jalmelor.vlog.utils.GlideRoundTransform;
import com.jalmelor.vlog.utils.ShareHelper;
import com.jalmelor.vlog.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * ListView adapter for the video feeds: author, cover, duration, hashtags, counters, time and
 * place, and the comment and share buttons.
 */
public class HomePageAdapter extends BaseAdapter {
    /**
     * Shared with callers by reference; getView indexes it directly, so its size must not change
     * without a following notifyDataSetChanged.
     */
    private List<ArticleListResponse> mList;
    private Context mContext;
    private ArthorCallbacl mListener;
    private ActionTypeCallback mListenerType;
    /**
     * Stamped on a row before its share event is posted, so only the screen that owns this list
     * opens the share menu. 1 has no such screen and shares through the ShareHelper.
     */
    private int shareType;
    /**
     * Built once so every cover shares the same rounded transform, with radius argument 5, and the
     * same placeholder.
     */
    private RequestOptions mRequestOptions;
    /**
     * Holds share state that destoryParam releases; share taps use it only when shareType is 1.
     */
    private ShareHelper mShareHelper;

    public HomePageAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mShareHelper = new ShareHelper(mContext);
        mRequestOptions = new RequestOptions()
                .transform(new GlideRoundTransform(mContext, 5))
                .placeholder(R.mipmap.hold_ic);
    }

    /**
     * Until this is called the type stays 0, so share taps post to the EventBus.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * A null argument is ignored and the current list stays in place.
     */
    public void setmList(List<ArticleListResponse> list) {
        // Kept by reference even when empty: callers fill the list afterwards and notify.
        if (list != null) this.mList = list;
    }

    /**
     * Returns the live list, not a copy; edits made through it appear after the caller notifies.
     */
    public List<ArticleListResponse> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and searched for its child views; a recycled row carries
        // its ViewHolder in the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.arthur_page_item_new, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Every field below is set on every bind, because a recycled row still shows the previous
        // item's values.
        final ArticleListResponse responseItem = mList.get(i);
        viewHolder.tvTitle.setText(responseItem.getTitle());
        viewHolder.tvDuration.setText(getDetailStr(responseItem));
        viewHolder.tvName.setText(responseItem.getNickName());
        // Comma-separated names become hashtags: "food,travel" gives "#food #travel". Null or
        // empty names give an empty label.
        viewHolder.tvCatalogyName.setText(TextUtils.isEmpty(responseItem.getCatalogyNames())
                ? "" : "#" + responseItem.getCatalogyNames().replace(",", " #"));
        // The concatenation matters: setText with a bare int would be read as a string resource
        // id.
        viewHolder.tvCareNums.setText("" + responseItem.getCareNim());
        viewHolder.tvContentNums.setText("" + responseItem.getContentNum());
        viewHolder.tvShareNums.setText("" + responseItem.getShareNum());
        // Dashes in friendlyTime's result become dots before the address is joined on.
        String time = TimeUtils.friendlyTime(responseItem.getCreateTime()).replace("-", ".");
        // An empty address, or the literal 未知, leaves only the time. Otherwise the time and the
        // address are joined by three spaces.
        if (!TextUtils.isEmpty(responseItem.getAddress()) && !"未知".equals(responseItem.getAddress())) {
            viewHolder.tvAddress.setText(time + "   " + responseItem.getAddress());
        } else viewHolder.tvAddress.setText(time);
        // An empty avatar name gives a null URI instead of a URL that ends at the bare base path.
        viewHolder.imgAuthor.setImageURI(TextUtils.isEmpty(responseItem.getAvatar())
                ? null : Uri.parse("http://media.example/files/" + responseItem.getAvatar()));
        // Glide runs on the application context, so the load is not tied to the hosting screen's
        // lifecycle.
        Glide.with(mContext.getApplicationContext())
                .load(Uri.parse(responseItem.getImageUrl()))
                .apply(mRequestOptions)
                .into(viewHolder.imgBg);
        // The feeds have no report or delete action.
        viewHolder.ivMore.setVisibility(View.GONE);
        // Avatar and name share this listener. It is rebuilt on each bind so it captures the item
        // now in this row; with a null callback, taps do nothing.
        View.OnClickListener arthorClick = v -> {
            if (mListener != null) mListener.ArthorDetail(responseItem);
        };
        viewHolder.imgAuthor.setOnClickListener(arthorClick);
        viewHolder.tvName.setOnClickListener(arthorClick);
        // A comment tap reports action type 0.
        viewHolder.ivComment.setOnClickListener(v -> {
            if (mListenerType != null) mListenerType.gotoActionType(responseItem, 0);
        });
        viewHolder.ivShare.setOnClickListener(v -> {
            responseItem.setShareType(shareType);
            if (shareType == 1) {
                mShareHelper.showShareDialog(responseItem);
            } else {
                EventBus.getDefault().post(responseItem);
            }
        });
        return view;
    }

    private String getDetailStr(ArticleListResponse item) {
        // Splits the duration in milliseconds into hours, leftover minutes and leftover seconds.
        // For 3,723,500 ms that is 1 h, 62−60 = 2 min and 3723−3720 = 3 s, so "01:02:03" goes to
        // DateUtil.formatDateView. Hours are not capped at 24, and fractions of a second are
        // dropped.
        String hms = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(item.getDuration()),
                TimeUnit.MILLISECONDS.toMinutes(item.getDuration()) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                                .toHours(item.getDuration())),
                TimeUnit.MILLISECONDS.toSeconds(item.getDuration()) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                .toMinutes(item.getDuration())));
        return DateUtil.formatDateView(hms);
    }

    /**
     * Null clears the callback, and avatar and name taps then do nothing.
     */
    public void setArthorCallbacl(ArthorCallbacl listener) {
        this.mListener = listener;
    }

    public void setActionTypeCallback(ActionTypeCallback listenerType) {
        this.mListenerType = listenerType;
    }

    /**
     * Passes the release on to the ShareHelper.
     */
    public void destoryParam() {
        mShareHelper.destoryParam();
    }

    /**
     * Child views of one row, looked up once at inflation so later binds skip findViewById.
     */
    static class ViewHolder {
        SimpleDraweeView imgAuthor;
        TextView tvName;
        ImageView ivMore;
        ImageView imgBg;
        TextView tvDuration;
        TextView tvTitle;
        TextView tvCareNums;
        ImageView ivComment;
        TextView tvContentNums;
        TextView tvShareNums;
        TextView tvCatalogyName;
        TextView tvAddress;
        ImageView ivShare;

        ViewHolder(View view) {
            imgAuthor = view.findViewById(R.id.img_author);
            tvName = view.findViewById(R.id.tv_name);
            ivMore = view.findViewById(R.id.iv_more);
            imgBg = view.findViewById(R.id.img_bg);
            tvDuration = view.findViewById(R.id.tv_duration);
            tvTitle = view.findViewById(R.id.tv_title);
            tvCareNums = view.findViewById(R.id.tv_care_nums);
            ivComment = view.findViewById(R.id.iv_comment);
            tvContentNums = view.findViewById(R.id.tv_content_nums);
            tvShareNums = view.findViewById(R.id.tv_share_nums);
            tvCatalogyName = view.findViewById(R.id.tv_catalogy_name);
            tvAddress = view.findViewById(R.id.tv_address);
            ivShare = view.findViewById(R.id.iv_share);
        }
    }

    /**
     * Fired with the row's item when its avatar or name is tapped.
     */
    public interface ArthorCallbacl {
        void ArthorDetail(ArticleListResponse item);
    }

    /**
     * Fired for a row action; the comment button passes 0 as actionType.
     */
    public interface ActionTypeCallback {
        void gotoActionType(ArticleListResponse responseItem, int actionType);
    }
}
