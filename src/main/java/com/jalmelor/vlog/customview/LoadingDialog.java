/*
 * Shows a modal loading indicator. The constructor stores an optional tip, and onCreate inflates
 * the layout, applies the tip and starts the rubber loader animation.
 */
package com.jalmelor.vlog.customview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.greenfrvr.rubberloader.RubberLoaderView;
import com.jalmelor.vlog.R;

public class LoadingDialog extends BaseDialog {
    private RubberLoaderView rubberLoader;
    private TextView tvTips;
    private RelativeLayout layoutDialog;
    private String tips;

    public LoadingDialog(Context context, String tips) {
        super(context);
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_tip);
        initView();
    }

    private void initView() {
        tvTips = findViewById(R.id.title);
        rubberLoader = findViewById(R.id.loader2);

        // A null or empty tip keeps the layout's own title text.
        if (!TextUtils.isEmpty(tips)) {
            tvTips.setText(tips);
        }
        rubberLoader.startLoading();
    }

    /**
     * The tip is read only in initView, so calling this after the dialog is first created does not
     * change the shown text.
     */
    public void setTips(String tips) {
        this.tips = tips;
    }
}
