/*
 * Runs the home feed: a paged list of ArticleListResponse items in HomeAdapter with
 * pull-to-refresh and load-more through HomePresenter, plus search and notification buttons, a
 * cache of hot keywords and an app-update dialog. The first load and each pull-down call
 * getDataList(1), and load-more calls getDataList(2). The presenter answers through
 * setHomeDataList, setHotKeywordList and setVersionInfo. A scroll listener records the visible
 * range, and when scrolling stops or a drag begins, autoPlayVideo starts the first sufficiently
 * visible video and remembers its child index in currentPosition. stopVideoState later pauses that
 * child when the fragment is hidden. doAfterCreateView registers with EventBus and the host
 * activity, and onDestroy undoes both.
 */
package com.jalmelor.vlog.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.jzvd.Jzvd;

import com.elladex.baseframe.appbase.ParentFragment;
import com.elladex.baseframe.utils.AppTools;
import com.elladex.baseframe.utils.SystemUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.HomeAdapter;
import com.jalmelor.vlog.customview.AppUpdateDialog;
import com.jalmelor.vlog.customview.CustomDialog;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.Version;
import com.jalmelor.vlog.presenter.home.HomeContract;
import com.jalmelor.vlog.presenter.home.HomePresenter;
import com.jalmelor.vlog.presenter.home.requestbody.CatalogyRequest;
import com.jalmelor.vlog.presenter.search.requestbody.KeywordRequestBody;
import com.jalmelor.vlog.presenter.search.requestbody.KeywordResponse;
import com.jalmelor.vlog.presenter.search.requestbody.KeywordSearchResponse;
import com.jalmelor.vlog.ui.activity.ArthorDetailActivity;
import com.jalmelor.vlog.ui.activity.ConversationActivity;
import com.jalmelor.vlog.ui.activity.LoginActivity;
import com.jalmelor.vlog.ui.activity.SearchActivity;
import com.jalmelor.vlog.ui.activity.VideoDetailActivity;
import com.jalmelor.vlog.utils.ShareHelper;
import com.jalmelor.vlog.utils.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends ParentFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, HomeContract.View {
    @BindView(R.id.iv_tongzhi)
    ImageView ivTongzhi;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.record_lv)
    RecyclerView recordLv;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    @BindView(R.id.tvMsgCount)
    TextView tvMsgCount;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private HomePresenter homePresenter;
    private HomeAdapter adapter;
    private LoadingDialog mLoadingDialog;
    private AppUpdateDialog customDialog;
    private List<KeywordResponse> hotKeywords = new ArrayList<>();
    MyBroadCastReciver myBroadCastReciver;
    /**
     * activityCreated and createView must both be true before setUserVisibleHint calls
     * stopVideoState, because the hint can arrive before the view or activity exists.
     */
    private boolean activityCreated;
    private boolean createView;
    /**
     * This is a child index in recordLv, as used with getChildAt, not an adapter position.
     */
    private int currentPosition = 0;
    private ShareHelper mShareHelper;
    /**
     * Passed to HomeAdapter and then changed in place by setHomeDataList, which calls
     * notifyDataSetChanged instead of handing the adapter new data.
     */
    private List<ArticleListResponse> mList;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void doAfterCreateView(View view) {
        createView = true;
        // On Android M and later, the spacer view is sized to the real status bar height. The cast
        // requires the spacer's parent to be a LinearLayout.
        if (AppTools.isLargeAndroidM()) {
            View statusBar = view.findViewById(R.id.view_status_bar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
            layoutParams.height = SystemUtils.getStatusBarHeight(getActivity());
            statusBar.setLayoutParams(layoutParams);
        }
        // Registered here and unregistered in onDestroy; shareContent receives ArticleListResponse
        // events on the main thread.
        EventBus.getDefault().register(this);
        registerBroadCast();
        tvTitle.setText(getString(R.string.tuijian));
        mShareHelper=new ShareHelper(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
    }

    @Override
    protected void setPresenter() {
        homePresenter = new HomePresenter(this);
    }

    @Override
    protected void setAdapter() {
        mList=new ArrayList<>();
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);
        adapter = new HomeAdapter(mList);
        LayoutInflater.from(getActivity()).inflate(R.layout.not_data_view, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recordLv.setLayoutManager(layoutManager);
        // The adapter is attached at once with the empty mList, so later in-place changes show
        // after notifyDataSetChanged.
        recordLv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pauses only when the fragment becomes hidden, and only after both the view and the
        // activity exist.
        if (!isVisibleToUser) {
            if (createView && activityCreated) {
                stopVideoState();
            }
        }
    }

    @Override
    protected void getData() {
        getDataList(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hot keywords are fetched again on every resume, and the unread count is refreshed only
        // for a signed-in user.
        getKeywordList();
        if (AppApplication.getInstance().getUser() != null) {
            freshUnreadMessageCount();
        }
        GSYVideoManager.onResume();
    }

    @Override
    protected void setListener() {
        // The callback type picks the action: 0 opens the video detail, 1 opens the share dialog,
        // 2 opens the detail with extra type set to 1, and 3 opens the author page with the whole
        // response as an extra. A null response or any other type does nothing.
        adapter.setOnItemChildClickCallback((type, response) -> {
            if (response != null) {
                switch (type) {
                    case 0:
                        startActivity(new Intent(getActivity(), VideoDetailActivity.class).putExtra("videoId", response.getId()));
                        break;
                    case 1:
                        mShareHelper.showShareDialog(response);
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), VideoDetailActivity.class).putExtra("videoId", response.getId()).putExtra("type", 1));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), ArthorDetailActivity.class).putExtra("arthor", response));
                        break;
                }
            }
        });
        recordLv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // These positions are stored for autoPlayVideo, which uses lastVisibleItem as the
                // upper bound of the child indexes it checks.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Stopping or starting a drag tries autoplay, while a fling that is settling
                // releases every player.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        autoPlayVideo(recyclerView);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        autoPlayVideo(recyclerView);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Jzvd.releaseAllVideos();
                        break;
                }
            }
        });
    }

    /**
     * userId is set only when someone is signed in, so the request goes without it for a
     * signed-out user.
     */
    private void getDataList(int pullType) {
        CatalogyRequest request = new CatalogyRequest();
        if (AppApplication.getInstance().getUser() != null) {
            request.setUserId(AppApplication.getInstance().getUser().getId());
        }
        homePresenter.getHomeDataList(request, pullType);
    }

    private void getKeywordList() {
        homePresenter.getKeywordList(new KeywordRequestBody());
    }

    private int firstVisibleItem;
    private int lastVisibleItem;

    /**
     * When only position 0 is visible, its player is started if its state is 0 or 6. The loop then
     * walks child indexes 0 to lastVisibleItem. The first child whose player is cut off by at most
     * 100 px at the top and shows its full height at the bottom is started, if it is in state 0 or
     * 6, and the method returns. Each earlier child that has no player or falls short calls
     * Jzvd.releaseAllVideos. For example, a 600 px player with visible rect top 80 and bottom 600
     * qualifies, but one with top 150 does not.
     */
    private void autoPlayVideo(RecyclerView recyclerView) {
        if (firstVisibleItem == 0 && lastVisibleItem == 0) {
            if (recyclerView.getChildAt(0) != null) {
                Jzvd jzVideoPlayerStandard = null;
                if (recyclerView != null && recyclerView.getChildAt(0) != null) {
                    jzVideoPlayerStandard = recyclerView.getChildAt(0).findViewById(R.id.videoplayer);
                }
                if (jzVideoPlayerStandard != null) {
                    if (jzVideoPlayerStandard.state == 0 || jzVideoPlayerStandard.state == 6) {
                        jzVideoPlayerStandard.startVideo();
                        currentPosition = 0;
                    }
                }
            }
        }
        for (int i = 0; i <= lastVisibleItem; i++) {
            if (recyclerView != null && recyclerView.getChildAt(i) != null) {
                Jzvd jzVideoPlayerStandard = recyclerView.getChildAt(i).findViewById(R.id.videoplayer);
                if (jzVideoPlayerStandard != null) {
                    Rect rect = new Rect();
                    jzVideoPlayerStandard.getLocalVisibleRect(rect);
                    int videoheight = jzVideoPlayerStandard.getHeight();
                    if (rect.top <= 100 && rect.bottom >= videoheight) {
                        if (jzVideoPlayerStandard.state == 0 || jzVideoPlayerStandard.state == 6) {
                            jzVideoPlayerStandard.startVideo();
                            currentPosition = i;
                        }
                        // Returns even when the qualifying player is already running, so children
                        // after it are never checked.
                        return;
                    } else {
                        Jzvd.releaseAllVideos();
                    }
                } else {
                    Jzvd.releaseAllVideos();
                }
            }
        }
    }

    /**
     * Pauses the player in the child at currentPosition through Jzvd.goOnPlayOnPause, but only
     * when its state is 4 or 5; other states are left alone.
     */
    public void stopVideoState() {
        View child = recordLv.getChildAt(currentPosition);
        // the list may have no child at this position, e.g. when it is empty
        if (child == null) {
            return;
        }
        Jzvd jzVideoPlayerStandard = child.findViewById(R.id.videoplayer);
        if (null != jzVideoPlayerStandard) {
            if (jzVideoPlayerStandard.state == 4 || jzVideoPlayerStandard.state == 5) {
                Jzvd.goOnPlayOnPause();
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getDataList(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false keeps the layout out of the load-more state; returning true means a
        // page-2 request is in flight.
        if (homePresenter.isLastPage()) {
            return false;
        } else {
            getDataList(2);
        }
        return true;
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {

    }

    @OnClick(R.id.iv_search)
    void searchView() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    @OnClick(R.id.iv_tongzhi)
    void tongZhi() {
        // The notification screen needs a signed-in user, and otherwise the login screen opens
        // instead.
        if (AppApplication.getInstance().getUser() != null) {
            startActivity(new Intent(getActivity(), ConversationActivity.class));
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    public void freshUnreadMessageCount() {
    }

    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog(getActivity(), getString(R.string.is_loadding));
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (null != mLoadingDialog)
            mLoadingDialog.dismiss();
        // This also ends the pull-down indicator, so a refresh stops spinning whenever the
        // presenter dismisses its dialog.
        mRefreshLayout.endRefreshing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareContent(ArticleListResponse response) {

    }

    /**
     * The receiver is registered on the host activity, not on the fragment, so onDestroy has to
     * unregister it through getActivity().
     */
    public void registerBroadCast() {
        //定义意图过滤器
        IntentFilter filter = new IntentFilter();
        myBroadCastReciver = new MyBroadCastReciver();
        //注册广播
        getActivity().registerReceiver(myBroadCastReciver, filter);
    }

    @Override
    public void onDestroy() {
        // Undoes the setup in order: presenter work, EventBus, the receiver, both dialogs, then
        // the share helper. getActivity() must still be non-null here for the unregister call.
        super.onDestroy();
        homePresenter.unsubscribe();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(myBroadCastReciver);
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        mShareHelper.destoryParam();
    }

    @Override
    public void setHomeDataList(HttpResultList<ArticleListResponse> attentUserList, int pullType) {
        // Only code 101 updates the list. For other codes both indicators are ended, since the
        // failed request could be a refresh or a load-more. A successful response must carry
        // non-null data, because addAll reads it directly.
        if (101 == attentUserList.getResultCode()) {
            switch (pullType) {
                case 1:
                    mRefreshLayout.endRefreshing();
                    mList.clear();
                    mList.addAll(attentUserList.getData());
                    // On refresh, mList is replaced entirely and the adapter is attached again; a
                    // load-more only appends.
                    recordLv.setAdapter(adapter);
                    break;
                case 2:
                    mRefreshLayout.endLoadingMore();
                    mList.addAll(attentUserList.getData());
                    break;
            }
            adapter.notifyDataSetChanged();
        } else {
            mRefreshLayout.endRefreshing();
            mRefreshLayout.endLoadingMore();
        }
    }

    @Override
    public void setHotKeywordList(HttpResult<KeywordSearchResponse> result) {
        // On 101, the hot keywords replace the KEYWORD_XML preferences: the file is cleared first,
        // then rewritten by keywordListToXml.
        if (101 == result.getResultCode()) {
            KeywordSearchResponse k = result.getData();
            hotKeywords = k.getHotKeywords();
            SharePreferencesUtil.clearAll(getActivity(), "KEYWORD_XML");
            keywordListToXml(hotKeywords);
            if (k.getKeywords().size() > 0) {
                List<String> info = new ArrayList<>();
                for (int i = 0; i < k.getKeywords().size(); i++) {
                    info.add(k.getKeywords().get(i).getKeyword());
                }
            }

        }
    }

    @Override
    public void setShareResult(HttpResult<Object> result) {

    }

    @Override
    public void setVersionInfo(HttpResult<Version> result) {
        if (101 == result.getResultCode()) {
            Version versionInfo = result.getData();
            // A null version body shows no dialog. getIsIssue of 0 passes true as the dialog's
            // third argument, and any other value passes false.
            if (versionInfo != null) {
                if (versionInfo.getIsIssue() == 0) {
                    customDialog = new AppUpdateDialog(getActivity(), versionInfo.getVersionContent(), true);

                } else {
                    customDialog = new AppUpdateDialog(getActivity(), versionInfo.getVersionContent(), false);
                }
                // Cancel dismisses the dialog. Confirm opens the download address built from
                // getVersionFile with ACTION_VIEW and leaves the dialog open.
                customDialog.setOnCommonDialogClickListener(new CustomDialog.OnCommonDialogClickListener() {
                    @Override
                    public void onCancelClick() {
                        customDialog.dismiss();
                    }

                    @Override
                    public void onConfirmClick() {
                        ApiBase.getInstance();
                        Uri uri = Uri.parse("https://downloads.example/apkfiles/" + versionInfo.getVersionFile());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                });
                customDialog.show();
            }
        }
    }

    private class MyBroadCastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    @Override
    public void setJubaoResult(HttpResult<Object> result) {

    }

    /**
     * Joins the keywords with commas and cuts off the trailing comma, so ["a","b"] builds "a,b,"
     * and saves "a,b". An empty list saves nothing, so after clearAll the key stays absent. A null
     * keyword is joined as the text "null" by string concatenation.
     */
    private void keywordListToXml(List<KeywordResponse> hotKeywords) {
        if (hotKeywords.size() != 0) {
            String s = "";
            for (KeywordResponse k : hotKeywords) {
                s = s + k.getKeyword() + ",";
            }
            SharePreferencesUtil.saveString(getActivity(), "KEYWORD_XML", "KEYWORD_XML_NAME", s.substring(0, s.length() - 1));
        }
    }

    /**
     * Every player is released on pause, and onResume resumes GSYVideoManager.
     */
    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }
}
