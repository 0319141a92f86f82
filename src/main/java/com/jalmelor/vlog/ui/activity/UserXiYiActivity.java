/*
 * Shows a legal text in a WebView under a title bar with a back button. doAfterCreateView reads
 * the int extra "type", sets up the bar and then calls init, which picks both the page and the
 * title from that type.
 */
package com.jalmelor.vlog.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elladex.baseframe.appbase.BaseActivity;
import com.jalmelor.vlog.R;

public class UserXiYiActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Replaced by the intent value in doAfterCreateView before init reads it.
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yonghuxieyi;
    }

    @Override
    protected void doAfterCreateView() {
        // A missing extra gives 1, which selects the bundled agreement page.
        type = getIntent().getIntExtra("type", 1);
        initToolbar();
        init();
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

    }


    private void initToolbar() {
        setStatusBarView(R.id.view_status_bar);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void init() {
        // Only 1 selects the local asset; 0, 2 or any other value loads the remote privacy page
        // with its fixed Chinese title.
        if (type == 1) {
            webview.loadUrl("file:///android_asset/policy.html");
            tvTitle.setText(getString(R.string.user_xieyi));
        }else {
            webview.loadUrl("http://www.video-app.example/privacy.html");
            tvTitle.setText("隐私政策");
        }



    }
}
