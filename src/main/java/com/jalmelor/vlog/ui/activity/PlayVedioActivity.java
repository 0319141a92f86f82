/*
 * Plays the path or URL passed as the "url" extra in a SampleVideo player whose back button closes
 * the screen. Playback pauses and resumes with the activity, and the players are released on
 * destroy.
 */
package com.jalmelor.vlog.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.video.SampleVideo;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;

public class PlayVedioActivity extends com.elladex.baseframe.appbase.BaseActivity {

    @BindView(R.id.rl_screen)
    FrameLayout rlScreen;
    @BindView(R.id.detail_player)
    SampleVideo detailPlayer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_vedio;
    }

    @Override
    protected void doAfterCreateView() {
        String url = getIntent().getStringExtra("url");
        // The title is the last path segment, e.g. "clip.mp4" for ".../video/clip.mp4", or empty
        // when no url was passed.
        detailPlayer.setUp(url, false, url == null ? "" : new File(url).getName());
        detailPlayer.getBackButton().setVisibility(View.VISIBLE);
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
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
    protected void setListener() {

    }

    @Override
    protected void getData() {
        // Playback starts only here, after setUp has given the player its source.
        detailPlayer.startPlayLogic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailPlayer.onVideoResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        detailPlayer.onVideoPause();
    }

    @Override
    public void onDestroy() {
        // Releases every player the library holds, not only detailPlayer.
        GSYVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }
}
