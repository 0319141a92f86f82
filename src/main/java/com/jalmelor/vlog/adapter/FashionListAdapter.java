/*
 * RecyclerView adapter over a mixed list: the view type is chosen per element, and banner
 * placeholders get a bare View with nothing bound. Article rows inflate item_care_list, load a
 * rounded cover with Glide, and show the duration, the getCareNim count and the title. Clicks
 * reach OnItemClickListener with the row's current position.
 */
package com.jalmelor.vlog.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.utils.DateUtil;
import com.jalmelor.vlog.utils.GlideRoundTransform;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 发现列表adapter. An element that is a List<BannerResonse> holds the place of the banners, which
 * the fragment's own XBanner shows, as an empty row; every other element is an ArticleListResponse
 * card.
 */
public class FashionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_ARTICLE = 1;
    private Context mContext;
    private List<Object> mDatas;
    private OnItemClickListener mListener;
    private RequestOptions mRequestOptions;

    public FashionListAdapter(Context context, List<Object> datas) {
        mContext = context;
        mDatas = datas;
        // Built once per adapter: GlideRoundTransform with argument 5 and the hold_ic placeholder,
        // used for every card.
        mRequestOptions = new RequestOptions()
                .transform(new GlideRoundTransform(mContext, 5))
                .placeholder(R.mipmap.hold_ic);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any List counts as a banner whatever its contents; everything else is treated as an
        // article.
        return mDatas.get(position) instanceof List ? TYPE_BANNER : TYPE_ARTICLE;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANNER) {
            // An empty View keeps the banner's slot in the position count without drawing
            // anything.
            return new RecyclerView.ViewHolder(new View(mContext)) {
            };
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_care_list, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // Attached once per holder; the position is read at click time, so it stays correct after
        // the holder is recycled or items move.
        view.setOnClickListener(v -> onClick(holder, v));
        return holder;
    }

    private void onClick(RecyclerView.ViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        // NO_POSITION means the row was removed or the adapter changed before the next layout;
        // such clicks are dropped.
        if (mListener != null && position != RecyclerView.NO_POSITION) {
            mListener.onItemClick(this, view, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object data = mDatas.get(position);
        if (data instanceof List) {
            return;
        }
        // Any non-List element must be an ArticleListResponse, or this cast throws
        // ClassCastException.
        ArticleListResponse item = (ArticleListResponse) data;
        ImageView img = holder.itemView.findViewById(R.id.iv_left);
        // Uses the application context, so the load is not tied to an Activity lifecycle.
        Glide.with(mContext.getApplicationContext())
                .load(Uri.parse(item.getImageUrl()))
                .apply(mRequestOptions)
                .into(img);
        ((TextView) holder.itemView.findViewById(R.id.tv_care_time)).setText(getDetailStr(item));
        ((TextView) holder.itemView.findViewById(R.id.tv_care_nums)).setText("" + item.getCareNim());
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.getTitle());
    }

    private String getDetailStr(ArticleListResponse item) {
        // Splits the millisecond duration into fields: 3,725,000 ms gives 1 hour, 62 - 60 = 2
        // minutes and 3725 - 3720 = 5 seconds, so 01:02:05 is passed to DateUtil.formatDateView.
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

    public interface OnItemClickListener {
        void onItemClick(FashionListAdapter adapter, View view, int position);
    }
}
