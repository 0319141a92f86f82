/*
 * Supplies local videos to an AdapterView as square thumbnails, each with a selection icon and a
 * duration. Cells are three to a row across the screen. setmList swaps the backing list but does
 * not notify the view itself.
 */
package com.jalmelor.vlog.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elladex.baseframe.utils.DensityUtils;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.LocalVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频adapter
 */
public class LocalVedioAdapter extends BaseAdapter {

    /**
     * Never null: the constructor starts it empty and setmList ignores null.
     */
    private List<LocalVideo> mList;
    private Context mContext;
    private ArthorCallbacl mListener;


    public LocalVedioAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<LocalVideo>();
    }

    /**
     * A null list is ignored and the current one is kept. An empty list clears the grid.
     */
    public void setmList(List<LocalVideo> mList) {
        if (mList != null)
            this.mList = mList;
    }

    public List<LocalVideo> getList(){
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
        // The position doubles as the row id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View converView, ViewGroup viewGroup) {
        ViewHolder holder;

        // Size is set only when a view is first inflated; recycled views keep it. The cast
        // requires rl_rootview's parent to be a LinearLayout.
        if (converView == null) {
            converView = LayoutInflater.from(mContext).inflate(R.layout.vedio_local_ite, null);
            holder = new ViewHolder(converView);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.rlRootview.getLayoutParams();
            // Cell side is (screen width − 2dp) / 3. Example: a 1080px screen at density 3 gives
            // (1080 − 6) / 3 = 358px.
            int w = (DensityUtils.deviceWidthPX(mContext) - DensityUtils.dip2px(mContext, 2f)) / 3;
            linearParams.width = w;
            linearParams.height = w;
            holder.rlRootview.setLayoutParams(linearParams);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }

        LocalVideo localVideo = mList.get(i);
        // A null entry skips binding, so the recycled view keeps the previous item's content.
        if (localVideo != null) {
            if (!localVideo.isSelect()) {
                holder.ivSelect.setImageResource(R.mipmap.vedio_select_d);
            } else {
                holder.ivSelect.setImageResource(R.mipmap.vedio_select_s);
            }
            holder.tvDuration.setText(getDetailStr(localVideo));
            Glide
                    .with(mContext.getApplicationContext())
                    .load(Uri.fromFile(new File(localVideo.getPath())))
                    .apply(new RequestOptions().placeholder(R.mipmap.hold_ic))
                    .into(holder.ivBg);
        }

        return converView;
    }

    /**
     * 返回格式：hh:mm:ss
     */
    private String getDetailStr(LocalVideo article) {
        // Duration is read as whole seconds, unlike HomeAdapter's milliseconds. Example: 3725
        // gives h = 1, s = 125, f = 2, m = 5, so "01:02:05".
        long length = article.getDuration();
        StringBuffer stringBuffer = new StringBuffer();
        int temp = (int) length;
        int h = temp / 3600;
        // Each part is zero-padded to two digits. Hours of 100 or more print in full.
        stringBuffer.append(h < 10 ? "0" + h + ":" : h + ":");
        int s = temp % 3600;//秒
        int f = s / 60;//分
        stringBuffer.append(f < 10 ? "0" + f + ":" : f + ":");
        int m = s % 60;
        stringBuffer.append(m < 10 ? "0" + m : m + "");

        return stringBuffer.toString();
    }


    /**
     * Fields are filled by ButterKnife.bind from the annotated ids.
     */
    static class ViewHolder {

        @BindView(R.id.iv_bg)
        ImageView ivBg;

        @BindView(R.id.iv_select)
        ImageView ivSelect;

        @BindView(R.id.tv_duration)
        TextView tvDuration;

        @BindView(R.id.rl_rootview)
        RelativeLayout rlRootview;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Lets a caller register a handler that takes a LocalVideo.
     */
    public interface ArthorCallbacl {
        void ArthorDetail(LocalVideo video);
    }

    public void setArthorCallbacl(ArthorCallbacl listener) {
        mListener = listener;
    }
}
