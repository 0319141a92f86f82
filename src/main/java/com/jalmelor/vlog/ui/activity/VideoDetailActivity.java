/*
 * Shows one video post: it plays the video, fills in the header with counts and author info, and
 * lets the user follow the author, like the post, share it, send a JubaoRequest, and read or post
 * comments in a panel that slides up under the player. Network work goes through VideoPresenter,
 * whose results come back through the VideoContract.View callbacks (setVideoDetail,
 * setCareArtitleState, setCommentListResponse and others); the one exception is addJubao, which
 * calls the API directly. The post must arrive before most actions work, because like, follow and
 * report read the shared detail field, which stays null until setVideoDetail sees result code 101.
 * Comment pages and a single native ad share the commentLists list: either the list callback or
 * the ad callback can insert the ad placeholder, and the isAddAdView flag keeps the ad callback
 * from inserting it a second time.
 */
package com.jalmelor.vlog.ui.activity;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elladex.baseframe.appbase.BaseActivity;
import com.elladex.baseframe.utils.APPUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.CommentAdapter;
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
import com.jalmelor.vlog.utils.SoftKeyBoard;
import com.jalmelor.vlog.utils.TimeUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.curzbin.library.BottomDialog;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class VideoDetailActivity extends BaseActivity implements VideoContract.View, BGARefreshLayout.BGARefreshLayoutDelegate
{
    /**
     * Created in initPresenter, which runs after doAfterCreateView, so nothing earlier in the
     * lifecycle may touch it.
     */
    private VideoPresenter videoPresenter;
    @BindView(R.id.detail_player)
    SampleVideo detailPlayer;
    @BindView(R.id.back_1)
    ImageView back1;

    @BindView(R.id.iv_avatar)
    SimpleDraweeView ivAvatar;
    @BindView(R.id.tv_artitle_title)
    TextView tvArtitleTitle;
    @BindView(R.id.tv_view_nums)
    TextView tvViewNums;
    @BindView(R.id.tv_catalogy_name)
    TextView tvCatalogyName;
    @BindView(R.id.tv_care_nums)
    TextView tvCareNums;
    @BindView(R.id.care_im)
    ImageView careIm;
    @BindView(R.id.tv_content_nums)
    TextView tvContentNums;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(R.id.tv_share_nums)
    TextView tvShareNums;
    @BindView(R.id.im_share_ic)
    ImageView shareIm;
    @BindView(R.id.fl_follow)
    FrameLayout frameLayoutBtn;
    @BindView(R.id.btn_follow)
    Button mBtnFollow;
    @BindView(R.id.mp_load)
    MaterialProgressBar mProgressBar;
    @BindView(R.id.flComment)
    FrameLayout flComment;
    //评论刷新控件
    BGARefreshLayout mRefreshComment;
    /**
     * This and the comment-panel views below are not bound by ButterKnife; commentView looks them
     * up, so they stay null until the panel has been opened once.
     */
    ListView commentLv;
    RelativeLayout rlNoData;
    private TextView tvNum; // 评论数目
    private TextView tvSend; //发送评论
    private EditText etComment; // 评论内容
    private ImageView iconClose; // 关闭评论
    /**
     * Set to true in the player's onPrepared callback.
     */
    private boolean isPlay;
    /**
     * Null until setVideoDetail receives result code 101; the follow, like and report paths check
     * it or read from it.
     */
    private ArticleListResponse detail;

    /**
     * The three states accepted by changeState; PEDDING is the short spinner state shown while a
     * follow toggle is pending.
     */
    public static final int UNFOLLOWED = 0; //关注
    public static final int FOLLOWED   = 1; //取消关注
    public static final int PEDDING    = -1; //加载
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.ctl_root)
    RelativeLayout ctlRoot;
    private CommentAdapter mCommentAdapter;
    /**
     * The comment the user tapped last; its id becomes the parent id when the typed text still
     * carries replyPrefix.
     */
    private CommentListResponse mCommentListResponse;
    private List<CommentListResponse> mList;
    private BottomDialog mBottomDialog;
    private int videoId;
    private String replyPrefix;
    /**
     * Holds the dialog built by isJubao; it is created once and reused, and addJubao dismisses it
     * on success.
     */
    private CustomDialog clearCacheDialog;
    private CustomDialog deleteCommontDialog;
    private ShareHelper mShareHelper;
    private OrientationUtils orientationUtils;
    /**
     * Read only from intent extras; a value of 1 opens the comment panel right after the detail
     * request is sent.
     */
    private int sourceType = 0;
    // 点赞状态
    private int currentCareState = 1;
    private List<RelateVideoSection> datas = new ArrayList<>();
    int rootViewVisibleHeight = 0;
    /**
     * The list the adapter shows; a refresh replaces it with the server's list object, and the ad
     * placeholder is inserted into it in place.
     */
    private List<CommentListResponse> commentLists = new ArrayList<>();
    private NativeExpressAD nativeExpressAD;
    /**
     * Replaced, and the old view destroyed, each time an ad loads; destroyed in onDestroy.
     */
    private NativeExpressADView nativeExpressADView;

    public NativeExpressADView getNativeExpressADView()
    {
        return nativeExpressADView;
    }

    /**
     * is added GDT-AD to the comment-list
     */
    private boolean isAddAdView = false;
    /**
     * Mirrors the follow button: 1 when following, 0 otherwise; changeState writes it for the two
     * settled states.
     */
    private int currentFollow = 0;


    @Override
    public int getLayoutId()
    {
        return R.layout.activity_video_detail;
    }

    /**
     * Picks the video id from a VIEW deep link's aId query parameter or, for other intents, from
     * the "videoId" and "type" extras, then prepares the adapter, share helper and ad before the
     * presenter exists.
     */
    @Override
    protected void doAfterCreateView()
    {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action))
        {
            Uri uri = intent.getData();
            if (uri != null)
            {
                // A deep link must carry a numeric aId query parameter. A missing or non-numeric
                // value leaves videoId at 0.
                try
                {
                    videoId = Integer.parseInt(uri.getQueryParameter("aId"));
                }
                catch (NumberFormatException e)
                {
                    videoId = 0;
                }
            }
        }
        else
        {

            // Both extras default to 0, and getVideoDetail sends no request when the id is 0.
            videoId = getIntent().getIntExtra("videoId", 0);
            sourceType = getIntent().getIntExtra("type", 0);
        }
        mCommentAdapter = new CommentAdapter(this);
        mList = new ArrayList<>();
        mShareHelper = new ShareHelper(this);
        // The adapter reports delete requests back here, where deleteCommont shows the
        // confirmation dialog.
        mCommentAdapter.setIDeleteCommenCallback((CommentListResponse response) -> deleteCommont(response));
        // The ad load starts before any comments exist, so onADLoaded inserts the placeholder only
        // if a comment page has already arrived.
        loadNewsAd();
        // The keyboard listener only logs; it does not move or resize the comment panel.
        SoftKeyBoard.setListener(this, new SoftKeyBoard.OnSoftKeyBoardChangeListener()
        {
            @Override
            public void keyBoardShow(int height)
            {
                Log.d("SoftKeyBoard", "keyBoardShow: ");
            }

            @Override
            public void keyBoardHide(int height)
            {
                Log.d("SoftKeyBoard", "keyBoardHide: ");
            }
        });

    }

    @Override
    protected void initPresenter()
    {
        // The presenter has to exist before getVideoDetail runs, because that method sends its
        // request through it.
        videoPresenter = new VideoPresenter(this);
        getVideoDetail();
        if (sourceType == 1)
        {
            // Simulates a click on the comment icon so that arrivals with type 1 land with the
            // comment panel already open.
            ivComment.performClick();
        }
    }

    private void initVideoParams()
    {
    }

    /**
     * Skips the request entirely when videoId is 0, as with a missing or bad deep-link id; the
     * user id is added only when someone is logged in.
     */
    private void getVideoDetail()
    {
        if (videoId != 0)
        {
            ArticleRequest request = new ArticleRequest();
            request.setArticleId(videoId);
            if (AppApplication.getInstance().getLoginUser() != null)
            {
                request.setUserId(AppApplication.getInstance().getLoginUser().getId());
            }
            videoPresenter.getVideoDetail(request);
        }
    }

    @Override
    protected void setAdapter()
    {
    }

    @Override
    protected void getData()
    {

    }

    /**
     * Landscape hides the bottom bar, the follow button frame and the comment panel; portrait
     * brings back the bar and the follow frame but leaves the panel closed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            llBottom.setVisibility(View.VISIBLE);
            frameLayoutBtn.setVisibility(View.VISIBLE);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            llBottom.setVisibility(View.GONE);
            frameLayoutBtn.setVisibility(View.GONE);
            flComment.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener()
    {
    }

    /**
     * Does the same as onBackPressed: an open comment panel is slid away instead of leaving the
     * screen.
     */
    @OnClick({R.id.back_1})
    void back()
    {
        if (flComment.getVisibility() == View.VISIBLE)
        {
            // Slides the panel down by its own height over 500 ms while the player returns to
            // translation 0 over the same time.
            flComment.animate().translationY(flComment.getHeight()).setDuration(500).start();
            detailPlayer.animate().translationY(0).setDuration(500).setListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {

                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    detailPlayer.showControlView();
                    flComment.setVisibility(View.GONE);
                    llBottom.setVisibility(View.VISIBLE);
                    mBtnFollow.setVisibility(View.VISIBLE);
                    // View.animate() hands back the same ViewPropertyAnimator for the player every
                    // time, so the listener is cleared here or it would fire again after later
                    // player animations.
                    detailPlayer.animate().setListener(null);
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {

                }
            });
        }
        else
        {
            // The panel check has already been done here, so this goes straight to the superclass
            // and leaves the screen.
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed()
    {
        if (flComment.getVisibility() == View.VISIBLE)
        {
            flComment.animate().translationY(flComment.getHeight()).setDuration(500).start();
            detailPlayer.animate().translationY(0).setDuration(500).setListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {

                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    detailPlayer.showControlView();
                    flComment.setVisibility(View.GONE);
                    llBottom.setVisibility(View.VISIBLE);
                    mBtnFollow.setVisibility(View.VISIBLE);
                    detailPlayer.animate().setListener(null);
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {

                }
            });
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Sends a login-less user to LoginActivity and does nothing before the post has loaded;
     * following oneself only shows a toast.
     */
    @OnClick(R.id.btn_follow)
    void followState()
    {
        if (!AppApplication.getInstance().isLogin())
        {
            toActivity(LoginActivity.class);
        }
        else if (detail == null)
        {
            return;
        }
        else if (detail.getUserId() == AppApplication.getInstance().getLoginUser().getId())
        {
            APPUtils.showToast(this, getString(R.string.not_attent_self));
        }
        else
        {
            AttentUserRequest request = new AttentUserRequest();
            request.setUserId(AppApplication.getInstance().getLoginUser().getId());
            request.setAttentedUserId(detail.getUserId());
            if (currentFollow == 1)
            {
                // Shows the spinner, then switches the button to the unfollowed state after 350 ms
                // without waiting for the server; setFollowState ignores the reply.
                changeState(-1);
                mBtnFollow.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        changeState(0);
                    }
                }, 350);
                // Request type 2 is sent when currentFollow is 1, and type 1 otherwise.
                request.setType(2);
                videoPresenter.changeFollow(request);
            }
            else
            {
                changeState(-1);
                mBtnFollow.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        changeState(1);
                    }
                }, 350);
                request.setType(1);
                videoPresenter.changeFollow(request);
            }
        }
    }

    /**
     * Opens the dialog built by isJubao.
     */
    @OnClick(2131624392)
    void shareView()
    {
        isJubao();
    }

    /**
     * Sends the like toggle: type 2 when currentCareState is 2 and type 1 otherwise;
     * setCareArtitleState flips the icon and count only after the server returns 101.
     */
    @OnClick(2131624386)
    void doZan()
    {
        if (AppApplication.getInstance().getLoginUser() == null)
        {
            toActivity(LoginActivity.class);
        }
        else if (detail != null)
        {
            ArticleRequest request = new ArticleRequest();
            if (AppApplication.getInstance().getLoginUser() != null)
            {
                request.setUserId(AppApplication.getInstance().getLoginUser().getId());
            }
            request.setArticleId(detail.getId());
            if (currentCareState == 2)
            {
                request.setType(2);
            }
            else
            {
                request.setType(1);
            }
            videoPresenter.careArtitle(request);
        }
    }

    /**
     * Sends a login-less user to LoginActivity; otherwise it moves the player up and opens the
     * comment panel in the space below it.
     */
    @OnClick(2131624388)
    void comment()
    {
        if (!AppApplication.getInstance().isLogin())
        {
            startActivity(new Intent(this, LoginActivity.class));
        }
        else
        {
            if (detailPlayer.getTextureView() != null)
            {
                detailPlayer.hideControlView();
                int videoHeight = detailPlayer.getTextureView().getHeight();
                // Takes half the screen space the video doesn't use, negated; with a 1920 px
                // screen and a 600 px video this is (1920-600)/2*-1 = -660, and the panel gets
                // 1320 px.
                int halfHeight = (CommonUtils.getScreenHeight(this) - videoHeight) / 2 * -1;
                detailPlayer.animate().translationY(halfHeight).setDuration(500).start();
                llBottom.setVisibility(View.GONE);
                mBtnFollow.setVisibility(View.GONE);
                commentView(CommonUtils.getScreenHeight(this) - videoHeight);

            }
            else
            {
                // When the player has no texture view yet, the panel is screen height minus 100 dp
                // and the player is not moved.
                commentView(CommonUtils.getScreenHeight(this) - CommonUtils.dp2px(this, 100));
            }
        }
    }

    /**
     * The request carries only the video id; pullType (1 for refresh, 2 for more) is handed to the
     * presenter and comes back to setCommentListResponse.
     */
    private void getContentList(int pullType)
    {
        CommentListRequest request = new CommentListRequest();
        request.setTitleId(videoId);
        videoPresenter.getCommentList(request, pullType);

    }

    @OnClick(2131624390)
    void shareTo()
    {
        // detail is passed as it stands, so sharing before the post has loaded passes null.
        mShareHelper.showShareDialog(detail);
    }


    /**
     * The dialog is built once; confirming sends addJubao with type 0 and the current post's id,
     * which reads detail at that moment.
     */
    private void isJubao()
    {
        if (clearCacheDialog == null)
        {
            clearCacheDialog = new CustomDialog(this, "", "举报", 0, true);
            clearCacheDialog.setOnCommonDialogClickListener(new CustomDialog.OnCommonDialogClickListener()
            {
                @Override
                public void onCancelClick()
                {

                }

                @Override
                public void onConfirmClick()
                {
                    addJubao(0, detail.getId());
                }
            });
        }
        // Showing only when it is not already visible avoids calling show twice on the same
        // dialog.
        if (!clearCacheDialog.isShowing())
        {
            clearCacheDialog.setOnlyCancel();
            clearCacheDialog.show();
        }
    }

    /**
     * 删除评论
     *
     * @param response
     */
    private void deleteCommont(CommentListResponse response)
    {
        // Built once and reused for every delete request; the response argument is not passed into
        // the dialog.
        if (deleteCommontDialog == null)
        {
            deleteCommontDialog = new CustomDialog(this, "", "删除", 0, true);
            deleteCommontDialog.setOnCommonDialogClickListener(new CustomDialog.OnCommonDialogClickListener()
            {
                @Override
                public void onCancelClick()
                {

                }

                @Override
                public void onConfirmClick()
                {
                }
            });
        }
        if (!deleteCommontDialog.isShowing())
        {
            deleteCommontDialog.setOnlyCancel();
            deleteCommontDialog.show();
        }
    }


    /**
     * Calls the API directly instead of going through the presenter: the request runs on the io
     * scheduler and its result is handled on the main thread.
     */
    private void addJubao(int type, int artltleId)
    {
        JubaoRequest request = new JubaoRequest();
        if (AppApplication.getInstance().getLoginUser() != null)
        {
            // The user id is left unset when nobody is logged in.
            request.setUserId(AppApplication.getInstance().getLoginUser().getId());
        }
        request.setJbType(type);
        request.setArtitleId(artltleId);
        ApiBase.getInstance().getUserApi().addJubao(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<Object>>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(HttpResult<Object> result)
            {
                // Only result code 101 closes the dialog and shows the success toast; any other
                // code is ignored with no feedback, and only a thrown error shows the failure
                // toast.
                if (101 == result.getResultCode())
                {
                    if (clearCacheDialog != null && clearCacheDialog.isShowing())
                    {
                        clearCacheDialog.dismiss();
                    }
                    APPUtils.showToast(VideoDetailActivity.this, "提交成功，我们会尽快核实");
                }
            }

            @Override
            public void onError(Throwable e)
            {
                APPUtils.showToast(VideoDetailActivity.this, "提交失败，请稍后重试");
            }

            @Override
            public void onComplete()
            {

            }
        });
    }

    /**
     * Places the panel with its top at the given height, animates it up to its layout position,
     * sizes it to that height and loads the first comment page.
     */
    private void commentView(int height)
    {
        flComment.setY(height);
        flComment.setVisibility(View.VISIBLE);
        flComment.animate().translationY(0).setDuration(500).start();
        // The views are looked up and their listeners replaced on every open, so opening the panel
        // repeatedly does not stack handlers.
        mRefreshComment = (BGARefreshLayout) findViewById(R.id.rl_modulename_comment);
        commentLv = (ListView) findViewById(R.id.comment_lv);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvSend = (TextView) findViewById(R.id.tv_send);
        etComment = (EditText) findViewById(R.id.et_comment);
        iconClose = (ImageView) findViewById(R.id.im_close);
        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        mRefreshComment.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        mRefreshComment.setDelegate(this);
        commentLv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flComment.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        flComment.setLayoutParams(layoutParams);
        // pullType 1 makes setCommentListResponse clear and replace the list.
        getContentList(1);
        iconClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Close hides the panel at once; only the player animates back, and the bottom bar
                // and follow button come back when that animation ends.
                flComment.setVisibility(View.GONE);
                detailPlayer.animate().translationY(0).setDuration(500).setListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        detailPlayer.showControlView();
                        llBottom.setVisibility(View.VISIBLE);
                        mBtnFollow.setVisibility(View.VISIBLE);
                        // Clears the shared animator's listener for the same reason as in back().
                        detailPlayer.animate().setListener(null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {

                    }
                });

            }
        });
        tvSend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (!AppApplication.getInstance().isLogin())
                {
                    toActivity(LoginActivity.class);
                }
                else
                {
                    String content = etComment.getText().toString().trim();
                    if (TextUtils.isEmpty(content))
                    {
                        APPUtils.showToast(VideoDetailActivity.this, getString(R.string.input_content));
                    }
                    else
                    {
                        AddContentRequest request = new AddContentRequest();
                        request.setTitleId(videoId);
                        request.setUserId(AppApplication.getInstance().getLoginUser().getId());
                        // Treats the text as a reply only if the stored prefix is still in it; if
                        // the user deleted the prefix, the comment is posted as a top-level one.
                        if (!TextUtils.isEmpty(replyPrefix))
                        {
                            if (content.contains(replyPrefix))
                            {
                                // Text that is nothing but the prefix counts as empty input.
                                if (replyPrefix.equals(content))
                                {
                                    APPUtils.showToast(VideoDetailActivity.this, getString(R.string.input_content));
                                    return;
                                }
                                // keep colons inside the reply text itself
                                request.setContent(content.substring(content.indexOf(replyPrefix) + replyPrefix.length()));
                                // For the prefix "@Ann:" and the text "@Ann:hi: there", the
                                // content sent is "hi: there" and the parent id is the tapped
                                // comment's id.
                                request.setParentId(mCommentListResponse.getId());
                            }
                            else
                            {
                                request.setContent(content);
                            }
                        }
                        else
                        {
                            request.setContent(content);
                        }
                        videoPresenter.addComment(request);
                    }
                }
            }
        });
        // Tapping a row remembers that comment and replaces the input text with its reply prefix,
        // putting the cursor at the end.
        commentLv.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            mCommentListResponse = (CommentListResponse) mCommentAdapter.getItem(position);
            if (mCommentListResponse != null)
            {
                replyPrefix = "@" + mCommentListResponse.getNickName() + ":";
                etComment.setText(replyPrefix);
                etComment.setSelection(etComment.getText().length());
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

    }

    /**
     * Only result code 101 is handled; initData fills the header and initMedia then sets up the
     * player from the same detail.
     */
    @Override
    public void setVideoDetail(HttpResult<ArticleListResponse> videoDetail)
    {
        if (101 == videoDetail.getResultCode())
        {
            detail = videoDetail.getData();
            initData();
            initMedia();
        }
    }

    /**
     * Toggles the icon and state from the current local state and adjusts the count shown on
     * screen; a count of "12" becomes "13" on like and "11" on unlike.
     */
    @Override
    public void setCareArtitleState(HttpResult<Object> careArtitleState)
    {
        if (101 == careArtitleState.getResultCode())
        {
            if (currentCareState == 2)
            {
                careIm.setImageResource(R.mipmap.zan_w);
                currentCareState = 1;
                // The count is parsed back from the TextView, so it relies on initData having put
                // a plain number there.
                int zanNum = Integer.parseInt(tvCareNums.getText().toString());
                tvCareNums.setText("" + (zanNum - 1));
                APPUtils.showToast(this, getString(R.string.cancel_care));
            }
            else
            {
                careIm.setImageResource(R.mipmap.zan_r);
                currentCareState = 2;
                int zanNum = Integer.parseInt(tvCareNums.getText().toString());
                tvCareNums.setText("" + (zanNum + 1));
                APPUtils.showToast(this, getString(R.string.care_success));

            }
        }
    }

    @Override
    public void setFollowState(HttpResult<Object> result)
    {
    }

    /**
     * On success the input is cleared, the keyboard hidden and the first page reloaded, so the new
     * comment appears through setCommentListResponse.
     */
    @Override
    public void setAddCommentResponse(HttpResult<Object> result)
    {
        if (101 == result.getResultCode())
        {
            etComment.setText("");
            CommonUtils.hideSoftInput(etComment);
            getContentList(1);
        }
    }

    /**
     * pullType 1 clears the list and ends the refresh, pullType 2 ends loading more; a non-empty
     * page then replaces or extends commentLists, and an empty first page shows the no-data view.
     */
    @Override
    public void setCommentListResponse(HttpResult<ContentData> response, int pullType)
    {
        if (101 == response.getResultCode())
        {
            switch (pullType)
            {
                case 1:
                    commentLists.clear();
                    mRefreshComment.endRefreshing();
                    break;
                case 2:
                    mRefreshComment.endLoadingMore();
                    break;
            }
            if (response.getData().getLists() != null && !response.getData().getLists().isEmpty())
            {
                rlNoData.setVisibility(View.GONE);
                mRefreshComment.setVisibility(View.VISIBLE);
                switch (pullType)
                {
                    case 1:
                        // On refresh the server's own list object becomes commentLists, so the
                        // later ad insertion goes into that object.
                        commentLists = response.getData().getLists();
                        mCommentAdapter.setmList(commentLists);
                        break;
                    case 2:
                        if (response.getData().getLists() != null)
                        {
                            commentLists.addAll(response.getData().getLists());
                            mCommentAdapter.setmList(commentLists);
                        }
                        break;
                }
                mCommentAdapter.setmList(commentLists);
                // The adapter is attached on the first non-empty page, since the list view only
                // exists after commentView.
                if (commentLv.getAdapter() == null)
                {
                    commentLv.setAdapter(mCommentAdapter);
                }
                mCommentAdapter.notifyDataSetChanged();
                // Both counts are taken from the adapter before the ad placeholder is inserted
                // below, so the ad is not counted.
                tvNum.setText(mCommentAdapter.getCount() + "条评论");
                tvContentNums.setText("" + mCommentAdapter.getCount());
                // On a refresh the ad placeholder (type 2) goes to index 2 when there are at least
                // 3 comments and to the end otherwise: 5 comments put it third, 2 comments put it
                // last.
                if (nativeExpressADView != null && commentLists.size() > 0 && pullType == 1)
                {
                    CommentListResponse response1 = new CommentListResponse();
                    response1.setType(2);
                    isAddAdView = true;
                    if (commentLists.size() < 3)
                    {
                        commentLists.add(response1);
                    }
                    else
                    {
                        commentLists.add(2, response1);
                    }
                    mCommentAdapter.notifyDataSetChanged();
                }

            }
            else if (pullType == 1)
            {
                rlNoData.setVisibility(View.VISIBLE);
                mRefreshComment.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setCommitAdepartResponse(HttpResult<Object> result)
    {

    }

    /**
     * Fills the header and the like and follow states from detail; it runs only once
     * setVideoDetail has stored a post.
     */
    private void initData()
    {
        if (this.detail != null)
        {
            mCommentAdapter.setUserId(detail.getUserId());
            tvArtitleTitle.setText(detail.getTitle());
            if (TextUtils.isEmpty(detail.getAddress()))
            {
                // The address segment is added only when the post has one.
                tvViewNums.setText(detail.getViewNum() + "人观看过" + " · " + TimeUtils.friendlyTime(detail.getCreateTime()));
            }
            else
            {
                tvViewNums.setText(detail.getViewNum() + "人观看过" + " · " + TimeUtils.friendlyTime(detail.getCreateTime()) + " · " + detail.getAddress());
            }
            if (!TextUtils.isEmpty(detail.getCatalogyNames()))
            {
                // Turns comma-separated names into hashtags: "travel,food" becomes "#travel
                // #food".
                tvCatalogyName.setText("#" + detail.getCatalogyNames().replace(",", " #"));
            }
            // isCare 1 maps to like state 2, and any other value to state 1.
            if (detail.getIsCare() == 1)
            {
                currentCareState = 2;
                careIm.setImageResource(R.mipmap.zan_r);
            }
            else
            {
                currentCareState = 1;
                careIm.setImageResource(R.mipmap.zan_w);
            }
            // changeState also sets currentFollow, so the explicit assignments next to it agree
            // with it.
            if (detail.getIsAttent() == 1)
            {
                currentFollow = 1;
                changeState(1);
            }
            else
            {
                changeState(0);
                currentFollow = 0;
            }
            tvCareNums.setText("" + detail.getAllCareNums());
            tvContentNums.setText("" + detail.getContentNum());
            tvShareNums.setText("" + detail.getShareNum());
            if (!TextUtils.isEmpty(detail.getAvatar()))
            {
                // The avatar is stored as a relative path and is prefixed with the media host
                // before loading.
                ivAvatar.setImageURI(Uri.parse("http://media.example/files/" + detail.getAvatar()));
            }
            // Keeps the progress bar drawn above the follow button it shares space with.
            mProgressBar.bringToFront();
        }
    }

    /**
     * Plays filePath on the media host when it is set and the post's url otherwise, then
     * configures the player, its callbacks and autoplay.
     */
    private void initMedia()
    {
        String source1;
        if (!TextUtils.isEmpty(detail.getFilePath()))
        {
            source1 = "http://media.example/files/" + detail.getFilePath();
        }
        else
        {
            source1 = detail.getUrl();
        }
        // The fullscreen and start buttons are hidden; the code below still clicks the start
        // button programmatically.
        detailPlayer.getFullscreenButton().setVisibility(View.GONE);
        detailPlayer.getStartButton().setVisibility(View.GONE);
        detailPlayer.setBottomProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_video)); //设置底部进度条颜色
        detailPlayer.setBottomShowProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_video),
                getResources().getDrawable(R.drawable.video_seek_thumb));
        try
        {
            SwitchVideoModel switchVideoModel = new SwitchVideoModel("", source1);
            List<SwitchVideoModel> list = new ArrayList<>();
            list.add(switchVideoModel);
            detailPlayer.setUp(list, true, detail.getTitle());
        }
        catch (Exception e)
        {
            SwitchVideoModel switchVideoModel = new SwitchVideoModel("", source1);
            List<SwitchVideoModel> list = new ArrayList<>();
            list.add(switchVideoModel);
            detailPlayer.setUp(list, true, detail.getTitle());
        }
        resolveNormalVideoUI();
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, detailPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        //是否可以滑动调整
        detailPlayer.setIsTouchWiget(true);
        //设置旋转
        detailPlayer.setRotateViewAuto(false);
        detailPlayer.setLockLand(false);
        detailPlayer.setShowFullAnimation(false);
        //是否需要锁屏
        detailPlayer.setNeedLockFull(true);
        detailPlayer.setSeekRatio(1);
        //设置全屏按键功能
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Rotates first, then opens the player's fullscreen window.
                orientationUtils.resolveByClick();
                detailPlayer.startWindowFullscreen(VideoDetailActivity.this, true, true);
            }
        });
        detailPlayer.setStandardVideoAllCallBack(new SampleListener()
        {
            @Override
            public void onPrepared(String url, Object... objects)
            {
                super.onPrepared(url, objects);
                // Turning rotation on only after preparation means the screen cannot rotate before
                // there is a video to show.
                orientationUtils.setEnable(true);
                isPlay = true;
            }

            @Override
            public void onAutoComplete(String url, Object... objects)
            {
                super.onAutoComplete(url, objects);
                // Clicks the start button again when playback finishes.
                detailPlayer.getStartButton().performClick();
            }

            @Override
            public void onClickStartError(String url, Object... objects)
            {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects)
            {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null)
                {
                    orientationUtils.backToProtVideo();
                }
            }
        });
        detailPlayer.setLockClickListener(new LockClickListener()
        {
            @Override
            public void onClick(View view, boolean lock)
            {
                if (orientationUtils != null)
                {
                    // While the screen is locked, the orientation helper is turned off.
                    orientationUtils.setEnable(!lock);
                }
            }
        });
        // The ll preference, off by default, starts playback at once when not on wifi.
        boolean isLL = SharePreferencesUtil.getBoolean(this, "ll_xml_name", "ll_xml_key", false);
        if (isLL && NetwokUtil.getNetWorkState(this) != 1)
        {
            detailPlayer.startPlayLogic();
        }
        // The two autoplay checks need different network states (not 1 versus 1), so at most one
        // of them starts playback.
        boolean iswf = SharePreferencesUtil.getBoolean(this, "wf_xml_name", "wf_xml_key", true);
        if (NetwokUtil.getNetWorkState(this) == 1 && iswf)
        {
            detailPlayer.getStartButton().performClick();
        }
    }

    /**
     * Hides the player's own title and back button; its back click, if it is ever shown, goes
     * through onBackPressed so an open comment panel is closed first.
     */
    private void resolveNormalVideoUI()
    {
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    //关注状态
    public void changeState(int state)
    {
        // PEDDING shows the spinner and blocks clicks; the two settled states restore the text,
        // hide the spinner, re-enable clicks and record currentFollow; any other value changes
        // nothing.
        switch (state)
        {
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
                currentFollow = 0;
                break;

            case FOLLOWED:
                mBtnFollow.setText("已关注");
                mProgressBar.setVisibility(View.INVISIBLE);
                frameLayoutBtn.setClickable(true);
                mBtnFollow.setClickable(true);
                currentFollow = 1;
                break;
        }
    }

    @Override
    public void showLoadingDialog()
    {
    }

    @Override
    public void dismissLoadingDialog()
    {
    }

    @Override
    public void setPresenter(VideoContract.Presenter videoPresenter)
    {
    }

    @Override
    public void setVideoDataList(HttpResultList<ArticleListResponse> attentUserList, int pullType, boolean isSecond)
    {
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The player is paused and resumed together with the activity.
        detailPlayer.onVideoResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        detailPlayer.onVideoPause();
    }

    @Override
    public void onDestroy()
    {
        // Releases the presenter subscriptions, every player instance, the orientation listener,
        // the share helper and any loaded ad view.
        super.onDestroy();
        videoPresenter.unsubscribe();
        GSYVideoPlayer.releaseAllVideos();
        if (orientationUtils != null)
        {
            orientationUtils.releaseListener();
        }
        mShareHelper.destoryParam();
        if (nativeExpressADView != null)
        {
            nativeExpressADView.destroy();
        }
    }

    /**
     * A pull to refresh reloads the first page.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout)
    {
        getContentList(1);
    }

    /**
     * Returns false without a request when the presenter reports the last page; otherwise it asks
     * for more with pullType 2 and returns true.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout)
    {
        if (videoPresenter.isLastPage())
        {
            return false;
        }
        getContentList(2);
        return true;
    }

    /**
     * Requests one native ad with muted autoplay; the callbacks are empty apart from onADLoaded,
     * which keeps the ad, and onNoAD, which only logs.
     */
    private void loadNewsAd()
    {
        ADSize adSize = new ADSize(-1, -2);
        nativeExpressAD = new NativeExpressAD(this, adSize, "YOUR_AD_POS_ID", new NativeExpressAD.NativeExpressADListener()
        {
            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView)
            {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView)
            {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView)
            {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView)
            {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView)
            {

            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list)
            {

                // A newer ad replaces the old view, which is destroyed first.
                if (nativeExpressADView != null)
                {
                    nativeExpressADView.destroy();
                }
                nativeExpressADView = list.get(0);
                // Inserts the placeholder only if comments are already shown and none was added,
                // using the same index-2-or-end rule as setCommentListResponse.
                if (nativeExpressADView != null && commentLists.size() > 0 && !isAddAdView)
                {
                    CommentListResponse response1 = new CommentListResponse();
                    response1.setType(2);
                    isAddAdView = true;
                    if (commentLists.size() < 3)
                    {
                        commentLists.add(response1);
                    }
                    else
                    {
                        commentLists.add(2, response1);
                    }
                    mCommentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView)
            {

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView)
            {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView)
            {

            }

            @Override
            public void onNoAD(AdError adError)
            {
                Log.d("VideoDetailAct", "onNoAD: " + adError.getErrorMsg());
            }
        });

        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        nativeExpressAD.setVideoPlayPolicy(1);
        nativeExpressAD.loadAD(1);
    }
}
