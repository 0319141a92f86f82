// Replacement for BGARefreshLayout (bingoogolapple): the plain refresh header and load-more footer views.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BGANormalRefreshViewHolder {
    final boolean mLoadingMoreEnabled;
    final LinearLayout mHeaderView;
    final LinearLayout mFooterView;
    private final TextView mHeaderText;
    private final ProgressBar mHeaderProgress;

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mLoadingMoreEnabled = isLoadingMoreEnabled;
        mHeaderView = row(context);
        mHeaderProgress = (ProgressBar) mHeaderView.getChildAt(0);
        mHeaderText = (TextView) mHeaderView.getChildAt(1);
        mFooterView = isLoadingMoreEnabled ? row(context) : null;
        if (mFooterView != null) {
            ((TextView) mFooterView.getChildAt(1)).setText("正在加载...");
        }
        changeToPull(false);
    }

    private static LinearLayout row(Context context) {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(pad, pad, pad, pad);
        row.setBackgroundColor(Color.WHITE);
        ProgressBar progress = new ProgressBar(context);
        row.addView(progress, new LinearLayout.LayoutParams(pad * 2, pad * 2));
        TextView text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setPadding(pad, 0, 0, 0);
        row.addView(text);
        return row;
    }

    /**
     * BGARefreshLayout's holder has separate changeToPull and changeToReleaseRefresh methods; here
     * one method covers both and picks the text by the flag.
     */
    void changeToPull(boolean releaseToRefresh) {
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText.setText(releaseToRefresh ? "释放更新" : "下拉刷新");
    }

    void changeToRefreshing() {
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderText.setText("正在刷新...");
    }
}
