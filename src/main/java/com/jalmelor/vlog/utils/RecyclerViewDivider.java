/*
 * Draws a coloured horizontal strip below every list row. getItemOffsets reserves a gap of the
 * given height under each item, and onDraw paints a rectangle into that gap.
 */
package com.jalmelor.vlog.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given thickness and colour under each row of a list.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    /**
     * The colour is set once in the constructor, and this paint is reused for every row on every
     * frame.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;

    public RecyclerViewDivider(Context context, int orientation, int height, int color) {
        this.height = height;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so rows get no extra space on the other sides, and the
        // last row also gets a strip under it.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children that are currently attached are drawn, which are the visible rows.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Spans the parent's width minus its horizontal padding, from the child's bottom edge
            // down by height pixels, filling exactly the gap reserved above.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
        }
    }
}
