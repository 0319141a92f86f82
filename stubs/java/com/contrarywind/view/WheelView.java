// Replacement for Android-PickerView WheelView (contrarywind): a vertical scrolling picker that snaps to one adapter item.
package com.contrarywind.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private float mItemHeight;
    private int mTextColorCenter = 0xFF2A2A2A;
    private int mTextColorOut = 0xFFA8A8A8;
    private int mDividerColor = 0xFFD5D5D5;
    private int mGravity = Gravity.CENTER;
    private boolean mCyclic = true;
    private float mOffset;
    private int mSelected;
    private float mLastY;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    /**
     * No XML attributes are read here, unlike the library, which takes gravity, text colours, text
     * size and divider colour from its wheelview_ attributes; in this stub they change only
     * through the setters.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = 36 * context.getResources().getDisplayMetrics().density;
        setTextSize(16);
    }

    public void setTextSize(float size) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setTextColorCenter(int color) {
        mTextColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        mTextColorOut = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        invalidate();
    }

    public void setItemHeight(float height) {
        mItemHeight = height;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        setCurrentItem(0);
    }

    public void setCurrentItem(int index) {
        mSelected = index;
        mOffset = index * mItemHeight;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float centerY = getHeight() / 2f;
        float top = centerY - mItemHeight / 2, bottom = centerY + mItemHeight / 2;
        mPaint.setColor(mDividerColor);
        canvas.drawLine(0, top, getWidth(), top, mPaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, mPaint);
        if (count == 0) {
            return;
        }
        int first = (int) Math.floor(mOffset / mItemHeight) - VISIBLE_ITEMS / 2 - 1;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            int index = mCyclic ? ((i % count) + count) % count : i;
            if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * mItemHeight - mOffset;
            // Items are drawn with String.valueOf, unlike the library, which shows the picker text
            // of items that implement IPickerViewData.
            String text = String.valueOf(mAdapter.getItem(index));
            mPaint.setColor(y > top && y < bottom ? mTextColorCenter : mTextColorOut);
            float textWidth = mPaint.measureText(text);
            int horizontal = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            float x = horizontal == Gravity.LEFT ? getPaddingLeft()
                    : horizontal == Gravity.RIGHT ? getWidth() - getPaddingRight() - textWidth
                    : (getWidth() - textWidth) / 2;
            canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += mLastY - event.getY();
                mLastY = event.getY();
                clampOffset();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float fling = -mVelocityTracker.getYVelocity() * 0.25f;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                settle(mOffset + fling);
                break;
            default:
                break;
        }
        return true;
    }

    private void clampOffset() {
        if (!mCyclic) {
            mOffset = Math.max(0, Math.min(mOffset, (count() - 1) * mItemHeight));
        }
    }

    private void settle(float target) {
        float end = Math.round(target / mItemHeight) * mItemHeight;
        if (!mCyclic) {
            end = Math.max(0, Math.min(end, (count() - 1) * mItemHeight));
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, end);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(a -> {
            mOffset = (float) a.getAnimatedValue();
            invalidate();
        });
        final float finalEnd = end;
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) {
                    return;
                }
                int count = count();
                int index = ((Math.round(finalEnd / mItemHeight) % count) + count) % count;
                mOffset = finalEnd;
                if (index != mSelected) {
                    mSelected = index;
                    if (mListener != null) {
                        mListener.onItemSelected(index);
                    }
                }
            }
        });
        mAnimator.start();
    }
}
