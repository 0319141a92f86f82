/*
 * Plays one video on a comment screen and asks a presenter for that video's comments.
 * doAfterCreateView reads "VideoID", "VideoTime" and "VideoUrl" from the intent, then builds the
 * player in initMedia. getData loads comments with pull type 1 through VideoCommentPresenter,
 * which initPresenter must have created first. orientationUtils is shared by the player's
 * listeners and onDestroy: it starts disabled, is enabled once the video is prepared, follows the
 * lock button, and is released when the screen is destroyed.
 */
package com.jalmelor.vlog.ui.activity;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elladex.baseframe.appbase.BaseActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.CommentAdapter;
import com.jalmelor.vlog.customview.video.SampleVideo;
import com.jalmelor.vlog.customview.video.listener.SampleListener;
import com.jalmelor.vlog.customview.video.model.SwitchVideoModel;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.model.CommentListResponse;
import com.jalmelor.vlog.presenter.videocomment.VideoCommentContract;
import com.jalmelor.vlog.presenter.videocomment.VideoCommentPresenter;
import com.jalmelor.vlog.presenter.videodetail.requestbody.CommentListRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ContentData;
import com.jalmelor.vlog.utils.NetwokUtil;
import com.jalmelor.vlog.utils.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoCommentActivity extends BaseActivity implements VideoCommentContract.View, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.detail_player)
    SampleVideo detailPlayer;
    private VideoCommentPresenter videoCommentPresenter;
    private CommentAdapter mCommentAdapter;
    private List<CommentListResponse> mList;
    /**
     * Becomes true in onPrepared, once the player reports the video is ready.
     */
    private boolean isPlay = false;
    private OrientationUtils orientationUtils;
    private int videoId;
    private long time;
    private String videoTitle;
    private String videoUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_comment;
    }

    @Override
    protected void doAfterCreateView() {
        // -1 marks a missing extra. finish() only schedules the close, so the lines below still
        // run.
        videoId = getIntent().getIntExtra("VideoID", -1);
        if (videoId == -1) {
            finish();
        }
        // getIntExtra returns an int, which is widened into the long field; it is 0 when the extra
        // is absent.
        time = getIntent().getIntExtra("VideoTime", 0);
        videoUrl = getIntent().getStringExtra("VideoUrl");
        initMedia();
    }

    @Override
    protected void initPresenter() {
        videoCommentPresenter = new VideoCommentPresenter(this);
    }

    @Override
    protected void setAdapter() {
    }

    @Override
    protected void getData() {
        getContentList(1);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static release call is not tied to detailPlayer. After it, the orientation listener
        // is detached if initMedia created one.
        GSYVideoPlayer.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    private void getContentList(int pullType) {
        CommentListRequest request = new CommentListRequest();
        // The video id becomes the request's title id, and pullType is handed to the presenter
        // unchanged.
        request.setTitleId(videoId);
        videoCommentPresenter.getCommentList(request, pullType);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void setAddCommentResponse(HttpResult<Object> response) {

    }

    @Override
    public void setCommentListResponse(HttpResult<ContentData> response, int pullType) {

    }

    @Override
    public void setCommitAdepartResponse(HttpResult<Object> response) {

    }

    @Override
    public void setPresenter(VideoCommentContract.Presenter presenter) {

    }


    /**
     * 隐藏标题和返回按钮
     */
    private void resolveNormalVideoUI() {
        // The back button is hidden but still gets a listener, which goes through onBackPressed if
        // the button is shown again.
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initMedia() {
        String s;
        // A non-empty name is appended to the fixed media base URL, so "a.mp4" becomes that base
        // followed by "a.mp4". A null or empty value goes to the player unchanged.
        if (!TextUtils.isEmpty(videoUrl)) {
            s = "http://media.video-app.example/files/" + videoUrl;
        } else {
            s = videoUrl;
        }
        // The fullscreen and start buttons are hidden; playback is started from code at the end of
        // this method.
        detailPlayer.getFullscreenButton().setVisibility(View.GONE);
        detailPlayer.getStartButton().setVisibility(View.GONE);
        detailPlayer.setBottomProgressBarDrawable(getResources().getDrawable(R.drawable.progress_video));
        detailPlayer.setBottomShowProgressBarDrawable(getResources().getDrawable(R.drawable.progress_video),
                getResources().getDrawable(R.drawable.video_seek_thumb));
        // The catch builds the same one-entry list and calls setUp again. One failure is retried
        // once, and a second one propagates out of initMedia.
        try {
            SwitchVideoModel switchVideoModel = new SwitchVideoModel("", s);
            List<SwitchVideoModel> list = new ArrayList<>();
            list.add(switchVideoModel);
            detailPlayer.setUp(list, true, videoTitle);
        } catch (Exception e) {
            SwitchVideoModel switchVideoModel = new SwitchVideoModel("", s);
            List<SwitchVideoModel> list = new ArrayList<>();
            list.add(switchVideoModel);
            detailPlayer.setUp(list, true, videoTitle);
        }

        resolveNormalVideoUI();
        // Created after setUp and kept disabled, so rotation cannot act before the video is
        // prepared.
        orientationUtils = new OrientationUtils(this, detailPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        detailPlayer.setIsTouchWiget(true);
        //关闭自动旋转
        detailPlayer.setRotateViewAuto(false);
        detailPlayer.setLockLand(false);
        detailPlayer.setShowFullAnimation(false);
        detailPlayer.setNeedLockFull(true);
        detailPlayer.setSeekRatio(1);
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates through orientationUtils first, then opens the fullscreen window.
                orientationUtils.resolveByClick();
                detailPlayer.startWindowFullscreen(VideoCommentActivity.this, true, true);
            }
        });
        detailPlayer.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                orientationUtils.setEnable(true);
                isPlay = true;
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // When playback completes, a start-button tap is simulated in code.
                detailPlayer.getStartButton().performClick();
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    // On leaving fullscreen, orientationUtils is asked to go back through
                    // backToProtVideo; it is null-checked as in the lock listener.
                    orientationUtils.backToProtVideo();
                }
            }
        });
        detailPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    // Locking the player disables rotation and unlocking enables it; a lock of
                    // true gives setEnable(false).
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        //读取自动播放设置，ll 默认不开启，wf 默认开启
        boolean isLL = SharePreferencesUtil.getBoolean(this, "ll_xml_name", "ll_xml_key", false);
        // The "ll" setting defaults to false and starts playback directly when not on wifi.
        if (isLL && NetwokUtil.getNetWorkState(this) != 1) {
            // For example, with ll saved as true and a network state of 2, startPlayLogic is
            // called directly.
            detailPlayer.startPlayLogic();
        }
        // wf has the opposite default from ll, so with nothing saved and a network state of 1 the
        // start button is tapped.
        boolean iswf = SharePreferencesUtil.getBoolean(this, "wf_xml_name", "wf_xml_key", true);
        // Independently of the "ll" check, a state of 1 from NetwokUtil together with the "wf"
        // setting (default true) taps the start button. Only one of the two paths can fire.
        if (NetwokUtil.getNetWorkState(this) == 1 && iswf) {
            // performClick goes through the same start-button handler as a user tap, unlike the
            // direct startPlayLogic call above.
            detailPlayer.getStartButton().performClick();
        }
    }
}
