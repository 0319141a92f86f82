/*
 * Shows one video's detail screen. It first resolves a video id from either a view-intent URI or
 * intent extras, then asks VideoPresenter for the detail; when setVideoDetail receives it, the
 * header views are filled and the player is configured. Like, follow, comment and report actions
 * build request objects and send them to the presenter, or straight to ApiBase for reports, while
 * sharing goes through ShareHelper. The matching presenter callbacks update the views and the
 * state fields currentCareState and currentFollow. Comments live in a bottom dialog built on
 * demand, whose list is paged through getContentList with pull type 1 for a fresh first page and 2
 * for appending. Several handlers read detail, which stays null until the detail request returns
 * result code 101.
 */
package com.jalmelor.vlog.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elladex.baseframe.utils.APPUtils;
import com.elladex.baseframe.utils.FkLog;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.CommentAdapter;
import com.jalmelor.vlog.adapter.RelateVideoAdapter;
import com.jalmelor.vlog.adapter.section.RelateVideoSection;
import com.jalmelor.vlog.customview.CustomDialog;
import com.jalmelor.vlog.customview.video.SampleVideo;
import com.jalmelor.vlog.customview.video.listener.SampleListener;
import com.jalmelor.vlog.customview.video.model.SwitchVideoModel;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.CommentListResponse;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;
import com.jalmelor.vlog.presenter.home.requestbody.JubaoRequest;
import com.jalmelor.vlog.presenter.videodetail.VideoContract;
import com.jalmelor.vlog.presenter.videodetail.VideoPresenter;
import com.jalmelor.vlog.presenter.videodetail.requestbody.AddContentRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ArticleRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.CommentListRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ContentData;
import com.jalmelor.vlog.utils.CommonUtils;
import com.jalmelor.vlog.utils.NetwokUtil;
import com.jalmelor.vlog.utils.ShareHelper;
import com.jalmelor.vlog.utils.SharePreferencesUtil;
import com.jalmelor.vlog.utils.TimeUtils;
import com.jalmelor.vlog.utils.ttads.TTAdManagerHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.curzbin.library.BottomDialog;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Serves as the VideoContract view for VideoPresenter and as the refresh delegate of the comment
 * dialog's BGARefreshLayout, so presenter results and pull or load-more events both arrive here.
 */
public class VideoDetailNewActivity extends com.elladex.baseframe.appbase.BaseActivity implements VideoContract.View, BGARefreshLayout.BGARefreshLayoutDelegate {


    /**
     * Player view; initMedia configures it only after the detail arrives, but onResume, onPause
     * and onDestroy call it regardless.
     */
    @BindView(R.id.detail_player)
    SampleVideo detailPlayer;
    @BindView(R.id.back_1)
    ImageView back1;

    private OrientationUtils orientationUtils;
    /**
     * Set to true when the player reports onPrepared.
     */
    private boolean isPlay;
    private boolean isPause;
    /**
     * Detail of the shown video; null until setVideoDetail gets a 101 result.
     */
    private ArticleListResponse detail;
    private VideoPresenter videoPresenter;
    @BindView(R.id.tv_artitle_title)
    TextView tvArtitleTitle;
    @BindView(R.id.tv_view_nums)
    TextView tvViewNums;
    @BindView(R.id.tv_catalogy_name)
    TextView tvCatalogyName;
    @BindView(R.id.iv_avatar)
    SimpleDraweeView ivAvatar;
    @BindView(R.id.iv_re_play)
    ImageView ivRePlay;
    @BindView(R.id.img_bg)
    SimpleDraweeView imBg;
    @BindView(R.id.rl_screen)
    FrameLayout rlScreen;

    /**
     * Id of the shown video, 0 when none could be read; getVideoDetail sends nothing for 0, and
     * comment requests use it as the title id.
     */
    private int videoId;
    @BindView(R.id.ctl_root)
    RelativeLayout ctlRoot;
    @BindView(R.id.tv_care_nums)
    TextView tvCareNums;
    @BindView(R.id.care_im)
    ImageView careIm;
    @BindView(R.id.tv_content_nums)
    TextView tvContentNums;
    @BindView(R.id.tv_share_nums)
    TextView tvShareNums;
    /**
     * Drives which request doZan sends: 2 sends type 2, anything else type 1. initData sets it
     * from detail.getIsCare() and setCareArtitleState flips it.
     */
    private int currentCareState = 1;// 1 未点击  2已点击
    @BindView(R.id.btn_follow)
    Button mBtnFollow;
    @BindView(R.id.fl_follow)
    FrameLayout frameLayoutBtn;
    @BindView(R.id.mp_load)
    MaterialProgressBar mProgressBar;
    /**
     * Values accepted by changeState; PEDDING only shows the spinner and disables the button,
     * leaving currentFollow as it was.
     */
    public static final int PEDDING = -1;
    public static final int UNFOLLOWED = 0;
    public static final int FOLLOWED = 1;
    /**
     * Follow state that the next tap on the follow button acts on; changeState keeps it in step
     * for UNFOLLOWED and FOLLOWED.
     */
    private int currentFollow = 0;
    @BindView(R.id.im_share_ic)
    ImageView shareIm;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    private CommentAdapter mCommentAdapter;
    private List<CommentListResponse> mList;
    private BottomDialog mBottomDialog;
    private CustomDialog clearCacheDialog;
    private ShareHelper mShareHelper;
    private List<RelateVideoSection> datas = new ArrayList<>();
    private RelateVideoAdapter adapter;
    private View headView;
    private View footView;


    /**
     * Comment dialog; commentView replaces it with a new dialog on every call.
     */
    private AlertDialog mDialog;
    /**
     * These dialog views are assigned only in commentView; the comment callbacks use them without
     * a null check, so they rely on the dialog having been opened first.
     */
    BGARefreshLayout mRefreshComment;
    ListView commentLv;
    RelativeLayout rlNoData;
    private EditText etComment;
    private ImageView iconClose;

    /**
     * Created in doAfterCreateView; only loadAds uses it.
     */
    private TTAdNative mTTAdNative;
    /**
     * Comment rows currently shown; the first page replaces it and later pages append to it.
     */
    private List<CommentListResponse> commentLists = new ArrayList<>();
    /**
     * Filled by the loadAds callback; updateDepart takes its first ad.
     */
    private List<TTFeedAd> adsList;
    private TextView tvNum;
    private TextView tvSend;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    /**
     * Read from the "type" extra; 1 makes initPresenter click the comment icon straight away.
     */
    private int sourceType = 0;
    private String replyPrefix;
    /**
     * Comment row last tapped; its id becomes the parent id of a reply.
     */
    private CommentListResponse mCommentListResponse;


    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detailnew;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Resolves videoId. A VIEW intent reads the "aId" query parameter, and parseInt throws
     * NumberFormatException both for non-numeric text and for a missing parameter (null), so
     * either case gives 0. For example ?aId=42 gives 42 and ?aId=x gives 0. Any other intent reads
     * the "videoId" and "type" extras. The method also creates the comment adapter, the share
     * helper and the ad native instance.
     */
    @Override
    protected void doAfterCreateView() {
        Intent mgetvalue = getIntent();
        String maction = mgetvalue.getAction();
        if (Intent.ACTION_VIEW.equals(maction )) {
            Uri uri = mgetvalue.getData();
            if (uri != null) {
                try {
                    videoId = Integer.parseInt(uri.getQueryParameter("aId"));
                } catch (NumberFormatException e) {
                    videoId = 0;
                }
            }
        } else {
            // sourceType comes only from extras, so a VIEW intent never opens the comments by
            // itself.
            videoId = getIntent().getIntExtra("videoId", 0);
            sourceType = getIntent().getIntExtra("type", 0);

        }
        mCommentAdapter = new CommentAdapter(VideoDetailNewActivity.this);
        mList = new ArrayList<>();
        mShareHelper = new ShareHelper(VideoDetailNewActivity.this);

        /**广告**/
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);


    }

    /**
     * Creates the presenter before anything calls it, then requests the detail. With sourceType 1
     * it clicks the comment icon, so the login check in comment() still applies, and the dialog
     * opens without waiting for the detail.
     */
    @Override
    protected void initPresenter() {
        videoPresenter = new VideoPresenter(this);
        getVideoDetail();
        if (sourceType == 1) {
            ivComment.performClick();
        }
    }

    /**
     * Sends nothing when videoId is 0. The user id is added only when someone is logged in, so a
     * guest still requests the detail.
     */
    private void getVideoDetail() {
        if (videoId != 0) {
            ArticleRequest request = new ArticleRequest();
            request.setArticleId(videoId);
            if (AppApplication.getInstance().getCurrentUser() != null) {
                request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
            }
            videoPresenter.getVideoDetail(request);

        }
    }


    /**
     * Toggles following the video's author. Without a login it opens LoginActivity. It returns
     * early while detail is null and refuses to follow the user's own video with a toast.
     * Otherwise it sends type 2 when currently FOLLOWED and type 1 when not; setFollowState leaves
     * the views alone, so the visible change comes from the delayed runnable.
     */
    @OnClick(R.id.btn_follow)
    void followState() {
        if (!AppApplication.getInstance().isLogin()) {
            toActivity(LoginActivity.class);
        } else {
            if (detail == null) {
                return;
            }
            if (detail.getUserId() == AppApplication.getInstance().getCurrentUser().getId()) {
                APPUtils.showToast(VideoDetailNewActivity.this, getString(R.string.not_attent_self));
            } else {
                AttentUserRequest request = new AttentUserRequest();
                request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
                request.setAttentedUserId(detail.getUserId());
                if (currentFollow == FOLLOWED) {
                    //关注变成取关
                    changeState(PEDDING);
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            changeState(UNFOLLOWED);
                        }
                    };
                    // After 350 ms the runnable ends the PEDDING spinner and shows the opposite
                    // state. changeState also records currentFollow, so the next tap sends the
                    // opposite type.
                    mBtnFollow.postDelayed(runnable, 350);
                    request.setType(2);
                    videoPresenter.changeFollow(request);

                } else {
                    //取关变成关注
                    changeState(PEDDING);
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            changeState(FOLLOWED);
                        }
                    };
                    mBtnFollow.postDelayed(runnable, 350);
                    request.setType(1);
                    videoPresenter.changeFollow(request);
                }
            }
        }
    }

    /**
     * Tapping im_share_ic opens the report confirmation through isJubao; sharing is bound to
     * share_iv in shareTo.
     */
    @OnClick(R.id.im_share_ic)
    void shareView() {
        isJubao();
    }

    /**
     * Likes or unlikes the video. The icon, the count and currentCareState change only in
     * setCareArtitleState after a 101 result, so a request with any other result code leaves them
     * as they were.
     */
    @OnClick(R.id.care_im)
    void doZan() {
        if (AppApplication.getInstance().getCurrentUser() == null) {
            toActivity(LoginActivity.class);
        } else {
            ArticleRequest request = new ArticleRequest();
            if (AppApplication.getInstance().getCurrentUser() != null) {
                request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
            }
            if (detail == null) {
                return;
            }
            request.setArticleId(detail.getId());
            if (currentCareState == 2) {
                request.setType(2);
            } else {
                request.setType(1);
            }
            videoPresenter.careArtitle(request);
        }
    }

    @OnClick(R.id.iv_comment)
    void comment() {
        if (!AppApplication.getInstance().isLogin()) {
            toActivity(LoginActivity.class);
        } else {
            commentView();
        }
    }

    /**
     * Requests comments for videoId, setting only the title id. The same pullType comes back in
     * setCommentListResponse, which uses it to decide between replacing (1) and appending (2).
     */
    private void getContentList(int pullType) {
        CommentListRequest request = new CommentListRequest();
        request.setTitleId(videoId);
        videoPresenter.getCommentList(request, pullType);

    }

    /**
     * Hides the rl_bg cover, shows the player and presses its start button.
     */
    @OnClick(R.id.iv_re_play)
    void rePlay() {
        rlBg.setVisibility(View.GONE);
        detailPlayer.setVisibility(View.VISIBLE);
        detailPlayer.getStartButton().performClick();

    }

    /**
     * Forwards to the player's back button, whose listener resolveNormalVideoUI sets to
     * onBackPressed once initMedia has run.
     */
    @OnClick(R.id.back_1)
    void rePlayFinish() {
        detailPlayer.getBackButton().performClick();
    }

    /**
     * Passes detail as it stands, which is null before the detail arrives.
     */
    @OnClick(R.id.share_iv)
    void shareTo() {
        mShareHelper.showShareDialog(detail);
    }

    /**
     * Builds the report confirmation once and reuses it on later taps. Confirming sends jbType 0
     * for this video through addJubao, and addJubao dismisses the dialog on a 101 result if it is
     * still showing.
     */
    private void isJubao() {
        if (clearCacheDialog == null) {
            clearCacheDialog = new CustomDialog(VideoDetailNewActivity.this, "", "是否举报此视频?", 0, true);
            clearCacheDialog.setOnCommonDialogClickListener(new CustomDialog.OnCommonDialogClickListener() {
                @Override
                public void onCancelClick() {
                }

                @Override
                public void onConfirmClick() {
                    addJubao(0, detail.getId());
                }
            });
        }

        if (!clearCacheDialog.isShowing()) {
            clearCacheDialog.show();
        }
    }

    /**
     * Sends the report directly through ApiBase rather than the presenter, subscribing on the io
     * scheduler and observing on the main thread. The user id is left unset for a guest. Only
     * result code 101 dismisses the dialog and shows the success toast; other codes show nothing,
     * and onError shows the failure toast.
     */
    private void addJubao(int type, int artltleId) {
        JubaoRequest request = new JubaoRequest();
        if (AppApplication.getInstance().getCurrentUser() != null) {
            request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
        }
        request.setJbType(type);
        request.setArtitleId(artltleId);

        ApiBase.getInstance().getUserApi().addJubao(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Object> result) {
                if (101 == result.getResultCode()) {
                    if (clearCacheDialog != null && clearCacheDialog.isShowing()) {
                        clearCacheDialog.dismiss();
                    }
                    APPUtils.showToast(VideoDetailNewActivity.this, "提交成功，我们会尽快核实");
                }
            }

            @Override
            public void onError(Throwable e) {
                APPUtils.showToast(VideoDetailNewActivity.this, "提交失败，请稍后重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Opens the comment sheet and then loads the first page. show() runs before setContentView
     * because an AlertDialog installs its own content when first shown, which would otherwise
     * replace the inflated comment_dialog layout. Every call rebinds the dialog view fields, so
     * later callbacks write into the newest dialog.
     */
    private void commentView() {
        mDialog = new AlertDialog.Builder(this).create();
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

        View dialogView = LayoutInflater.from(this).inflate(R.layout.comment_dialog, null);
        mRefreshComment = dialogView.findViewById(R.id.rl_modulename_comment);
        commentLv = dialogView.findViewById(R.id.comment_lv);
        tvNum = dialogView.findViewById(R.id.tv_num);
        tvSend = dialogView.findViewById(R.id.tv_send);
        etComment = dialogView.findViewById(R.id.et_comment);
        iconClose = dialogView.findViewById(R.id.im_close);
        rlNoData = dialogView.findViewById(R.id.rl_no_data);
        mRefreshComment.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        mRefreshComment.setDelegate(this);
        Window window = mDialog.getWindow();
        window.setContentView(dialogView);
        // Clearing the decor padding, together with MATCH_PARENT width, lets the sheet span the
        // whole screen width above the transparent background.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 允许弹窗中的输入框获取焦点并弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimationStyle);
        // Its result fills this dialog's list through setCommentListResponse.
        getContentList(1);
        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        // Empty or whitespace-only input shows the prompt toast. When a reply prefix is set, input
        // equal to just the prefix is refused, input containing it becomes a reply, and input
        // without it becomes a plain comment.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    APPUtils.showToast(VideoDetailNewActivity.this, getString(R.string.input_content));
                } else {
                    AddContentRequest request = new AddContentRequest();
                    request.setTitleId(videoId);
                    // The dialog is only opened through comment(), which checks for a login first.
                    request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
                    if (!TextUtils.isEmpty(replyPrefix)) {
                        if (content.contains(replyPrefix)) {
                            if (replyPrefix.equals(content)) {
                                APPUtils.showToast(VideoDetailNewActivity.this, getString(R.string.input_content));
                                return;
                            }
                            // Reply mode: "@Tom:hello" sends only what follows the prefix, "hello",
                            // with the tapped comment's id as parent.
                            request.setContent(content.substring(content.indexOf(replyPrefix) + replyPrefix.length()));
                            request.setParentId(mCommentListResponse.getId());
                        } else {
                            request.setContent(content);
                        }
                    } else {
                        request.setContent(content);

                    }

                    videoPresenter.addComment(request);
                }
            }
        });
        // Tapping a row turns on reply mode: it stores the row, writes "@nickname:" into the input
        // and moves the cursor to the end.
        commentLv.setOnItemClickListener((adapterView, view, i, l) -> {
            mCommentListResponse = (CommentListResponse) mCommentAdapter.getItem(i);
            if (mCommentListResponse != null) {
                replyPrefix = "@" + mCommentListResponse.getNickName() + ":";
                etComment.setText(replyPrefix);
                etComment.setSelection(etComment.getText().length());
            }
        });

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

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void setPresenter(VideoContract.Presenter presenter) {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    /**
     * Only a 101 result stores detail and runs initData and initMedia; any other result leaves
     * detail null and the player unset.
     */
    @Override
    public void setVideoDetail(HttpResult<ArticleListResponse> videoDetail) {
        if (101 == videoDetail.getResultCode()) {
            detail = videoDetail.getData();
            initData();
            initMedia();
        }
    }

    @Override
    public void setVideoDataList(HttpResultList<ArticleListResponse> attentUserList, int pullType, boolean isSecond) {

    }

    /**
     * Flips the like icon and currentCareState and changes the shown count by one, read back from
     * tvCareNums. zanNum - 1 + "" evaluates left to right, so "12" becomes "11" on unlike and "13"
     * on like; the detail is not fetched again.
     */
    @Override
    public void setCareArtitleState(HttpResult<Object> careArtitleState) {
        if (101 == careArtitleState.getResultCode()) {
            if (currentCareState == 2) {
                careIm.setImageResource(R.mipmap.zan_w);
                currentCareState = 1;
                int zanNum = Integer.parseInt(tvCareNums.getText().toString());
                tvCareNums.setText(zanNum - 1 + "");
                APPUtils.showToast(VideoDetailNewActivity.this, getString(R.string.cancel_care));

            } else {
                careIm.setImageResource(R.mipmap.zan_r);
                currentCareState = 2;
                int zanNum = Integer.parseInt(tvCareNums.getText().toString());
                tvCareNums.setText(zanNum + 1 + "");
                APPUtils.showToast(VideoDetailNewActivity.this, getString(R.string.care_success));
            }
        }
    }

    @Override
    public void setFollowState(HttpResult<Object> result) {


    }

    /**
     * On a 101 result it clears the input, hides the keyboard and reloads page 1 instead of
     * inserting the comment locally.
     */
    @Override
    public void setAddCommentResponse(HttpResult<Object> result) {
        if (101 == result.getResultCode()) {
            etComment.setText("");
            CommonUtils.hideSoftInput(etComment);
            getContentList(1);
        }
    }

    /**
     * Stops the refresh indicator that matches pullType, then shows the rows. On result codes
     * other than 101 it ends both indicators and changes nothing else. The counts in tvNum and
     * tvContentNums come from the adapter's getCount for the rows loaded so far.
     */
    @Override
    public void setCommentListResponse(HttpResult<ContentData> response, int pullType) {
        if (101 == response.getResultCode()) {
            switch (pullType) {
                case 1:
                    commentLists.clear();
                    mRefreshComment.endRefreshing();

                    break;
                case 2:
                    mRefreshComment.endLoadingMore();
                    break;
            }
            // A first page with a null or empty list shows the no-data view and hides the list.
            if ((response.getData().getLists() == null || response.getData().getLists().isEmpty()) && pullType == 1) {
                rlNoData.setVisibility(View.VISIBLE);
                mRefreshComment.setVisibility(View.GONE);
            } else {
                rlNoData.setVisibility(View.GONE);
                mRefreshComment.setVisibility(View.VISIBLE);
                switch (pullType) {
                    case 1:
                        // commentLists now refers to the response's own list, so appends from page
                        // 2 go into that same list.
                        commentLists = response.getData().getLists();
                        mCommentAdapter.setmList(commentLists);

                        break;
                    case 2:
                        // A later page with a null list adds nothing but still shows the list
                        // view.
                        if (response.getData().getLists() != null) {
                            commentLists.addAll(response.getData().getLists());
                            mCommentAdapter.setmList(commentLists);
                        }
                        break;
                }

                mCommentAdapter.setmList(commentLists);
                commentLv.setAdapter(mCommentAdapter);
                mCommentAdapter.notifyDataSetChanged();
                tvNum.setText(mCommentAdapter.getCount() + "条评论");
                tvContentNums.setText(mCommentAdapter.getCount() + "");
            }
        } else {
            mRefreshComment.endRefreshing();
            mRefreshComment.endLoadingMore();
        }
    }

    /**
     * Runs only when detail.getIsPlan() is 2. It inserts the first loaded ad as a type-1 row at
     * index 1 after a single comment, or at index 2 after two or more comments. With no comments
     * or no ads no row is added, but commitAdepartByShow is still sent with the author's and
     * article's ids.
     */
    private void updateDepart() {
        if (detail.getIsPlan() == 2) {
            if (commentLists.size() > 0) {
                if (commentLists.size() == 1) {
                    if (null != adsList) {
                        if (null != adsList && adsList.size() > 0 && adsList.size() > 0) {
                            TTFeedAd ttFeedAd = adsList.get(0);

                            CommentListResponse c = new CommentListResponse();
                            c.setTTFeedAd(ttFeedAd);
                            c.setType(1);
                            commentLists.add(1, c);
                        }
                    }
                } else if (commentLists.size() > 1) {
                    if (null != adsList && adsList.size() > 0) {
                        TTFeedAd ttFeedAd = adsList.get(0);
                        CommentListResponse c = new CommentListResponse();
                        c.setTTFeedAd(ttFeedAd);
                        c.setType(1);
                        commentLists.add(2, c);
                    }
                }
            }
            ArticleRequest request = new ArticleRequest();
            request.setUserId(detail.getUserId());
            request.setArticleId(detail.getId());
            videoPresenter.commitAdepartByShow(request);

        }


    }

    @Override
    public void setCommitAdepartResponse(HttpResult<Object> result) {

    }

    /**
     * Fills the header from detail. The view line is viewNum plus the friendly time, with the
     * address appended only when it is present. isCare 1 sets the liked icon and state, and
     * isAttent 1 sets FOLLOWED. The avatar is loaded only when a path is present.
     */
    private void initData() {
        if (detail != null) {
            tvArtitleTitle.setText(detail.getTitle());
            if (TextUtils.isEmpty(detail.getAddress())) {
                tvViewNums.setText(detail.getViewNum() + "人观看过 · " + TimeUtils.friendlyTime(detail.getCreateTime()));
            } else {
                tvViewNums.setText(detail.getViewNum() + "人观看过 · " + TimeUtils.friendlyTime(detail.getCreateTime()) + " · " + detail.getAddress());

            }
            if (!TextUtils.isEmpty(detail.getCatalogyNames())) {
                // Turns comma-separated names into hashtags: "a,b" becomes "a #b", and with the
                // leading "#" it reads "#a #b".
                tvCatalogyName.setText("#" + detail.getCatalogyNames().replace(",", " #"));
            }
            if (detail.getIsCare() == 1) {
                currentCareState = 2;
                careIm.setImageResource(R.mipmap.zan_r);
            } else {
                currentCareState = 1;
                careIm.setImageResource(R.mipmap.zan_w);
            }
            if (detail.getIsAttent() == 1) {
                currentFollow = FOLLOWED;
                changeState(FOLLOWED);
            } else {
                changeState(UNFOLLOWED);
                currentFollow = UNFOLLOWED;
            }
            tvCareNums.setText(detail.getAllCareNums() + "");
            tvContentNums.setText(detail.getContentNum() + "");
            tvShareNums.setText(detail.getShareNum() + "");

            if (!TextUtils.isEmpty(detail.getAvatar())) {

                ivAvatar.setImageURI(Uri.parse("http://media.example/files/" + detail.getAvatar()));
            }
            mProgressBar.bringToFront();
        }
    }

    /**
     * Picks the source: a non-empty filePath is appended to the media base, otherwise the raw url
     * is used. The player's own fullscreen and start buttons are hidden, and the source is handed
     * over as a one-entry SwitchVideoModel list with an empty name.
     */
    private void initMedia() {
        String source1;
        if (!TextUtils.isEmpty(detail.getFilePath())) {
            source1 = "http://media.example/files/" + detail.getFilePath();
        } else {
            source1 = detail.getUrl();
        }
        detailPlayer.getFullscreenButton().setVisibility(View.GONE);
        detailPlayer.getStartButton().setVisibility(View.GONE);

        // 设置进度条在视频播放时的前进色和stop时的底色，	两个状态小圆球也可以分别设置（setBottomShowProgressBarDrawable）
        detailPlayer.setBottomProgressBarDrawable(getResources().getDrawable(R.drawable.progress_video));
        // 设置全屏模式小圆球的样式
        detailPlayer.setBottomShowProgressBarDrawable(getResources().getDrawable(R.drawable.progress_video), getResources().getDrawable(R.drawable.video_seek_thumb));

        try {
            SwitchVideoModel switchVideoModel = new SwitchVideoModel("", source1);
            List<SwitchVideoModel> list = new ArrayList<>();
            list.add(switchVideoModel);
            detailPlayer.setUp(list, true, detail.getTitle());
        } catch (Exception x) {
            SwitchVideoModel switchVideoModel = new SwitchVideoModel("", source1);
            List<SwitchVideoModel> list = new ArrayList<>();
            list.add(switchVideoModel);
            detailPlayer.setUp(list, true, detail.getTitle());
        }

        //隐藏标题，显示返回键
        resolveNormalVideoUI();
        //增加旋转
        orientationUtils = new OrientationUtils(this, detailPlayer);
        //是否旋转
        orientationUtils.setEnable(false);
        //是否可以滑动调整
        detailPlayer.setIsTouchWiget(true);
        detailPlayer.setRotateViewAuto(false);
        detailPlayer.setLockLand(false);
        detailPlayer.setShowFullAnimation(false);
        detailPlayer.setNeedLockFull(true);
        detailPlayer.setSeekRatio(1);
        // The listener only takes effect if the fullscreen button is shown, since it was hidden
        // above.
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                detailPlayer.startWindowFullscreen(VideoDetailNewActivity.this, true, true);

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
                // Presses the start button again as soon as a video completes.
                detailPlayer.getStartButton().performClick();

            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            // Returns the orientation to portrait when fullscreen ends.
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }
        });
        // Locking the screen disables rotation and unlocking enables it again.
        detailPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        // Either condition below can start playback: the "ll" flag off wifi, or network state 1
        // together with the "wf" flag, which defaults to true.
        boolean isLL = SharePreferencesUtil.getBoolean(this, "ll_xml_name", "ll_xml_key", false);
        FkLog.d("-------sss----", isLL + "");
        // The two checks need different network states, so for a given state at most one of them
        // starts playback.
        if (isLL && NetwokUtil.getNetWorkState(this) != 1) {
            detailPlayer.startPlayLogic();
        }
        boolean iswf = SharePreferencesUtil.getBoolean(this, "wf_xml_name", "wf_xml_key", true);

        if ((NetwokUtil.getNetWorkState(this) == 1) && iswf) {
            detailPlayer.getStartButton().performClick();
        }


    }

    /**
     * Hides the player's title and makes its back button call onBackPressed; back_1 reaches this
     * listener as well.
     */
    private void resolveNormalVideoUI() {
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.VISIBLE);
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Applies a follow-button state. PEDDING blanks the text, shows the spinner and disables both
     * the frame and the button so no further tap is taken. The other two states restore
     * clickability, set the label and record currentFollow. Any other value does nothing.
     */
    public void changeState(int state) {
        switch (state) {
            case PEDDING:
                mProgressBar.setVisibility(View.VISIBLE);
                mBtnFollow.setText("");
                frameLayoutBtn.setClickable(false);
                mBtnFollow.setClickable(false);
                break;
            case UNFOLLOWED:
                mBtnFollow.setText("+ 关注");
                mProgressBar.setVisibility(View.INVISIBLE);
                frameLayoutBtn.setClickable(true);
                mBtnFollow.setClickable(true);
                currentFollow = UNFOLLOWED;
                break;
            case FOLLOWED:
                mBtnFollow.setText("已关注");
                mProgressBar.setVisibility(View.INVISIBLE);
                frameLayoutBtn.setClickable(true);
                mBtnFollow.setClickable(true);
                currentFollow = FOLLOWED;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player whenever the activity comes back to the front.
        detailPlayer.onVideoResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        detailPlayer.onVideoPause();
    }

    /**
     * Unsubscribes the presenter, releases every player and the share helper. orientationUtils is
     * null-checked because it exists only after initMedia ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        videoPresenter.unsubscribe();
        GSYVideoPlayer.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        mShareHelper.destoryParam();


    }

    /**
     * Pull-to-refresh always reloads page 1.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getContentList(1);

    }

    /**
     * Returns false at the last page, which tells the layout that no more is loading; otherwise it
     * requests page 2 and returns true.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (videoPresenter.isLastPage()) {
            return false;
        }
        getContentList(2);
        return true;

    }

    /**
     * Requests up to 2 feed ads with a 1080x1920 image size. A non-empty result replaces adsList
     * for updateDepart; an empty or null result and load errors are only logged.
     */
    private void loadAds() {
        //feed广告请求类型参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(2)
                .build();
        //调用feed广告异步请求接口
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                FkLog.d("load ads error, code: ", code + ",message : " + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    FkLog.d("load ads ", "on FeedAdLoaded: ad is null!");
                    return;
                }
                adsList = ads;

                for (int i = 0; i < ads.size(); i++) {
                    FkLog.d("ads info ", ads.get(i).getIcon().getImageUrl() + "==" + ads.get(i).getTitle());

                }


            }
        });
    }


}
