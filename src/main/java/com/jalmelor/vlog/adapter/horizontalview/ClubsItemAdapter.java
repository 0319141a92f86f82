/*
 * Supplies avatar-and-name tiles to CenterLockHorizontalScrollview, which calls getCount and then
 * getView for each position. Nothing is recycled: each getView inflates a fresh tile, so data
 * changes show only when setAdapter runs again.
 */
package com.jalmelor.vlog.adapter.horizontalview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.AttentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Followed users as avatar-and-name tiles for CenterLockHorizontalScrollview.
 */
public class ClubsItemAdapter {
    private Context mContext;
    private List<AttentEntity> mClubsItemModelList = new ArrayList<>();

    public ClubsItemAdapter(Context context) {
        mContext = context;
    }

    public void setmClubsItemModelList(List<AttentEntity> list) {
        // Takes the list by reference and redraws nothing itself.
        mClubsItemModelList = list;
    }

    public int getCount() {
        return mClubsItemModelList.size();
    }

    public View getView(int position, ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached; the caller adds the
        // view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_clubs, parent, false);
        AttentEntity item = mClubsItemModelList.get(position);
        SimpleDraweeView avatar = view.findViewById(R.id.img_author);
        // An empty avatar name leaves the image URI null.
        avatar.setImageURI(TextUtils.isEmpty(item.getAvatar()) ? null : Uri.parse("http://media.example/files/" + item.getAvatar()));
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getNickName());
        return view;
    }
}
