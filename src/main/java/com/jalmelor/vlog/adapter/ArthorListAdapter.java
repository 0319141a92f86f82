/*
 * Backs a plain list view with article entries. Each row shows the title, a line with the category
 * and duration, and a thumbnail loaded by Glide from a fixed media host plus the entry's URL.
 * Callers swap the whole list through setmList and read it back with getList. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag, so the view lookups run once per row
 * view.
 */
package com.jalmelor.vlog.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.ArticleListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ArthorListAdapter extends BaseAdapter {

    /**
     * Starts empty so the count is zero before data arrives, and it never becomes null, because
     * setmList only assigns a non-null list.
     */
    private List<ArticleListResponse> mList ;
    private Context mContext;

    public ArthorListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * A null or empty list is ignored and the previous entries stay. The given list is kept by
     * reference, so later changes the caller makes to it show up here.
     */
    public void setmList(List<ArticleListResponse> list) {
        if (list != null && list.size() > 0){
            this.mList = list;
        }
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
        // The row position doubles as the id, so an entry's id changes when it moves.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated and its holder stored as the tag only on first use; a recycled row
        // already carries its holder.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_video_detail_group_content, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ArticleListResponse responseItem = mList.get(i);
        if(responseItem!=null){
            viewHolder.tvTitle.setText(responseItem.getTitle());
            viewHolder.tvType.setText(getDetailStr(responseItem));

            // The thumbnail address is the fixed media host prefix followed by the entry's URL.
            Glide.with(mContext.getApplicationContext())
                    .load(Uri.parse("http://media.example/files/"+responseItem.getUrl()))
                    .apply(new RequestOptions().placeholder(R.mipmap.hold_ic))
                    .into(viewHolder.ivLeft);
        }
        return view;
    }

    private String getDetailStr(ArticleListResponse item) {
        String hms = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(item.getVedeoLength()),
                TimeUnit.MILLISECONDS.toMinutes(item.getVedeoLength()) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                                .toHours(item.getVedeoLength())),
                TimeUnit.MILLISECONDS.toSeconds(item.getVedeoLength()) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                .toMinutes(item.getVedeoLength())));
        // Gives text such as "#name / 01:02:05": the category name after a hash, then the duration
        // split as in the hh:mm:ss format above.
        String detail = "#" + item.getCatalogyName() + " / " + hms;
        return detail;
    }


    /**
     * Holds the three row views; ButterKnife fills the fields by their ids when the holder is
     * built.
     */
    static class ViewHolder {
        @BindView(R.id.iv_left)
        ImageView ivLeft;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_type)
        TextView tvType;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
