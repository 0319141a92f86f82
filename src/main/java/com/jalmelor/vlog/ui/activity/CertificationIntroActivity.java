/*
 * Shows an intro screen with a back arrow that closes it and a row that opens
 * CertificationActivity. The base class drives setup: it inflates the layout id returned here,
 * then calls doAfterCreateView for the title and back handling, and setListener for the row's
 * click.
 */
package com.jalmelor.vlog.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elladex.baseframe.appbase.BaseActivity;
import com.jalmelor.vlog.R;

/**
 * 实名认证页
 *
 */
public class CertificationIntroActivity extends BaseActivity {

    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.llCer)
    LinearLayout llCer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_certification_intro;
    }

    @Override
    protected void doAfterCreateView() {
        // Pads the status bar placeholder view before the title and back handler are set; this
        // runs after the fields have been bound.
        setStatusBarView(R.id.view_status_bar);
        tvTitle.setText("实名认证");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void getData() {

    }


    @Override
    protected void setListener() {
        // Each tap starts a fresh CertificationActivity, and this screen stays on the back stack
        // beneath it.
        llCer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CertificationIntroActivity.this,CertificationActivity.class));
            }
        });
    }
}
