/*
 * Shows a loading dialog with a circular progress bar and an optional tip; while it is open, the
 * caller pushes progress values through setProgess.
 */
package com.jalmelor.vlog.customview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmelor.vlog.R;

public class LoadingProgressDialog extends BaseDialog {
    private KbWithWordsCircleProgressBar rubberLoader;
    private TextView tvTips;
    private RelativeLayout layoutDialog;
    private String tips;

    public LoadingProgressDialog(Context context, String tips) {
        super(context);
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_progress);
        initView();
    }

    private void initView() {
        tvTips = findViewById(R.id.title);
        rubberLoader = findViewById(R.id.circle_progress);

        // A null or empty tip keeps the layout's own title text.
        if (!TextUtils.isEmpty(tips)) {
            tvTips.setText(tips);
        }
    }

    /**
     * The tip is read only when the view is created, so set it before the first show.
     */
    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * The bar is looked up in onCreate, so this must be called only after the dialog has been
     * shown; before that the field is null.
     */
    public void setProgess(int progess) {
        rubberLoader.setProgress(progess);
    }
}
