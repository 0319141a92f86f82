// Replacement for BGARefreshLayout (bingoogolapple): pull-down refresh and load-more around its one list child.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * This stub extends FrameLayout, so the header and footer lie over the content and a pull moves
 * them by translation; the library's BGARefreshLayout extends a vertical LinearLayout.
 */
public class BGARefreshLayout extends FrameLayout {
    private final int mTouchSlop;
    private BGARefreshLayoutDelegate mDelegate;
    private BGANormalRefreshViewHolder mHolder;
    private View mContent;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mPulling;
    private float mDownY;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGANormalRefreshViewHolder holder) {
        if (mHolder != null) {
            removeView(mHolder.mHeaderView);
            removeView(mHolder.mFooterView);
        }
        findContent();
        mHolder = holder;
        holder.mHeaderView.setVisibility(INVISIBLE);
        addView(holder.mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (holder.mFooterView != null) {
            holder.mFooterView.setVisibility(GONE);
            addView(holder.mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findContent();
    }

    private void findContent() {
        if (mContent != null || getChildCount() == 0) {
            return;
        }
        mContent = getChildAt(0);
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }
            });
        } else if (mContent instanceof AbsListView) {
            ((AbsListView) mContent).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (total > 0 && first > 0 && first + visible >= total && !view.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }
            });
        } else {
            mContent.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (y > oldY && !v.canScrollVertically(1)) {
                    beginLoadingMore();
                }
            });
        }
    }

    private void beginLoadingMore() {
        if (mDelegate == null || mHolder == null || !mHolder.mLoadingMoreEnabled || mLoadingMore || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        mHolder.mFooterView.setVisibility(VISIBLE);
        if (!mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            endLoadingMore();
        }
    }

    public void endLoadingMore() {
        mLoadingMore = false;
        if (mHolder != null && mHolder.mFooterView != null) {
            mHolder.mFooterView.setVisibility(GONE);
        }
    }

    public void beginRefreshing() {
        if (mRefreshing || mDelegate == null) {
            return;
        }
        mRefreshing = true;
        if (mHolder != null) {
            mHolder.changeToRefreshing();
            moveTo(mHolder.mHeaderView.getHeight(), true);
        }
        mDelegate.onBGARefreshLayoutBeginRefreshing(this);
    }

    public void endRefreshing() {
        mRefreshing = false;
        if (mHolder != null) {
            mHolder.changeToPull(false);
            moveTo(0, true);
        }
    }

    private int headerHeight() {
        return mHolder == null ? 0 : mHolder.mHeaderView.getHeight();
    }

    private void moveTo(float offset, boolean animate) {
        if (mContent == null || mHolder == null) {
            return;
        }
        View header = mHolder.mHeaderView;
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        if (animate) {
            mContent.animate().translationY(offset).setDuration(200).start();
            header.animate().translationY(offset - header.getHeight()).setDuration(200).start();
        } else {
            mContent.setTranslationY(offset);
            header.setTranslationY(offset - header.getHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null || mHolder == null || mRefreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - mDownY > mTouchSlop && !mContent.canScrollVertically(-1)) {
            mPulling = true;
            mDownY = ev.getY();
            return true;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && mDownY - ev.getY() > mTouchSlop && !mContent.canScrollVertically(1)) {
            // An upward drag at the end of the content loads the next page, also when it fits the screen.
            beginLoadingMore();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContent == null || mHolder == null || mRefreshing) {
            return super.onTouchEvent(ev);
        }
        float distance = (ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling || ev.getY() - mDownY > mTouchSlop) {
                    mPulling = true;
                    mHolder.changeToPull(distance >= headerHeight());
                    moveTo(Math.max(0, distance), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= headerHeight()) {
                        beginRefreshing();
                    } else {
                        moveTo(0, true);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
