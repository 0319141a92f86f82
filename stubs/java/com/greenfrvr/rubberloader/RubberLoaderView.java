// Replacement for RubberLoader (greenfrvr): a loading view of two joined dots that stretch apart and snap back.
package com.greenfrvr.rubberloader;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RubberLoaderView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mStretch;

    public RubberLoaderView(Context context) {
        this(context, null);
    }

    /**
     * No attributes of this view are read, so the colour and size are fixed, unlike the library,
     * which takes them from its XML attributes.
     */
    public RubberLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFC6767);
    }

    public void startLoading() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(-1, 1);
        mAnimator.setDuration(700);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.addUpdateListener(a -> {
            mStretch = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * 2, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float radius = Math.min(getHeight(), getWidth() / 4f) / 3f;
        float spread = (getWidth() / 2f - radius * 1.5f) * Math.abs(mStretch);
        float leftX = getWidth() / 2f - spread / 2 - (mStretch < 0 ? spread / 2 : 0);
        float rightX = getWidth() / 2f + spread / 2 + (mStretch > 0 ? spread / 2 : 0);
        float thickness = radius * (1 - 0.6f * Math.abs(mStretch));
        canvas.drawRect(leftX, cy - thickness / 2, rightX, cy + thickness / 2, mPaint);
        canvas.drawCircle(leftX, cy, radius * (mStretch < 0 ? 0.7f : 1f), mPaint);
        canvas.drawCircle(rightX, cy, radius * (mStretch > 0 ? 0.7f : 1f), mPaint);
    }
}
