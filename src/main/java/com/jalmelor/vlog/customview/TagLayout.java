/*
 * Lays out topic tags in one horizontal row, each as a red "#tag" TextView. addTags replaces the
 * current tags and ids and rebuilds all child views. A tap on a tag hands its name and matching id
 * to the OnTagClick listener.
 */
package com.jalmelor.vlog.customview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmelor.vlog.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 话题标签控件
 */

public class TagLayout extends LinearLayout {

    private List<String> tags;
    private List<String> tagIds;

    public TagLayout(Context context) {
        super(context);
        init();
    }

    public TagLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        tags = new ArrayList<>();
        tagIds = new ArrayList<>();
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * tagss must be non-null; a null tagids gives every tag an empty id.
     */
    public void addTags(String[] tagss, String[] tagids) {
        tags.clear();
        tagIds.clear();
        for (String tag : tagss) {
            tags.add(tag);
        }
        if (null != tagids) {
            for (String tagid : tagids) {
                tagIds.add(tagid);
            }
        }
        // Old views are removed so that repeated calls do not stack tags.
        removeAllViews();
        stutepView();
    }

    private void stutepView() {
        for (int i = 0; i < tags.size(); i++) {
            // When ids are given they are matched by index, so tagids needs at least as many
            // entries as tagss or get(i) throws.
            if (tagIds.isEmpty()) {
                TextView tv = createView(tags.get(i), "");
                // Empty tags produce no view but keep their index; for example, tags {"a","","b"}
                // with ids {"1","2","3"} add "#a" with id 1 and "#b" with id 3.
                if (null != tv)
                    addView(tv);
            } else {
                TextView tv = createView(tags.get(i), tagIds.get(i));
                if (null != tv)
                    addView(tv);
            }
        }
    }

    private TextView createView(String tag, String id) {
        TextView tagView = null;
        // A null or empty tag returns null, which the caller skips.
        if (!TextUtils.isEmpty(tag)) {
            tagView = new TextView(getContext());
            tagView.setGravity(Gravity.CENTER);
            tagView.setTextColor(Color.parseColor("#fc6767"));
            // A right padding of 5 dp, converted to pixels, spaces adjacent tags.
            tagView.setPadding(0, 0, UiUtils.dip2px(getContext(), 5), 0);
            tagView.setTextSize(UiUtils.dip2px(getContext(), 5));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so it may be set after addTags.
                    if (onTagClick != null)
                        onTagClick.onTag(tag, id);
                }
            });
            tagView.setText("#" + tag);
        }
        return tagView;
    }

    public interface OnTagClick {
        void onTag(String tagName, String tagId);
    }

    private OnTagClick onTagClick;

    public void setOnTagClick(OnTagClick onTagClick) {
        this.onTagClick = onTagClick;
    }
}
