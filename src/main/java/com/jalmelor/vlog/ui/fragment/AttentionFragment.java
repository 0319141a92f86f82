/*
 * Shows the signed-in user's followed feed. Each onResume resets the paging offset and asks
 * CatalogyPresenter for the followed users; a reply with result code 101 then requests the first
 * article page, and pull-to-refresh or load-more fetch further pages into a HomePageAdapter-backed
 * list. Without a current user the rlLayout view is shown instead of the list. EventBus delivers
 * two inputs on the main thread: the "updateDate" string restarts loading, and an
 * ArticleListResponse with share type 2 opens a bottom share menu that shares the article through
 * JShare and reports a completed share to the presenter.
 */
package com.jalmelor.vlog.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.utils.Logger;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.elladex.baseframe.appbase.ParentFragment;
import com.elladex.baseframe.utils.APPUtils;
import com.elladex.baseframe.utils.AppTools;
import com.elladex.baseframe.utils.SystemUtils;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.HomePageAdapter;
import com.jalmelor.vlog.adapter.horizontalview.CenterLockHorizontalScrollview;
import com.jalmelor.vlog.adapter.horizontalview.ClubsItemAdapter;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.AttentEntity;
import com.jalmelor.vlog.data.model.CatalogyEntity;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.catalogy.CataloguContract;
import com.jalmelor.vlog.presenter.catalogy.CatalogyPresenter;
import com.jalmelor.vlog.presenter.home.requestbody.ShareRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.AllTitleRequest;
import com.jalmelor.vlog.ui.activity.ArthorDetailActivity;
import com.jalmelor.vlog.ui.activity.ConversationActivity;
import com.jalmelor.vlog.ui.activity.LoginActivity;
import com.jalmelor.vlog.ui.activity.SearchActivity;
import com.jalmelor.vlog.ui.activity.VideoDetailActivity;
import com.jalmelor.vlog.utils.ManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.curzbin.library.BottomDialog;
import me.curzbin.library.Item;
import me.curzbin.library.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注模块
 */

public class AttentionFragment extends ParentFragment implements CataloguContract.View, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * These fields are assigned by AttentionFragment_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.main_content)
    LinearLayout mainContent;
    @BindView(R.id.iv_tongzhi)
    ImageView ivTongzhi;
    @BindView(R.id.tvMsgCount)
    TextView tvMsgCount;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.scrollView)
    CenterLockHorizontalScrollview scrollView;
    @BindView(R.id.record_lv)
    ListView recordLv;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    /**
     * Created in setPresenter with this fragment passed in. It serves the followed-users,
     * article-page and share-report requests, and is unsubscribed in onDestroy.
     */
    private CatalogyPresenter catalogyPresenter;
    /**
     * setAdapter replaces this with a fresh list for the adapter; later page results go to the
     * adapter directly, not through this field.
     */
    private List<ArticleListResponse> mList = new ArrayList<>();
    private HomePageAdapter adapter;
    private ClubsItemAdapter clubsItemAdapter;
    /**
     * Rebuilt for each share event; its item click dismisses it once the share has been started.
     */
    BottomDialog mBottomDialog;
    /**
     * Offset sent as currentSize in the next article request. It is set to the adapter's item
     * count after each non-empty page, and reset to 0 on pull-to-refresh, on resume and on the
     * "updateDate" event.
     */
    private int currentSize = 0;
    /**
     * Rebuilt on every shareToThird call.
     */
    private ShareParams redPaperParams;
    //分享类型
    private int shareType;
    /**
     * Every shareContent event overwrites this, including events that open no dialog.
     * shareListener.onComplete reports its id together with shareType, which is 1, 2 or 3
     * depending on the chosen menu item.
     */
    private ArticleListResponse shareResponse;

    public static AttentionFragment newInstance() {
        AttentionFragment fragment = new AttentionFragment();
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    protected void doAfterCreateView(View view) {

        // When AppTools.isLargeAndroidM holds, view_status_bar gets the status-bar height from
        // SystemUtils. The cast requires that view's parent to be a LinearLayout.
        if (AppTools.isLargeAndroidM()) {
            View viewStatusBar = view.findViewById(R.id.view_status_bar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewStatusBar.getLayoutParams();
            layoutParams.height = SystemUtils.getStatusBarHeight(getActivity());
            viewStatusBar.setLayoutParams(layoutParams);
        }
        tvTitle.setText(getString(R.string.guanzhu));

        // Both @Subscribe methods depend on this registration, which onDestroy removes.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setPresenter() {
        catalogyPresenter = new CatalogyPresenter(this);
        // Holds the followed users for the horizontal strip once setAttentUserList supplies them.
        clubsItemAdapter = new ClubsItemAdapter(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void juBao(String event) {

        // getAttentUserList does not read currentSize itself. The offset is read only later, when
        // the article page is requested.
        if ("updateDate".equals(event)) {
            getAttentUserList();
            currentSize = 0;
        }

    }

    /**
     * 查询关注的用户
     */
    private void getAttentUserList() {

        // Both branches hide the horizontal strip. Without a user, no request is sent and rlLayout
        // replaces the refreshable list.
        if (AppApplication.getInstance().getCurrentUser() != null) {

            AttentRequest attentRequest = new AttentRequest();
            scrollView.setVisibility(View.GONE);

            attentRequest.setUserId(AppApplication.getInstance().getCurrentUser().getId());
            // The matching view method, setAttentUserList, requests the first article page when
            // the result code is 101.
            catalogyPresenter.getAttentList(attentRequest);

        } else {

            scrollView.setVisibility(View.GONE);
            rlLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setAdapter() {

        // The true flag enables load-more, which lets onBGARefreshLayoutBeginLoadingMore fire.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);


        adapter = new HomePageAdapter(getActivity());
        // Type 2 matches the check in shareContent, which opens the dialog only for responses that
        // carry this type.
        adapter.setShareType(2);

        mList = new ArrayList<>();
        adapter.setmList(mList);

        recordLv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Loading is started from onResume instead, so this hook is empty.
     */
    @Override
    protected void getData() {

    }

    @Override
    protected void setListener() {

        recordLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {


                // The item comes through the adapter; a null item opens nothing.
                ArticleListResponse allTitleResponse = (ArticleListResponse) parent.getItemAtPosition(position);
                if (allTitleResponse != null) {
                    startActivity(new Intent(getActivity(), VideoDetailActivity.class).putExtra("videoId", allTitleResponse.getId()));
                }
            }
        });


        // Tapping an author opens the author screen, with the whole response passed as the extra.
        adapter.setArthorCallbacl(response -> {

            if (response != null) {

                startActivity(new Intent(getActivity(), ArthorDetailActivity.class).putExtra("arthor", response));

            }

        });

        // This opens the same video screen as a row tap but adds a type extra of 1; position is
        // not used.
        adapter.setActionTypeCallback((response, position) -> {

            startActivity(new Intent(getActivity(), VideoDetailActivity.class).putExtra("videoId", response.getId()).putExtra("type", 1));

        });

    }


    @OnClick(R.id.iv_search)
    void searchView() {

        startActivity(new Intent(getActivity(), SearchActivity.class));

    }

    /**
     * Without a current user, the tap opens login instead of conversations.
     */
    @OnClick(R.id.iv_tongzhi)
    void tongZhi() {

        if (AppApplication.getInstance().getCurrentUser() != null) {
            startActivity(new Intent(getActivity(), ConversationActivity.class));
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Zeroing the offset before reloading makes every return to this screen start again from
        // the first page.
        currentSize = 0;
        getAttentUserList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareContent(ArticleListResponse response) {
        shareResponse = response;
        // Only share type 2 opens the dialog, but every response has already been stored in
        // shareResponse above.
        if (response != null && response.getShareType() == 2) {


            mBottomDialog = new BottomDialog(getActivity())
                    .title(R.string.share_title)
                    .orientation(LinearLayout.HORIZONTAL)
                    .inflateMenu(R.menu.menu_share, new OnItemClickListener() {
                        @Override
                        public void click(Item item) {
                            shareToThird(item, response);
                            mBottomDialog.dismiss();
                        }
                    });
            mBottomDialog.show();
        }
    }

    // what: 1 = pull to refresh, 2 = load more
    private void getCatalogyData(int what) {

        // Without a user, nothing is sent. Otherwise the request carries the offset and user id,
        // and what goes to the presenter with it; setAllTitleDataList treats 1 as a first page and
        // 2 as a further page.
        if (AppApplication.getInstance().getCurrentUser() != null) {
            AllTitleRequest allTitleRequest = new AllTitleRequest();
            allTitleRequest.setCurrentSize(currentSize);
            allTitleRequest.setUserId(AppApplication.getInstance().getCurrentUser().getId());
            catalogyPresenter.getAllTitleData(allTitleRequest, what);
        }


    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts paging with offset 0 and mode 1, so the adapter's list is replaced
        // rather than extended.
        currentSize = 0;
        getCatalogyData(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // If the presenter reports the last page, false is returned so BGARefreshLayout starts no
        // loading. Otherwise mode 2 is requested and true is returned.
        boolean isLoading = true;
        if (catalogyPresenter.isLastPage()) {
            isLoading = false;
        } else {
            getCatalogyData(2);
        }
        return isLoading;
    }

    /**
     * This screen does not use presenter injection, loading dialogs, category lists, video lists
     * or share results, so these contract methods are empty.
     */
    @Override
    public void setPresenter(CataloguContract.Presenter presenter) {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void setCatalogyList(HttpResultList<CatalogyEntity> httpResult) {

    }

    @Override
    public void setVideoDataList(HttpResultList<ArticleListResponse> result, int number) {

    }

    @Override
    public void setAttentUserList(HttpResultList<AttentEntity> result) {

        // Only result code 101 goes further; any other code leaves the views unchanged and fetches
        // no articles.
        if (101 == result.getResultCode()) {
            if (result.getData() != null && result.getData().size() > 0) {
                // The strip receives adapter data, but it stays hidden in both branches.
                scrollView.setVisibility(View.GONE);
                clubsItemAdapter.setmClubsItemModelList(result.getData());
                scrollView.setAdapter(getActivity(), clubsItemAdapter);
            } else {
                scrollView.setVisibility(View.GONE);
            }

            // The first article page (mode 1) is requested whether or not any followed users came
            // back.
            getCatalogyData(1);
        }
    }

    @Override
    public void setAllTitleDataList(HttpResultList<ArticleListResponse> result, int number) {
        // The indicator for the mode is stopped before the result code is checked, so it stops
        // even when the code is not 101.
        switch (number) {
            case 1:
                mRefreshLayout.endRefreshing();
                break;
            case 2:
                mRefreshLayout.endLoadingMore();

                break;
        }
        if (101 == result.getResultCode()) {
            // An empty or null first page shows rlLayout and hides the list; an empty later page
            // keeps the pages already in the adapter.
            if (result.getData() != null && (number == 2 || !result.getData().isEmpty())) {
                rlLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                switch (number) {
                    case 1:
                        // Mode 1 gives the adapter the page list in place of what it held.
                        adapter.setmList(result.getData());
                        break;
                    case 2:
                        // Mode 2 appends to the adapter's current list; if that list is null, the
                        // page is dropped.
                        if (adapter.getList() != null)
                            adapter.getList().addAll(result.getData());
                        break;
                }

                // For example, a first page of 10 items sets the offset to 10, and a second page
                // of 10 sets it to 20, which the next load-more sends. An empty later page leaves
                // it unchanged.
                currentSize = adapter.getCount();
                adapter.notifyDataSetChanged();

            } else {
                rlLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setShareResult(HttpResult<Object> tHttpResult) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ends the presenter subscription and the EventBus registration made in doAfterCreateView.
        catalogyPresenter.unsubscribe();

        EventBus.getDefault().unregister(this);
    }

    //分享页面
    private void shareToThird(Item item, ArticleListResponse response) {
        // Every platform gets the same content: the app name as title, the article title as text,
        // a fixed share address ending in the article id, and the app logo bitmap.
        redPaperParams = new ShareParams();
        redPaperParams.setTitle(getString(R.string.app_name));
        redPaperParams.setText(response.getTitle());
        redPaperParams.setUrl("http://share.example/video-server/f/main/index.shtml?aId=" + response.getId());
        Bitmap redPaperBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo);
        redPaperParams.setImageData(redPaperBitmap);
        // Menu items are matched by their displayed titles, so the titles in menu_share must equal
        // these strings exactly; an unmatched title shares nothing.
        switch (item.getTitle()) {
            case "微信好友":
                // Sharing starts only when ManagerUtils.uninstallSoftware returns true for the
                // client's package name; otherwise a toast asks the user to install that client.
                // Every branch passes the same share type 3 to JShare.
                if (ManagerUtils.uninstallSoftware(getActivity(), "com.tencent.mm")) {
                    redPaperParams.setShareType(3);
                    JShareInterface.share(Wechat.Name, redPaperParams, shareListener);
                    // Both items for this client set code 1, and only after the share has started.
                    // The other items set 3 or 2 before the package check.
                    shareType = 1;
                } else {
                    APPUtils.showToast(getActivity(), "请先安装微信客户端");
                }

                break;
            case "朋友圈":
                if (ManagerUtils.uninstallSoftware(getActivity(), "com.tencent.mm")) {
                    redPaperParams.setShareType(3);
                    JShareInterface.share(WechatMoments.Name, redPaperParams, shareListener);
                    shareType = 1;
                } else {
                    APPUtils.showToast(getActivity(), "请先安装微信客户端");
                }

                break;
            case "新浪微博":
                shareType = 3;

                if (ManagerUtils.uninstallSoftware(getActivity(), "com.sina.weibo")) {
                    redPaperParams.setShareType(3);
                    JShareInterface.share(SinaWeibo.Name, redPaperParams, shareListener);

                } else {
                    APPUtils.showToast(getActivity(), "请先安装微博客户端");
                }


                break;
            case "QQ空间":
                shareType = 2;

                if (ManagerUtils.uninstallSoftware(getActivity(), "com.tencent.mobileqq")) {
                    redPaperParams.setShareType(3);
                    JShareInterface.share(QZone.Name, redPaperParams, shareListener);

                } else {
                    APPUtils.showToast(getActivity(), "请先安装QQ客户端");
                }

                break;
            case "QQ":
                shareType = 2;

                if (ManagerUtils.uninstallSoftware(getActivity(), "com.tencent.mobileqq")) {
                    redPaperParams.setShareType(3);
                    JShareInterface.share(QQ.Name, redPaperParams, shareListener);

                } else {
                    APPUtils.showToast(getActivity(), "请先安装QQ客户端");
                }

                break;
        }
    }

    /**
     * Built without a looper argument, so it uses the looper of the thread that constructs the
     * fragment. The share callbacks post their toast text here rather than showing it themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String toastMsg = (String) msg.obj;
            APPUtils.showToast(getActivity(), toastMsg);
        }
    };

    /**
     * Receives the JShare callbacks for every share started in shareToThird; each callback posts
     * its toast text through handler.
     */
    private PlatActionListener shareListener = new PlatActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {

            if (handler != null) {
                Message message = handler.obtainMessage();
                message.obj = "分享成功";
                handler.sendMessage(message);


                // Only a completed share is reported. The report holds the user id if someone is
                // signed in, the article from the last share event, and the shareType code set in
                // shareToThird.
                ShareRequest shareRequest = new ShareRequest();

                if (AppApplication.getInstance().getCurrentUser() != null) {
                    shareRequest.setUserId(AppApplication.getInstance().getCurrentUser().getId());
                }

                shareRequest.setArtitleId(shareResponse.getId());
                shareRequest.setShareType(shareType);

                catalogyPresenter.shareToThirdResult(shareRequest);
            }

        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            Logger.e("ShouyeFragment", "error:" + errorCode + ",msg:" + error);
            if (handler != null) {
                Message message = handler.obtainMessage();
                // The failure toast shows both the throwable's message and the numeric error code.
                message.obj = "分享失败:" + error.getMessage() + "---" + errorCode;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.obj = "分享取消";
                handler.sendMessage(message);
            }
        }
    };
}
