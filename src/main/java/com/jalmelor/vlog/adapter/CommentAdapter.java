/*
 * Fills a list view with user comments and ads, all held in one list of CommentListResponse items.
 * getView reads each item's type. Type 0 becomes a comment row, and type 2 becomes a row that
 * hosts the express ad view of a VideoDetailActivity host. Any other type is routed by the feed
 * ad's image mode to one of five ad layouts, and all five share bindData for text, icon, click
 * registration and download buttons. Download progress reaches the buttons through per-holder
 * listeners kept in a weak map, so a recycled row ignores callbacks from its previous ad. Taps on
 * delete go out through IDeleteCommenCallback.
 */
package com.jalmelor.vlog.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.CommentListResponse;
import com.jalmelor.vlog.ui.activity.VideoDetailActivity;
import com.jalmelor.vlog.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CommentAdapter extends BaseAdapter {

    /**
     * Mixed list of comments and ad entries. Each position the list view passes indexes it
     * directly. It starts empty, so getCount returns 0 before any data arrives.
     */
    private List<CommentListResponse> mList;
    /**
     * Host activity. It is used to inflate rows, to start Glide requests and as the download
     * activity for ads. When it is a VideoDetailActivity, it also supplies the express ad view.
     */
    private Activity mContext;
    /**
     * View type ids run from 0 to 6, which is why getViewTypeCount returns 7. The list view keeps
     * a separate recycle pool for each type.
     */
    private static final int ITEM_VIEW_TYPE_NORMAL = 0;
    private static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;
    private static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;
    private static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;
    private static final int ITEM_VIEW_TYPE_VIDEO = 4;
    private static final int ITEM_VIEW_TYPE_VERTICAL_IMG = 5;
    private static final int ITEM_VIEW_GDT_AD=6;
    private IDeleteCommenCallback mCallback;
    /**
     * Compared with the logged-in user's id in getNormalView. When the two match, every comment
     * row shows its delete button.
     */
    private int userId;
    /**
     * Maps each ad holder to the download listener most recently bound to it. Weak keys let
     * holders of discarded rows drop out. Each listener compares itself with its entry here to
     * decide whether its updates still apply.
     */
    private Map<AdViewHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();


    /**
     * Only stores the activity; data arrives later through setmList.
     */
    public CommentAdapter(Activity context) {
        mContext = context;
        mList = new ArrayList<>();
    }


    /**
     * Replaces the list only when the new one is non-null and non-empty; an empty or null list
     * leaves the previous items in place. The reference is kept as given, and nothing here
     * notifies the list view, so rows change only after notifyDataSetChanged is called.
     */
    public void setmList(List<CommentListResponse> list) {
        if (list != null && list.size() > 0) {
            this.mList = list;
        }
    }

    /**
     * Returns the backing list itself, so edits made through it show after the next refresh.
     */
    public List<CommentListResponse> getList() {
        return mList;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id shifts when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a comment row and type 2 is the GDT express ad. Every other type is a feed ad
        // mapped by its image mode: for example, mode 3 gives LARGE_PIC_AD (3) and mode 16 gives
        // VERTICAL_IMG (5). A mode not listed keeps NORMAL.
        int viewType = ITEM_VIEW_TYPE_NORMAL;
        CommentListResponse ad = (CommentListResponse) getItem(position);
        if(ad.getType()==0){
            return viewType;
        }else if(ad.getType()==2){
            return ITEM_VIEW_GDT_AD;
        }else {
            // getTTFeedAd is read for every type other than 0 and 2, so such items must carry a
            // feed ad.
            if (ad.getTTFeedAd().getImageMode() == 2) {
                viewType = ITEM_VIEW_TYPE_SMALL_PIC_AD;
            } else if (ad.getTTFeedAd().getImageMode() == 3) {
                viewType = ITEM_VIEW_TYPE_LARGE_PIC_AD;
            } else if (ad.getTTFeedAd().getImageMode() == 5) {
                viewType = ITEM_VIEW_TYPE_VIDEO;
            } else if (ad.getTTFeedAd().getImageMode() == 4) {
                viewType = ITEM_VIEW_TYPE_GROUP_PIC_AD;
            } else if (ad.getTTFeedAd().getImageMode() == 16) {
                viewType = ITEM_VIEW_TYPE_VERTICAL_IMG;
            }
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest type id (6). The list view sizes its recycle pools by this
        // count.
        return 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView;
        // Types 0 and 2 are resolved here before getItemViewType is called, so only feed-ad items
        // reach the switch.
        CommentListResponse ad = (CommentListResponse) mList.get(position);
        if(ad.getType()==0){
            retView = getNormalView(convertView,parent,position);
        }else if(ad.getType()==2){
            retView = getGdtAdView(convertView,parent);
        }else{
            int type = getItemViewType(position);
            switch (type) {
                case ITEM_VIEW_TYPE_GROUP_PIC_AD:
                    retView = getGroupAdView(convertView,parent,ad.getTTFeedAd());
                    break;
                case ITEM_VIEW_TYPE_LARGE_PIC_AD:
                    retView = getLargeAdView(convertView,parent,ad.getTTFeedAd());
                    break;
                case ITEM_VIEW_TYPE_SMALL_PIC_AD:
                    retView = getSmallAdView(convertView,parent,ad.getTTFeedAd());
                    break;
                case ITEM_VIEW_TYPE_VERTICAL_IMG:
                    retView = getVerticalAdView(convertView,parent,ad.getTTFeedAd());
                    break;
                case ITEM_VIEW_TYPE_VIDEO:
                    retView = getVideoView(convertView,parent,ad.getTTFeedAd());
                    break;
                // Reached when the image mode is unmapped; the item is then drawn as a comment row
                // from the same position.
                default:
                    retView = getNormalView(convertView,parent,position);
                    break;
            }
        }
        return retView;
    }

    /**
     * Puts the host's express ad view into the row's container. Unless the host is a
     * VideoDetailActivity, the row is returned without touching the container. The activity holds
     * a single express view, so each call renders it again and moves it into this row.
     */
    private View getGdtAdView(View convertView, ViewGroup parent) {
        GdtViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gdt_ad_view, parent, false);
            viewHolder = new GdtViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GdtViewHolder) convertView.getTag();
        }
        if(mContext instanceof VideoDetailActivity){
            ((VideoDetailActivity)mContext).getNativeExpressADView().render();
            // Emptying the container first keeps a recycled row from holding more than one child.
            if (viewHolder.adContainer.getChildCount() > 0) {
                viewHolder.adContainer.removeAllViews();
            }
            View expressView = ((VideoDetailActivity)mContext).getNativeExpressADView();
            // A view can have only one parent. Detaching it from a previous row's container avoids
            // the exception addView throws for an attached child.
            if (expressView.getParent() instanceof ViewGroup) {
                ((ViewGroup) expressView.getParent()).removeView(expressView);
            }
            viewHolder.adContainer.addView(expressView);
        }
        return convertView;
    }

    static class GdtViewHolder{
        @BindView(R.id.express_ad_container)
        FrameLayout adContainer;
        GdtViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Small-picture ad row. The holder is built once per inflated row and reused through the view
     * tag. bindData fills the shared fields, and then the first image of the ad's list goes into
     * the small image view.
     */
    private View getSmallAdView(View convertView, ViewGroup parent, @NonNull TTFeedAd ad) {
        SmallAdViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_small_pic, parent, false);
            viewHolder = new SmallAdViewHolder();
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_listitem_ad_title);
            viewHolder.mSource = (TextView) convertView.findViewById(R.id.tv_listitem_ad_source);
            viewHolder.mDescription = (TextView) convertView.findViewById(R.id.tv_listitem_ad_desc);
            viewHolder.mSmallImage = (ImageView) convertView.findViewById(R.id.iv_listitem_image);
            viewHolder.mIcon = (SimpleDraweeView) convertView.findViewById(R.id.iv_listitem_icon);
            viewHolder.mDislike = (ImageView) convertView.findViewById(R.id.iv_listitem_dislike);
            viewHolder.mCreativeButton = (Button) convertView.findViewById(R.id.btn_listitem_creative);
            viewHolder.mStopButton = convertView.findViewById(R.id.btn_listitem_stop);
            viewHolder.mRemoveButton = (Button) convertView.findViewById(R.id.btn_listitem_remove);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SmallAdViewHolder) convertView.getTag();
        }
        bindData(convertView, viewHolder, ad);
        // Only the first image is used. A null or empty list, or an invalid first image, skips the
        // load.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(mContext)
                        .load(image.getImageUrl())
                        .into(viewHolder.mSmallImage);
            }
        }
        return convertView;
    }

    /**
     * Large-picture ad row. Holder reuse works as in the small row, but the image load adds a
     * placeholder, turns off Glide's animation and uses the automatic disk cache strategy.
     */
    private View getLargeAdView(View convertView, ViewGroup parent, @NonNull TTFeedAd ad) {
        LargeAdViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_large_pic, parent, false);
            viewHolder = new LargeAdViewHolder();
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_listitem_ad_title);
            viewHolder.mDescription = (TextView) convertView.findViewById(R.id.tv_listitem_ad_desc);
            viewHolder.mSource = (TextView) convertView.findViewById(R.id.tv_listitem_ad_source);
            viewHolder.mLargeImage = (ImageView) convertView.findViewById(R.id.iv_listitem_image);
            viewHolder.mIcon = (SimpleDraweeView) convertView.findViewById(R.id.iv_listitem_icon);
            viewHolder.mDislike = (ImageView) convertView.findViewById(R.id.iv_listitem_dislike);
            viewHolder.mCreativeButton = (Button) convertView.findViewById(R.id.btn_listitem_creative);
            viewHolder.mStopButton = convertView.findViewById(R.id.btn_listitem_stop);
            viewHolder.mRemoveButton = (Button) convertView.findViewById(R.id.btn_listitem_remove);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LargeAdViewHolder) convertView.getTag();
        }
        bindData(convertView, viewHolder, ad);
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(mContext)
                        .load(image.getImageUrl())
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.hold_ic)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(viewHolder.mLargeImage);
            }
        }
        return convertView;
    }

    /**
     * Group-picture ad row with three image views, filled from the first three images of the ad.
     */
    private View getGroupAdView(View convertView, ViewGroup parent, @NonNull TTFeedAd ad) {
        GroupAdViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_group_pic, parent, false);
            viewHolder = new GroupAdViewHolder();
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_listitem_ad_title);
            viewHolder.mSource = (TextView) convertView.findViewById(R.id.tv_listitem_ad_source);
            viewHolder.mDescription = (TextView) convertView.findViewById(R.id.tv_listitem_ad_desc);
            viewHolder.mGroupImage1 = (ImageView) convertView.findViewById(R.id.iv_listitem_image1);
            viewHolder.mGroupImage2 = (ImageView) convertView.findViewById(R.id.iv_listitem_image2);
            viewHolder.mGroupImage3 = (ImageView) convertView.findViewById(R.id.iv_listitem_image3);
            viewHolder.mIcon = (SimpleDraweeView) convertView.findViewById(R.id.iv_listitem_icon);
            viewHolder.mDislike = (ImageView) convertView.findViewById(R.id.iv_listitem_dislike);
            viewHolder.mCreativeButton = (Button) convertView.findViewById(R.id.btn_listitem_creative);
            viewHolder.mStopButton = convertView.findViewById(R.id.btn_listitem_stop);
            viewHolder.mRemoveButton = (Button) convertView.findViewById(R.id.btn_listitem_remove);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupAdViewHolder) convertView.getTag();
        }
        bindData(convertView, viewHolder, ad);
        // Images load only when the ad supplies at least three. Each of the first three is then
        // checked on its own, so one invalid image leaves only its own slot unloaded.
        if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
            TTImage image1 = ad.getImageList().get(0);
            TTImage image2 = ad.getImageList().get(1);
            TTImage image3 = ad.getImageList().get(2);
            if (image1 != null && image1.isValid()) {
                Glide.with(mContext)
                        .load(image1.getImageUrl())
                        .into(viewHolder.mGroupImage1);
            }
            if (image2 != null && image2.isValid()) {
                Glide.with(mContext)
                        .load(image2.getImageUrl())
                        .into(viewHolder.mGroupImage2);
            }
            if (image3 != null && image3.isValid()) {
                Glide.with(mContext)
                        .load(image3.getImageUrl())
                        .into(viewHolder.mGroupImage3);
            }
        }
        return convertView;
    }

    /**
     * Video ad row that places the ad's own view, from getAdView, into the holder's frame. The
     * whole body sits in a try, so any exception is printed and convertView is returned as far as
     * it was built.
     */
    private View getVideoView(View convertView, ViewGroup parent, @NonNull TTFeedAd ad) {
        try {
            VideoAdViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_large_video, parent, false);
                viewHolder = new VideoAdViewHolder();
                viewHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_listitem_ad_title);
                viewHolder.mDescription = (TextView) convertView.findViewById(R.id.tv_listitem_ad_desc);
                viewHolder.mSource = (TextView) convertView.findViewById(R.id.tv_listitem_ad_source);
                viewHolder.videoView = convertView.findViewById(R.id.iv_listitem_video);
                viewHolder.mIcon = (SimpleDraweeView) convertView.findViewById(R.id.iv_listitem_icon);
                viewHolder.mDislike = (ImageView) convertView.findViewById(R.id.iv_listitem_dislike);
                viewHolder.mCreativeButton = (Button) convertView.findViewById(R.id.btn_listitem_creative);
                viewHolder.mStopButton = convertView.findViewById(R.id.btn_listitem_stop);
                viewHolder.mRemoveButton = (Button) convertView.findViewById(R.id.btn_listitem_remove);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (VideoAdViewHolder) convertView.getTag();
            }
            // A listener is set on every bind. Only progress and completion are logged; the other
            // callbacks do nothing.
            ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd ttFeedAd) {
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                }

                @Override
                public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    Log.e("VideoAdListener", "===onProgressUpdate current:" + current + " duration:" + duration);
                }

                @Override
                public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                    Log.e("VideoAdListener", "===onVideoAdComplete");
                }
            });
            Log.e("VideoAdListener", "video ad duration:" + ad.getVideoDuration());
            bindData(convertView, viewHolder, ad);
            // The ad view is added only when it has no parent yet. If it is still attached
            // elsewhere, this row's frame is left as it was.
            if (viewHolder.videoView != null) {
                View video = ad.getAdView();
                if (video != null) {
                    if (video.getParent() == null) {
                        viewHolder.videoView.removeAllViews();
                        viewHolder.videoView.addView(video);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Vertical-picture ad row; it works like the small row but loads into a vertical image view.
     */
    private View getVerticalAdView(View convertView, ViewGroup parent, @NonNull TTFeedAd ad) {
        VerticalAdViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_vertical_pic, parent, false);
            viewHolder = new VerticalAdViewHolder();
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_listitem_ad_title);
            viewHolder.mSource = (TextView) convertView.findViewById(R.id.tv_listitem_ad_source);
            viewHolder.mDescription = (TextView) convertView.findViewById(R.id.tv_listitem_ad_desc);
            viewHolder.mVerticalImage = (ImageView) convertView.findViewById(R.id.iv_listitem_image);
            viewHolder.mIcon = (SimpleDraweeView) convertView.findViewById(R.id.iv_listitem_icon);
            viewHolder.mDislike = (ImageView) convertView.findViewById(R.id.iv_listitem_dislike);
            viewHolder.mCreativeButton = (Button) convertView.findViewById(R.id.btn_listitem_creative);
            viewHolder.mStopButton = convertView.findViewById(R.id.btn_listitem_stop);
            viewHolder.mRemoveButton = (Button) convertView.findViewById(R.id.btn_listitem_remove);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VerticalAdViewHolder) convertView.getTag();
        }
        bindData(convertView, viewHolder, ad);
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(mContext)
                        .load(image.getImageUrl())
                        .into(viewHolder.mVerticalImage);
            }
        }
        return convertView;
    }

    @SuppressLint("SetTextI18n")
    private View getNormalView(View converView,ViewGroup parent,int position){
        View coverView = converView;
        ViewHolder viewHolder = null;
        if(converView == null){
            coverView = LayoutInflater.from(mContext).inflate(R.layout.comment_item_layout,null);
            viewHolder = new ViewHolder(coverView);
            coverView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) coverView.getTag();
        }
        CommentListResponse bean = mList.get(position);
        if(bean!=null){
            viewHolder.mTvName.setText(bean.getNickName());
            viewHolder.mTvTitle.setText(bean.getComment());
            viewHolder.mTvTime.setText(TimeUtils.friendlyTime(bean.getCreateTime()));
            // An empty or null avatar name falls back to a local mipmap addressed by a res: URI.
            // Otherwise, the name is appended to a fixed base URL.
            if(!TextUtils.isEmpty(bean.getAvatar())){
                viewHolder.mImgAuthor.setImageURI(Uri.parse("http://media.example/files/"+bean.getAvatar()));
            }else{
                viewHolder.mImgAuthor.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.mine_select)).build());
            }
            // A parent comment counts only with an id above 0; for example, id 0 hides the quote
            // block. Visibility is set in both branches because rows are recycled.
            if(bean.getParentComment() != null && bean.getParentComment().getId()>0){
                viewHolder.llC.setVisibility(View.VISIBLE);
                viewHolder.tvC.setText("@"+bean.getParentComment().getNickName());
                viewHolder.tvCTitle.setText(bean.getParentComment().getComment());
            }else{
                viewHolder.llC.setVisibility(View.GONE);
            }
            // Delete shows when a user is logged in and either the adapter's userId or the
            // comment's author id equals that user's id. With nobody logged in it is hidden. Every
            // branch sets visibility, so a recycled row never keeps an old state.
            if(AppApplication.getInstance().getUser() == null){
                viewHolder.tvDelete.setVisibility(View.GONE);
            }else if(userId == AppApplication.getInstance().getUser().getId()){
                viewHolder.tvDelete.setVisibility(View.VISIBLE);
            }else if(bean.getUserId() == AppApplication.getInstance().getUser().getId()){
                viewHolder.tvDelete.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tvDelete.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so it captures this row's current bean. Taps
            // do nothing until a callback is set.
            viewHolder.tvDelete.setOnClickListener(v -> {
                if(mCallback != null) mCallback.deleteComment(bean);
            });
        }
        return coverView;
    }



    /**
     * Shared binding for all feed-ad rows. It registers the whole row as the click area and the
     * creative button as the creative area with the SDK. It then fills title, description, source
     * and icon, and configures the buttons by the ad's interaction type.
     */
    private void bindData(View convertView, final AdViewHolder viewHolder, TTFeedAd ad) {
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(convertView);

        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(viewHolder.mCreativeButton);
        ad.registerViewForInteraction((ViewGroup) convertView, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
            }
        });

        viewHolder.mTitle.setText(ad.getTitle());
        viewHolder.mDescription.setText(ad.getDescription());
        // A null or empty source falls back to a fixed label.
        viewHolder.mSource.setText(ad.getSource() != null && !TextUtils.isEmpty(ad.getSource()) ? ad.getSource() : "广告来源");
        TTImage image = ad.getIcon();
        if (image != null && image.isValid()) {
            viewHolder.mIcon.setImageURI(Uri.parse(image.getImageUrl()));
        }

        Button adCreativeButton = viewHolder.mCreativeButton;
        // Dropping the holder's entry before rebinding makes any listener still attached to an
        // earlier ad fail its isValid check from now on. Only case 4 puts a new entry back.
        mTTAppDownloadListenerMap.remove(viewHolder);
        // Types 2 and 3 share one label and type 5 gets another; both hide stop and remove. Type 4
        // shows both buttons and wires download progress. Other types change no buttons.
        switch (ad.getInteractionType()) {
            case 2:
            case 3:
                adCreativeButton.setVisibility(View.VISIBLE);
                adCreativeButton.setText("查看详情");
                // The stop button is null-checked in every branch, while the remove button is used
                // without a check.
                if (null != viewHolder.mStopButton) {
                    viewHolder.mStopButton.setVisibility(View.GONE);
                }
                viewHolder.mRemoveButton.setVisibility(View.GONE);
                break;
            case 4:
                if (mContext instanceof Activity) {
                    // mContext is declared as an Activity, so this check fails only when it is
                    // null.
                    ad.setActivityForDownloadApp(mContext);
                }
                adCreativeButton.setVisibility(View.VISIBLE);
                if (null != viewHolder.mStopButton) {
                    viewHolder.mStopButton.setVisibility(View.VISIBLE);
                }
                viewHolder.mRemoveButton.setVisibility(View.VISIBLE);
                bindDownloadListener(adCreativeButton, viewHolder, ad);
                // Connects the stop and remove buttons to the SDK's download controller for this
                // ad.
                bindDownLoadStatusController(viewHolder, ad);
                break;
            case 5:
                adCreativeButton.setVisibility(View.VISIBLE);
                adCreativeButton.setText("立即拨打");
                if (null != viewHolder.mStopButton) {
                    viewHolder.mStopButton.setVisibility(View.GONE);
                }
                viewHolder.mRemoveButton.setVisibility(View.GONE);
                break;
            default:
        }
    }

    /**
     * Builds a listener that writes the download state into the creative and stop buttons, sets it
     * on the ad, and records it as the holder's current listener.
     */
    private void bindDownloadListener(Button adCreativeButton, final AdViewHolder viewHolder, TTFeedAd ad) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                // Each callback first checks that it is still the holder's current listener. A
                // holder reused for another ad has a different map entry, so late callbacks from
                // the old ad leave the buttons alone.
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("开始下载");
                if (null != viewHolder.mStopButton) {
                    viewHolder.mStopButton.setText("开始下载");
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                // The percentage uses long integer division after multiplying by 100. For example,
                // 2,500 of 10,000 bytes gives 250,000 / 10,000 = 25%. A total of 0 or less shows
                // 0% instead of dividing by zero.
                if (totalBytes <= 0) {
                    adCreativeButton.setText("0%");
                } else {
                    adCreativeButton.setText((currBytes * 100) / totalBytes + "%");
                }
                if (null != viewHolder.mStopButton) {
                    viewHolder.mStopButton.setText("下载中");
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                // Same percentage as in onDownloadActive; only the stop button's text differs.
                if (totalBytes <= 0) {
                    adCreativeButton.setText("0%");
                } else {
                    adCreativeButton.setText((currBytes * 100) / totalBytes + "%");
                }
                if (null != viewHolder.mStopButton) {
                    viewHolder.mStopButton.setText("下载暂停");
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("重新下载");
                if (null != viewHolder.mStopButton) {
                    viewHolder.mStopButton.setText("重新下载");
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("点击打开");
                if (null != viewHolder.mStopButton) {
                    viewHolder.mStopButton.setText("点击打开");
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                adCreativeButton.setText("点击安装");
                if (null != viewHolder.mStopButton) {
                    viewHolder.mStopButton.setText("点击安装");
                }
            }

            // Identity comparison: true only while the map still holds this exact listener for the
            // holder. It becomes false after bindData removes the entry or a newer listener
            // replaces it.
            private boolean isValid() {
                return mTTAppDownloadListenerMap.get(viewHolder) == this;
            }
        };
        ad.setDownloadListener(downloadListener); // 注册下载监听器

        // 记录每个 viewHolder 当前绑定的监听器，旧监听器据此失效
        mTTAppDownloadListenerMap.put(viewHolder, downloadListener);
    }

    /**
     * 监听暂停、继续、取消下载
     *
     * @param viewHolder 传入广告的viewholder对象
     * @param ad         广告对象
     */
    private void bindDownLoadStatusController(AdViewHolder viewHolder, TTFeedAd ad) {
        // The controller may be null, and then both click handlers do nothing.
        final DownloadStatusController controller = ad.getDownloadStatusController();
        if (null != viewHolder.mStopButton) {

            // Stop toggles the download state through the controller, while remove cancels the
            // download.
            viewHolder.mStopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != controller) {
                        controller.changeDownloadStatus();
                        Log.d("CommonAdapter", "改变下载状态");
                    }
                }
            });
        }
        viewHolder.mRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != controller) {
                    controller.cancelDownload();
                    Log.d("CommonAdapter", "取消下载");
                }
            }
        });
    }

    /**
     * Fields shared by every feed-ad layout. They are filled by findViewById in the row builders
     * and read by bindData and the download listeners. The type also serves as the key of the
     * listener map.
     */
    private static class AdViewHolder {

        TextView mTitle;
        TextView mDescription;
        ImageView mDislike;
        SimpleDraweeView mIcon;
        TextView mSource;
        Button mCreativeButton;
        Button mRemoveButton;
        Button mStopButton;
    }

    /**
     * Each subclass adds only the image or video views its own layout needs.
     */
    private static class LargeAdViewHolder extends AdViewHolder {

        ImageView mLargeImage;
    }

    private static class VerticalAdViewHolder extends AdViewHolder {

        ImageView mVerticalImage;
    }

    private static class GroupAdViewHolder extends AdViewHolder {

        ImageView mGroupImage1;
        ImageView mGroupImage2;
        ImageView mGroupImage3;
    }

    private static class SmallAdViewHolder extends AdViewHolder {

        ImageView mSmallImage;
    }

    private static class VideoAdViewHolder extends AdViewHolder {

        /**
         * Frame that receives the view returned by the ad's getAdView.
         */
        FrameLayout videoView;
    }

    /**
     * Holder for comment rows. Butter Knife requires every bound field to exist in the inflated
     * layout, or binding throws.
     */
    static class ViewHolder {

        @BindView(R.id.img_author)
        SimpleDraweeView mImgAuthor;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_ads)
        TextView tvAds;
        @BindView(R.id.im_bg_1)
        ImageView imBg;
        @BindView(R.id.ll_c)
        LinearLayout llC;
        @BindView(R.id.tv_c)
        TextView tvC;
        @BindView(R.id.tv_c_title)
        TextView tvCTitle;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Setting null turns delete taps into no-ops, since the row listener checks for a callback.
     */
    public void setIDeleteCommenCallback(IDeleteCommenCallback listener){
        mCallback = listener;
    }

    /**
     * Receives the comment whose delete button was tapped. The adapter does not remove that item
     * from its list itself.
     */
    public interface IDeleteCommenCallback{
        void deleteComment(CommentListResponse bean);
    }


}
