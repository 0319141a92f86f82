/*
 * Builds every tile up front, not on demand. setAdapter clears the view, asks the adapter for each
 * position's tile and puts all tiles in one LinearLayout, horizontal by default, as the single
 * child.
 */
package com.jalmelor.vlog.adapter.horizontalview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal strip that lays out every tile of a ClubsItemAdapter in one row.
 */
public class CenterLockHorizontalScrollview extends HorizontalScrollView {

    public CenterLockHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Context context, ClubsItemAdapter adapter) {
        // HorizontalScrollView takes one direct child, so the old row goes before the new one is
        // added.
        removeAllViews();
        LinearLayout container = new LinearLayout(context);
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, container));
        }
        addView(container);
    }
}
