/*
 * Shows the current user's nickname, avatar and a badge on a service page and sends row clicks to
 * other screens. initPresenter reads the user data once, and setListener wires the back button and
 * the rows by id.
 */
package com.jalmelor.vlog.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elladex.baseframe.appbase.BaseActivity;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;

public class CreaterSerivceActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_avatar)
    SimpleDraweeView ivAvatar;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.im_rz)
    ImageView imRz;

    @Override
    public int getLayoutId() {
        return R.layout.activity_creater_serivce;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        tvTitle.setText("创作者服务");
    }

    @Override
    protected void initPresenter() {

        // If there is no current user, all three views keep their defaults from the layout.
        if (AppApplication.getInstance().getCurrentUser() != null) {
            tvName.setText(AppApplication.getInstance().getCurrentUser().getNickName());
            // An empty avatar value skips the load. Otherwise the value is appended to a fixed
            // base address and parsed into a Uri, which the drawee view then fetches.
            if (!TextUtils.isEmpty(AppApplication.getInstance().getCurrentUser().getAvatar())) {
                ivAvatar.setImageURI(Uri.parse("http://app.example/files/" + AppApplication.getInstance().getCurrentUser().getAvatar()));
            }
            // Only an isPlan of exactly 2 shows the im_rz badge; any other value, including 0,
            // hides it.
            if (AppApplication.getInstance().getCurrentUser().getIsPlan() ==2) {
                imRz.setVisibility(View.VISIBLE);
            } else {
                imRz.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // These rows are looked up with findViewById rather than bound fields, and a click opens
        // another activity through toActivity.
        findViewById(R.id.llOne).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toActivity(CertificationIntroActivity.class);
            }
        });
        findViewById(R.id.llTwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        findViewById(R.id.llThree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toActivity(EnterPlayActivity.class);
            }
        });
        findViewById(R.id.llFour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toActivity(WalletActivity.class);
            }
        });

    }
}
