/*
 * Shows one author's profile page: the header is filled from the ArticleListResponse passed in the
 * "arthor" extra, and the author's posts and counters are fetched through ArthorDetailPresenter,
 * which answers through the View methods here. The list sits in a BGARefreshLayout with
 * ArthurPageAdapter; pull-to-refresh and the first load use refreshType 1, load-more uses
 * refreshType 2, and setArtitleUserLists ends the matching indicator and then replaces or appends
 * rows. The follow button is driven by changeState together with the shared currentFollow field.
 * JubaoEntity events arrive over EventBus and pass through one reusable confirm dialog before
 * addJubao sends a request.
 */
package com.jalmelor.vlog.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elladex.baseframe.appbase.BaseActivity;
import com.elladex.baseframe.utils.APPUtils;
import com.elladex.baseframe.utils.ToastUtil;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.ArthurPageAdapter;
import com.jalmelor.vlog.customview.CustomDialog;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.enums.JubaoEntity;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.CenterData;
import com.jalmelor.vlog.jmessage.ui.ChatActivity;
import com.jalmelor.vlog.presenter.arthordetail.ArthorDetailContract;
import com.jalmelor.vlog.presenter.arthordetail.ArthorDetailPresenter;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;
import com.jalmelor.vlog.presenter.home.requestbody.JubaoRequest;
import com.jalmelor.vlog.presenter.user.requestbody.UpdateInfoRequest;

import java.util.ArrayList;
import java.util.List;

import me.curzbin.library.BottomDialog;
import me.curzbin.library.Item;
import me.curzbin.library.OnItemClickListener;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArthorDetailActivity extends BaseActivity implements ArthorDetailContract.View, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Follow-button states passed to changeState; PEDDING shows the spinner and blocks clicks,
     * while currentFollow only ever holds UNFOLLOWED or FOLLOWED.
     */
    public static final int PEDDING = -1;
    public static final int UNFOLLOWED = 0;
    public static final int FOLLOWED = 1;
    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.im_search)
    TextView imSearch;

    @BindView(R.id.btn_follow)
    TextView mBtnFollow;
    @BindView(R.id.loading)
    MaterialProgressBar mProgressBar;
    @BindView(R.id.fl_follow)
    FrameLayout frameLayoutBtn;
    @BindView(R.id.iv_avatar)
    SimpleDraweeView ivAvatar;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_decrpt)
    TextView tvDecrpt;
    @BindView(R.id.ll_user_get)
    LinearLayout llUserGet;
    @BindView(R.id.tv_attent)
    TextView tvAttent;
    @BindView(R.id.tv_fensi)
    TextView tvFensi;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.record_lv)
    ListView recordLv;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    @BindView(R.id.tvTotal)
    TextView tvTotal;

    /**
     * Created lazily by showLoadingDialog and reused for later requests.
     */
    private LoadingDialog mLoadingDialog;


    private ArthorDetailPresenter mPresenter;
    /**
     * Starts as the empty list handed to the adapter; after a refresh the adapter holds the
     * response list instead, so later rows are not in this field.
     */
    private List<ArticleListResponse> mList;
    /**
     * Author shown on this page; when it is null the header stays unset and getArthorList requests
     * nothing.
     */
    private ArticleListResponse response;

    /**
     * Last settled follow state, read by followState to choose between a type 1 and a type 2
     * request.
     */
    private int currentFollow = UNFOLLOWED;

    private ArthurPageAdapter mAdapter;


    MyBroadCastReciver myBroadCastReciver;

    BottomDialog mBottomDialog;
    UserInfo mUserInfo;

    private CustomDialog clearCacheDialog;
    /**
     * Article id from the most recent JubaoEntity event, read when the dialog's confirm button is
     * pressed.
     */
    private int jubaoArtitleId;

    @Override
    public int getLayoutId() {
        return R.layout.actitivy_arthor_detail;
    }

    @Override
    protected void doAfterCreateView() {
        // Matched by the unregister in onDestroy; without it juBao(JubaoEntity) receives no
        // events.
        EventBus.getDefault().register(this);
        this.setStatusBarView(R.id.view_status_bar);
        // Must be read before initData, which fills the header from it.
        response = (ArticleListResponse) getIntent().getSerializableExtra("arthor");
        registerBroadCast();
        initData();

    }

    @Override
    protected void initPresenter() {
        mPresenter = new ArthorDetailPresenter(this);
        mList = new ArrayList<ArticleListResponse>();
        // The true flag turns on the load-more footer, which leads to
        // onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(ArthorDetailActivity.this, true));
        mRefreshLayout.setDelegate(this);
        mAdapter = new ArthurPageAdapter(this);
        mAdapter.setShowBottomAction(false);
        // The adapter starts with the empty mList; rows only arrive through setArtitleUserLists.
        mAdapter.setmList(mList);
        recordLv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        recordLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the video page for the tapped row; a null item opens nothing.
                ArticleListResponse detail = (ArticleListResponse) parent.getItemAtPosition(position);
                if (detail != null) {
                    startActivity(new Intent(ArthorDetailActivity.this, VideoDetailActivity.class)
                            .putExtra("videoId", detail.getId()));
                }
            }
        });
        // The adapter's action opens the same page as a row tap but adds type 1 to the extras.
        mAdapter.setActionTypeCallback((list, type) -> startActivity(new Intent(this, VideoDetailActivity.class).putExtra("videoId", list.getId())
                .putExtra("type", 1)));

        mAdapter.setArthorCallbacl(new ArthurPageAdapter.ArthorCallbacl() {
            @Override
            public void ArthorDetail(ArticleListResponse list) {
                showShareView(list);
            }
        });
    }

    @Override
    protected void setAdapter() {
    }

    @Override
    protected void getData() {
        // The first load takes the refreshType 1 path, the same as pull-to-refresh, so its result
        // replaces the rows.
        getArthorList(1);
    }

    @Override
    protected void setListener() {
    }


    /**
     * Does nothing without an author, leaving the header and the default UNFOLLOWED state as they
     * are.
     */
    private void initData() {
        if (response != null) {
            if (!TextUtils.isEmpty(response.getAvatar())) {
                // The avatar is set only when the response has one, so an empty value leaves the
                // view unchanged.
                ivAvatar.setImageURI(Uri.parse("http://media.example/files/" + response.getAvatar()));
            }
            tvUsername.setText(response.getNickName());

            if (!TextUtils.isEmpty(response.getIntro())) {
                tvDecrpt.setText(response.getIntro());
            } else {
                tvDecrpt.setText(R.string.zanwu_js);
            }

            // Only an isAttent of 1 counts as followed; any other value shows the unfollowed
            // button.
            if (response.getIsAttent() == 1) {
                currentFollow = FOLLOWED;
                changeState(FOLLOWED);
            } else {
                changeState(UNFOLLOWED);
                currentFollow = UNFOLLOWED;
            }


        }

    }

    private void showShareView(ArticleListResponse temp) {
        // A new dialog is built on each call; a tap passes the chosen item and this article to
        // shareToThird and then dismisses the dialog.
        mBottomDialog = new BottomDialog(ArthorDetailActivity.this).title(R.string.share_title).orientation(0).inflateMenu(R.menu.menu_share, new OnItemClickListener() {
            @Override
            public void click(Item item) {
                shareToThird(item, temp);
                mBottomDialog.dismiss();
            }
        });
        mBottomDialog.show();
    }

    private void shareToThird(Item item, ArticleListResponse temp) {
    }

    public void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        myBroadCastReciver = new MyBroadCastReciver();
        registerReceiver(myBroadCastReciver, intentFilter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void juBao(JubaoEntity temp) {
        // Only events whose getJubao value equals "jb" open the dialog, and all others are
        // ignored; putting the constant first also covers a null value.
        if ("jb".equals(temp.getJubao())) {
            isClearHuanCun(temp.getArtitlId());

        }

    }

    private void isClearHuanCun(int artltleId) {

        // Built once and reused. The confirm listener reads the article id of the latest event.
        jubaoArtitleId = artltleId;
        if (clearCacheDialog == null) {
            clearCacheDialog = new CustomDialog(this, "", "举报", 0, true);
            clearCacheDialog.setOnCommonDialogClickListener(new CustomDialog.OnCommonDialogClickListener() {
                @Override
                public void onCancelClick() {

                }

                @Override
                public void onConfirmClick() {
                    addJubao(0, jubaoArtitleId);


                }
            });
        }
        // If the dialog is already open, only jubaoArtitleId changes, so confirming sends the id
        // from the latest event rather than the one that opened it.
        if (!clearCacheDialog.isShowing()) {
            clearCacheDialog.setOnlyCancel();
            clearCacheDialog.show();
        }
    }

    /**
     * jbType arrives as 0 from its only caller, the dialog's confirm button.
     */
    private void addJubao(int jbType, int artltleId) {
        JubaoRequest requestBody = new JubaoRequest();
        // The user id is set only for a logged-in user; otherwise the request goes out without
        // one.
        if (AppApplication.getInstance().getLoginUser() != null) {
            requestBody.setUserId(AppApplication.getInstance().getLoginUser().getId());
        }
        requestBody.setJbType(jbType);
        requestBody.setArtitleId(artltleId);
        // The answer comes back through setJubaoResult, which closes the dialog on code 101.
        mPresenter.addJubaoRequest(requestBody);

    }

    @OnClick(R.id.im_search)
    void gotoMessage() {
        // Shown before the lookup and dismissed first thing in the callback, whichever branch
        // follows.
        showLoadingDialog();

        // Looks up the chat user by the author's phone value.
        JMessageClient.getUserInfo(response.getPhone(), new GetUserInfoCallback() {
            @Override
            public void gotResult(int status, String s, UserInfo userInfo) {
                dismissLoadingDialog();
                if (userInfo == null) {
                    if (status == 871300) {
                        ToastUtil.shortToast(ArthorDetailActivity.this, "用户未登录");
                    }

                } else {
                    mUserInfo = userInfo;
                    Intent intent = new Intent(ArthorDetailActivity.this, ChatActivity.class);
                    // The title falls back from note name to nickname to user name; for example an
                    // empty note name with nickname "Ann" gives "Ann".
                    String conv_title = userInfo.getNotename();
                    if (TextUtils.isEmpty(conv_title)) {
                        conv_title = userInfo.getNickname();
                        if (TextUtils.isEmpty(conv_title)) {
                            conv_title = userInfo.getUserName();
                        }
                    }
                    intent.putExtra("conv_title", conv_title);
                    // ChatActivity gets the user name and app key as the conversation target.
                    intent.putExtra("targetId", userInfo.getUserName());
                    intent.putExtra("targetAppKey", userInfo.getAppKey());

                    startActivity(intent);
                }

            }

        });


    }

    private void getArthorList(int refreshType) {
        // Nothing is requested without an author; each call also reloads the counters, so both
        // refresh and load-more refresh them.
        if (response != null) {
            AttentRequest mAttentRequest = new AttentRequest();
            mAttentRequest.setUserId(response.getUserId());

            mPresenter.getArtitleUserList(mAttentRequest, refreshType);
            getUserCenterData();
        }

    }

    private void getUserCenterData() {
        UpdateInfoRequest updateInfoRequest = new UpdateInfoRequest();
        updateInfoRequest.setUserId(response.getUserId());
        mPresenter.getUserDatas(updateInfoRequest);


    }


    /**
     * Redraws the follow button for a state; PEDDING leaves currentFollow unchanged, the other two
     * also set it, and unknown values do nothing.
     */
    public void changeState(int currentState) {
        switch (currentState) {
            case PEDDING:
                mProgressBar.setVisibility(View.VISIBLE);
                mBtnFollow.setText("");
                // Both the frame and the text view stop taking clicks, so no second follow request
                // can start while the button is pending.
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
            default:
                break;
        }

    }

    @OnClick(R.id.im_back)
    void finishView() {
        finish();

    }

    @OnClick(R.id.ivMore)
    void juBao() {
        // This click handler only sends users who are not logged in to the login screen; for
        // logged-in users it does nothing.
        if (!AppApplication.getInstance().isLogin()) {
            toActivity(LoginActivity.class);

        }

    }

    @OnClick(R.id.btn_follow)
    void followState() {
        if (!AppApplication.getInstance().isLogin()) {
            toActivity(LoginActivity.class);
        } else {
            // Following yourself is refused with a toast before any request is built.
            if (response.getUserId() == AppApplication.getInstance().getLoginUser().getId()) {
                APPUtils.showToast(ArthorDetailActivity.this, getString(R.string.ziji_can_ziji));
            } else {
                AttentUserRequest attentUserRequest = new AttentUserRequest();
                attentUserRequest.setUserId(AppApplication.getInstance().getLoginUser().getId());
                attentUserRequest.setAttentedUserId(response.getUserId());

                // The button settles 350 ms later in the opposite state, whatever the request
                // returns; for example from FOLLOWED it goes to PEDDING now, UNFOLLOWED at 350 ms,
                // and a type 2 request is sent, while from UNFOLLOWED it sends type 1.
                if (currentFollow == FOLLOWED) {
                    changeState(PEDDING);
                    mBtnFollow.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeState(UNFOLLOWED);
                        }
                    }, 350);
                    attentUserRequest.setType(2);
                    mPresenter.changeFollow(attentUserRequest);
                } else {
                    changeState(PEDDING);
                    mBtnFollow.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeState(FOLLOWED);
                        }
                    }, 350);
                    attentUserRequest.setType(1);
                    mPresenter.changeFollow(attentUserRequest);

                }
            }
        }


    }


    @Override
    public void setPresenter(ArthorDetailContract.Presenter presenter) {

    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created once and shown only if it is not already visible, so repeated
        // calls do not stack dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, getString(R.string.is_loadding));
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();

        }
    }

    @Override
    public void setArtitleUserLists(HttpResultList<ArticleListResponse> data, int refreshType) {


        // The refresh or load-more indicator ends for every result code. Only result code 101 is
        // acted on beyond that.
        switch (refreshType) {
            case 1:
                mRefreshLayout.endRefreshing();
                break;
            case 2:
                mRefreshLayout.endLoadingMore();
        }
        if (101 == data.getResultCode()) {
            // An empty or null first page hides the list and shows the empty view; an empty
            // load-more page keeps the rows.
            if (data.getData() != null && !data.getData().isEmpty()) {
                rlLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                switch (refreshType) {
                    case 1:
                        // A refresh hands the response list itself to the adapter; load-more
                        // appends to whatever list the adapter holds at that time.
                        mAdapter.setmList(data.getData());
                        break;
                    case 2:
                        if (mAdapter.getList() != null) {
                            mAdapter.getList().addAll(data.getData());
                        }
                        break;

                }
                // Attaches the adapter again only if the list no longer has it.
                if (recordLv.getAdapter() != mAdapter) {
                    recordLv.setAdapter(mAdapter);
                }
                mAdapter.notifyDataSetChanged();
                // The count covers all rows, e.g. 10 after a refresh plus 8 from a load-more shows
                // 18.
                tvTotal.setText("所有作品(" + mAdapter.getCount() + ")");
            } else if (refreshType == 1) {
                rlLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void setArtitleUserByCare(HttpResultList<ArticleListResponse> data) {
        if (101 == data.getResultCode() && data.getData() != null && data.getData().size() > 0) {

        }

    }

    @Override
    public void setFollowState(HttpResult<Object> temp) {

    }

    @Override
    public void setCenterData(HttpResult<CenterData> data) {
        if (101 == data.getResultCode()) {
            // Prefixing "" turns each count into text, so setText never reads it as a resource id;
            // the counters change only on code 101.
            tvAttent.setText("" + data.getData().getMyAttentsNums());
            tvFensi.setText("" + data.getData().getMyFensNums());

            tvZan.setText("" + data.getData().getMyCareNums());
        }

    }

    @Override
    public void setJubaoResult(HttpResult<Object> data) {
        if (101 == data.getResultCode()) {
            // The dialog closes only on code 101; other codes leave it open and show no toast.
            if (clearCacheDialog != null && clearCacheDialog.isShowing()) {
                clearCacheDialog.dismiss();
            }
            APPUtils.showToast(this, "提交成功，我们会尽快核实");
        }
    }

    @Override
    public void setShareResult(HttpResult<Object> data) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter cleanup and the EventBus unregister pair with the setup in initPresenter and
        // doAfterCreateView.
        mPresenter.unsubscribe();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getArthorList(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout that no load started, so it shows no loading-more
        // state; otherwise a type 2 request starts and setArtitleUserLists later ends the footer.
        if (mPresenter.isLastPage()) {

            return false;
        } else {
            getArthorList(2);
            return true;
        }
    }

    private class MyBroadCastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }
}
