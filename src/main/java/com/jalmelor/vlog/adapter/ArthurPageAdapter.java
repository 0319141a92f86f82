/*
 * Fills a list view with article entries shown as full cards: author avatar and name, a large
 * rounded preview, duration, title, category tags, time and place, and counts for cares, comments
 * and shares. getView binds each row through a ViewHolder cached in the view's tag and reattaches
 * every click handler on each bind, since a recycled row may now show another entry. Taps leave
 * the adapter three ways: the more button posts a JubaoEntity on the default EventBus, the share
 * button opens the ShareHelper dialog, and avatar and comment taps go to two callback interfaces
 * that the host sets. destoryParam forwards cleanup to the share helper.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.enums.JubaoEntity;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.utils.DateUtil;
import com.jalmelor.vlog.utils.GlideRoundTransform;
import com.jalmelor.vlog.utils.ShareHelper;
import com.jalmelor.vlog.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.curzbin.library.BottomDialog;

import org.greenrobot.eventbus.EventBus;

public class ArthurPageAdapter extends BaseAdapter {
    private List<ArticleListResponse> mList ;
    private Context mContext;
    private ArthorCallbacl mListener;
    private ActionTypeCallback mListenerType;
    private int type = 0;//1 时更多按钮发送删除事件，否则发送举报事件
    /**
     * When false, rows bound from then on hide both the action bar and the user info bar.
     */
    private boolean isShowBottomAction = true;
    RequestOptions  mRequestOptions ;
    private ShareHelper mShareHelper;
    private BottomDialog mBottomDialog;


    /**
     * The share helper and the rounded-corner options need the context, so they are built here
     * once and shared by all rows.
     */
    public ArthurPageAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mShareHelper = new ShareHelper(mContext);
        mRequestOptions = new RequestOptions()
                .transform(new GlideRoundTransform(mContext,5))
                .placeholder(R.mipmap.hold_ic);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    public void setShowBottomAction(boolean showBottomAction) {
        isShowBottomAction = showBottomAction;
    }

    /**
     * Null or empty input leaves the current entries in place; otherwise the list is kept by
     * reference.
     */
    public void setmList(List<ArticleListResponse> list) {
        if (list != null && list.size() > 0) this.mList = list;
    }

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
        // The position doubles as the id, so ids follow the row and not the entry.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.arthur_page_item_new, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Final so the click lambdas below capture this row's entry.
        final ArticleListResponse responseItem = mList.get(i);
        if(responseItem!=null){
            viewHolder.tvTitle.setText(responseItem.getTitle());
            viewHolder.tvDuration.setText(getDetailStr(responseItem));
            viewHolder.tvName.setText(responseItem.getNickName());
            // Comma-separated names become hash tags, so "a,b" turns into "#a #b". The else branch
            // clears text that a recycled row may still hold.
            if (!TextUtils.isEmpty(responseItem.getCatalogyNames())){
                viewHolder.tvCatalogyName.setText("#"+responseItem.getCatalogyNames().replace(",", " #"));
            }else {
                viewHolder.tvCatalogyName.setText("");
            }
            viewHolder.tvCareNums.setText(""+responseItem.getCareNim());
            viewHolder.tvContentNums.setText(""+responseItem.getContentNum());
            viewHolder.tvShareNums.setText(""+responseItem.getShareNum());
            // Both branches post a JubaoEntity carrying the article id. Only the marker string
            // differs, so subscribers tell the two cases apart by it.
            if (type == 1){
                viewHolder.ivMore.setOnClickListener(v -> {
                    JubaoEntity jubaoEntity = new JubaoEntity();
                    jubaoEntity.setArtitlId(responseItem.getId());
                    jubaoEntity.setJubao("delet");
                    EventBus.getDefault().post(jubaoEntity);
                });
            }else {
                viewHolder.ivMore.setOnClickListener(v -> {
                    JubaoEntity jubaoEntity = new JubaoEntity();
                    jubaoEntity.setArtitlId(responseItem.getId());
                    jubaoEntity.setJubao("jb");
                    EventBus.getDefault().post(jubaoEntity);
                });
            }
            // The friendly creation time has its dashes turned into dots. The address follows it
            // unless it is empty or equals a fixed placeholder value, in which case only the time
            // shows.
            if (!TextUtils.isEmpty(responseItem.getAddress()) && !"未知".equals(responseItem.getAddress())){
                viewHolder.tvAddress.setText(TimeUtils.friendlyTime(responseItem.getCreateTime()).replace("-",".") + "   " + responseItem.getAddress());
            }else viewHolder.tvAddress.setText(""+TimeUtils.friendlyTime(responseItem.getCreateTime()).replace("-","."));
            // Avatars load from the fixed media host. An entry with no avatar gets a bundled
            // resource through a res URI.
            if (!TextUtils.isEmpty(responseItem.getAvatar())){
                viewHolder.imgAuthor.setImageURI(Uri.parse("http://media.example/files/"+responseItem.getAvatar()));
            }else {
                viewHolder.imgAuthor.setImageURI(Uri.parse("res://com.jalmelor.vlog/2130903215"));
            }

            // The preview loads straight from the image URL, with the shared rounded corners and
            // placeholder.
            Glide.with(mContext.getApplicationContext())
                    .load(Uri.parse(responseItem.getImageUrl()))
                    .apply(mRequestOptions)
                    .into(viewHolder.imgBg);
            viewHolder.ivShare.setOnClickListener(v -> {
                mShareHelper.showShareDialog(responseItem);
            });
            viewHolder.imgAuthor.setOnClickListener(v -> {
                if (mListener != null) mListener.ArthorDetail(responseItem);
            });
            // Both bars are set in either case, so a recycled row never keeps the previous
            // setting.
            if(isShowBottomAction){
                viewHolder.llAction.setVisibility(View.VISIBLE);
                viewHolder.llUserInfo.setVisibility(View.VISIBLE);
            }else {
                viewHolder.llAction.setVisibility(View.GONE);
                viewHolder.llUserInfo.setVisibility(View.GONE);
            }
            viewHolder.ivComment.setOnClickListener(v->{
                // The comment button always passes action type 0 along with the entry.
                if (mListenerType != null) mListenerType.gotoActionType(responseItem,0);
            });
        }
        return view;
    }

    /**
     * Formats the video length the same way as the other adapters, so 45,000 ms becomes "00:00:45"
     * before DateUtil.formatDateView.
     */
    private String getDetailStr(ArticleListResponse item) {
        String hms = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(item.getVedeoLength()),
                TimeUnit.MILLISECONDS.toMinutes(item.getVedeoLength()) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                                .toHours(item.getVedeoLength())),
                TimeUnit.MILLISECONDS.toSeconds(item.getVedeoLength()) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                .toMinutes(item.getVedeoLength())));
        String detail = DateUtil.formatDateView(hms);
        return detail;
    }

    /**
     * Optional: while unset, avatar taps do nothing, because getView checks for null.
     */
    public void setArthorCallbacl(ArthorCallbacl Listener){
        this.mListener = Listener;
    }

    public void setActionTypeCallback(ActionTypeCallback listenerType){
        this.mListenerType = listenerType;
    }

    static class ViewHolder {
        @BindView(R.id.img_author)
        SimpleDraweeView imgAuthor;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_more)
        ImageView ivMore;
        @BindView(R.id.img_bg)
        ImageView imgBg;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.care_im)
        ImageView careIm;
        @BindView(R.id.tv_care_nums)
        TextView tvCareNums;
        @BindView(R.id.iv_comment)
        ImageView ivComment;
        @BindView(R.id.tv_content_nums)
        TextView tvContentNums;
        @BindView(R.id.tv_share_nums)
        TextView tvShareNums;
        @BindView(R.id.tv_catalogy_name)
        TextView tvCatalogyName;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.iv_share)
        ImageView ivShare;
        @BindView(R.id.llAction)
        LinearLayout llAction;
        @BindView(R.id.llUserInfo)
        LinearLayout llUserInfo;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called with the row's entry when its avatar is tapped.
     */
    public interface ArthorCallbacl{
        void ArthorDetail(ArticleListResponse item);
    }

    /**
     * Called with the row's entry and an action type when its comment button is tapped.
     */
    public interface ActionTypeCallback{
        void gotoActionType(ArticleListResponse responseItem ,int actionType);
    }

    /**
     * Forwards to the share helper, which the constructor creates, so it is never null here.
     */
    public void destoryParam() {
        mShareHelper.destoryParam();
    }

}
