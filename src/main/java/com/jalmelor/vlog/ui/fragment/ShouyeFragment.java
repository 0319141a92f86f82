/*
 * Shows the home feed: a list of articles with pull-to-refresh and load-more, a title bar with
 * search and message icons, and feed ads. Network work goes through HomePresenter, and results
 * come back through the HomeContract.View callbacks. setHomeDataList replaces or appends rows in
 * mList, which the adapter shares. doAfterCreateView registers EventBus and a broadcast receiver,
 * and onDestroy undoes both. homePresenter, adapter and mTTAdNative must exist before getData, the
 * refresh callbacks or setListener run, since those use them directly. onResume refreshes hot
 * keywords and the unread-message badge each time the page is shown.
 */
package com.jalmelor.vlog.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import cn.jpush.im.android.api.JMessageClient;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.elladex.baseframe.appbase.ParentFragment;
import com.elladex.baseframe.utils.APPUtils;
import com.elladex.baseframe.utils.AppTools;
import com.elladex.baseframe.utils.FkLog;
import com.elladex.baseframe.utils.SystemUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.HomePageAdapter;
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
import com.jalmelor.vlog.presenter.home.requestbody.JubaoRequest;
import com.jalmelor.vlog.presenter.home.requestbody.VersionRequest;
import com.jalmelor.vlog.presenter.search.requestbody.KeywordRequestBody;
import com.jalmelor.vlog.presenter.search.requestbody.KeywordResponse;
import com.jalmelor.vlog.presenter.search.requestbody.KeywordSearchResponse;
import com.jalmelor.vlog.ui.activity.ArthorDetailActivity;
import com.jalmelor.vlog.ui.activity.ConversationActivity;
import com.jalmelor.vlog.ui.activity.LoginActivity;
import com.jalmelor.vlog.ui.activity.SearchActivity;
import com.jalmelor.vlog.ui.activity.VideoDetailActivity;
import com.jalmelor.vlog.utils.SharePreferencesUtil;
import com.jalmelor.vlog.utils.ttads.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

import me.curzbin.library.BottomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页面板
 */

public class ShouyeFragment extends ParentFragment implements BGARefreshLayout.BGARefreshLayoutDelegate
        , HomeContract.View {
    /**
     * These views are assigned by ShouyeFragment_ViewBinding and reset to null by its unbind, so
     * they can only be used while the binding is live.
     */
    @BindView(R.id.record_lv)
    ListView recordLv;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    @BindView(R.id.iv_tongzhi)
    ImageView ivTongzhi;
    @BindView(R.id.tvMsgCount)
    TextView tvMsgCount;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private HomePageAdapter adapter;
    /**
     * The adapter holds this same list. setHomeDataList replaces it after a pull type 1 result and
     * appends to it after pull type 2, then hands it to the adapter again.
     */
    private List<ArticleListResponse> mList;

    private LoadingDialog mLoadingDialog;

    BottomDialog mBottomDialog;

    /**
     * Registered on the host activity in registerBroadCast and unregistered in onDestroy, so both
     * calls must reach the same activity.
     */
    MyBroadCastReciver myBroadCastReciver;

    private HomePresenter homePresenter;

    private AlertDialog dialog;
    /**
     * Built in setVersionInfo; onDestroy only drops the reference.
     */
    private AppUpdateDialog customDialog;
    /**
     * Created lazily on the first isClearHuanCun call and then reused; setJubaoResult dismisses it
     * if it is showing.
     */
    private CustomDialog clearCacheDialog;
    private ArticleListResponse shareResponse;

    /**
     * Hot keywords from the last successful keyword response, saved as one comma-joined string by
     * keywordListToXml.
     */
    private List<KeywordResponse> hotKeywords = new ArrayList<>();
    private TTAdNative mTTAdNative;
    /**
     * Ads from the latest successful loadAds callback. It stays null until the first callback and
     * is replaced, not merged, by each later load.
     */
    private List<TTFeedAd> adsList;

    public static ShouyeFragment newInstance() {
        ShouyeFragment fragment = new ShouyeFragment();
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_shouye;
    }

    @Override
    protected void doAfterCreateView(View rootView) {
        // Only on newer Android is the placeholder view given the real status bar height. The cast
        // requires its parent to be a LinearLayout.
        if (AppTools.isLargeAndroidM()) {
            View statusBar = rootView.findViewById(R.id.view_status_bar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
            layoutParams.height = SystemUtils.getStatusBarHeight(getActivity());
            statusBar.setLayoutParams(layoutParams);
        }
        // Undone in onDestroy. EventBus throws if the same subscriber registers twice, so this
        // hook must run only once per instance.
        EventBus.getDefault().register(this);
        registerBroadCast();
        tvTitle.setText(getString(R.string.tuijian));
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // Uses the application context so the ad loader does not hold the activity. mTTAdNative
        // must be set before loadAds, which runs right below and on every refresh.
        mTTAdNative = ttAdManager.createAdNative(getActivity().getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(getActivity());
        loadAds();
    }

    @Override
    protected void setPresenter() {
        homePresenter = new HomePresenter(this);
    }

    @Override
    protected void setAdapter() {
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);
        adapter = new HomePageAdapter(getActivity());
        adapter.setShareType(1);
        // The adapter gets the same list object, so clear and addAll on mList appear after
        // notifyDataSetChanged.
        mList = new ArrayList<>();
        adapter.setmList(mList);
        recordLv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void getData() {
        // Pull type 1 loads the first page and replaces the list (see setHomeDataList).
        getDataList(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keywords are fetched on every resume, so the stored keyword string is rewritten each
        // time the page comes back.
        getKeywordList();
        // The unread count is read only for a logged-in user; otherwise the badge keeps its last
        // state.
        if (AppApplication.getInstance().getLoginUser() != null) {
            freshUnreadMessageCount();
        }
        GSYVideoManager.onResume();
    }

    @Override
    protected void setListener() {
        recordLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemAtPosition goes through the adapter, and the cast assumes every row is an
                // ArticleListResponse. Ad rows built by updateLoadData are ArticleListResponse
                // too.
                ArticleListResponse detail = (ArticleListResponse) adapterView.getItemAtPosition(i);
                if (detail != null) {
                    startActivity(new Intent(getActivity(),
                            VideoDetailActivity.class).putExtra("videoId", detail.getId()));
                }
            }
        });

        adapter.setArthorCallbacl(response -> {
            if (response != null) {
                startActivity(new Intent(getActivity(), ArthorDetailActivity.class)
                        .putExtra("arthor", response));
            }
        });

        // Every action opens the detail screen with extra "type" 1 added; listenerType is not
        // checked.
        adapter.setActionTypeCallback((response, listenerType) ->
                startActivity(new Intent(getActivity(), VideoDetailActivity.class)
                        .putExtra("videoId", response.getId()).putExtra("type", 1)));
    }

    /**
     * setHomeDataList uses the pull type: 1 replaces the list and 2 appends to it. The user id is
     * sent only when someone is logged in.
     */
    private void getDataList(int pullType) {
        CatalogyRequest request = new CatalogyRequest();
        if (AppApplication.getInstance().getLoginUser() != null) {
            request.setUserId(AppApplication.getInstance().getLoginUser().getId());
        }
        homePresenter.getHomeDataList(request, pullType);
    }

    private void getKeywordList() {
        KeywordRequestBody requestBody = new KeywordRequestBody();
        homePresenter.getKeywordList(requestBody);
    }

    private void getVersionInfo() {
        VersionRequest request = new VersionRequest();
        request.setVersion(APPUtils.getAppVersionInfo(getActivity(), 1));
        homePresenter.getVersion(request);

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Ads are requested again on each refresh so adsList follows the latest load. The request
        // is asynchronous and may finish before or after the list data.
        loadAds();
        getDataList(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout that no load-more started, so no loading footer is
        // shown. That happens once the presenter reports the last page.
        boolean isLoading = false;
        if (!homePresenter.isLastPage()) {
            loadAds();
            getDataList(2);
            isLoading = true;
        }
        return isLoading;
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
        if (AppApplication.getInstance().getLoginUser() != null) {
            startActivity(new Intent(getActivity(), ConversationActivity.class));
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }

    }


    /**
     * Sums unread messages over all conversations. The badge is hidden at zero, so a count of 0
     * shows nothing rather than "0".
     */
    public void freshUnreadMessageCount() {
        int count = JMessageClient.getAllUnReadMsgCount();
        tvMsgCount.setText(String.valueOf(count));
        tvMsgCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created once and reused; the isShowing check keeps repeated calls from
        // stacking shows.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity(), getString(R.string.is_loadding));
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
        // Also stops the pull-refresh header, so its animation ends even when no list result
        // follows.
        mRefreshLayout.endRefreshing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareContent(ArticleListResponse response) {

    }

    /**
     * The dialog and its listener are built only on the first call and reused after that;
     * confirming sends addJubao with type 0.
     */
    private void isClearHuanCun(int artltleId) {
        if (clearCacheDialog == null) {
            clearCacheDialog = new CustomDialog(getActivity(), "", "是否举报此视频?", 0, true);
            clearCacheDialog.setOnCommonDialogClickListener(new CustomDialog.OnCommonDialogClickListener() {
                @Override
                public void onCancelClick() {

                }

                @Override
                public void onConfirmClick() {
                    addJubao(0, artltleId);
                }
            });
        }
        if (!clearCacheDialog.isShowing()) {
            clearCacheDialog.show();
        }

    }

    /**
     * Builds a new bottom-anchored dialog on each call. Each of the three options sends addJubao
     * with type 1, 2 or 3 for the given id and then closes it; cancel only closes it.
     */
    private void juBaoView(int artltleId) {
        dialog = new AlertDialog.Builder(getActivity()).create();
        if (dialog != null) {
            if (!dialog.isShowing()) {
                // show() comes before setting the window content because an AlertDialog installs
                // its own content when first shown; setting the content afterwards keeps the
                // custom layout.
                dialog.show();
            }
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.jubao_commit_layout, null);
        TextView tvSq = (TextView) view.findViewById(R.id.tv_sq);
        TextView tvBq = (TextView) view.findViewById(R.id.tv_bq);
        TextView tvBf = (TextView) view.findViewById(R.id.tv_bf);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        dialog.getWindow().setContentView(view);
        // Clearing these flags lets the dialog window take focus and the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager
                .LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimationStyle);
        tvSq.setOnClickListener(view1 -> {
            addJubao(1, artltleId);
            dialog.dismiss();
        });
        tvBq.setOnClickListener(view1 -> {
            addJubao(2, artltleId);
            dialog.dismiss();
        });
        tvBf.setOnClickListener(view1 -> {
            addJubao(3, artltleId);
            dialog.dismiss();
        });
        tvCancle.setOnClickListener(view1 -> dialog.dismiss());

    }

    /**
     * Type 0 comes from the confirm dialog and 1–3 from juBaoView. The user id is set only when
     * someone is logged in.
     */
    private void addJubao(int type, int artltleId) {
        JubaoRequest request = new JubaoRequest();
        if (AppApplication.getInstance().getLoginUser() != null) {
            request.setUserId(AppApplication.getInstance().getLoginUser().getId());
        }
        request.setJbType(type);
        request.setArtitleId(artltleId);
        homePresenter.addJubaoRequest(request);
    }

    public void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        myBroadCastReciver = new MyBroadCastReciver();
        getActivity().registerReceiver(myBroadCastReciver, filter);
    }

    private class MyBroadCastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown mirrors doAfterCreateView. getActivity must still return the activity here for
        // unregisterReceiver.
        homePresenter.unsubscribe();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(myBroadCastReciver);
        adapter.destoryParam();
        if (customDialog != null) {
            customDialog = null;
        }
    }

    @Override
    public void setHomeDataList(HttpResultList<ArticleListResponse> attentUserList, int pullType) {
        // 101 is the success code checked by the result handlers here. Any other code just stops
        // both the refresh and load-more indicators.
        if (101 == attentUserList.getResultCode()) {
            switch (pullType) {
                case 1:
                    mList.clear();
                    mRefreshLayout.endRefreshing();
                    break;
                case 2:
                    mRefreshLayout.endLoadingMore();
                    break;
            }
            // && binds tighter than ||. The empty view shows when data is null for any pull type,
            // or when a refresh returns an empty page. An empty load-more page, for example
            // pullType 2 with [], takes the else branch, appends nothing and keeps the list
            // visible.
            if (attentUserList.getData() == null || pullType == 1 && attentUserList.getData().isEmpty()) {
                rlLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            } else {
                rlLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                switch (pullType) {
                    case 1:
                        // mList now points at the response's own list, so the list cleared above
                        // is dropped and later appends go into this one.
                        mList = attentUserList.getData();
                        adapter.setmList(mList);
                        break;
                    case 2:
                        if (adapter.getList() != null) {
                            mList.addAll(attentUserList.getData());
                            adapter.setmList(mList);
                        }
                        break;
                }
                adapter.notifyDataSetChanged();
            }

        } else {
            mRefreshLayout.endRefreshing();
            mRefreshLayout.endLoadingMore();
        }
    }

    /**
     * Turns the first ad in adsList into an ArticleListResponse with source type 1 and inserts it.
     * With one item the ad goes to index 1; with more, to index 2. For example, with 3 items the
     * ad becomes the third row and the list grows to 4.
     */
    private void updateLoadData() {
        if (mList.size() > 0 && mList.size() == 1) {
            if (adsList != null && adsList.size() > 0) {
                if (adsList.size() > 0) {
                    TTFeedAd ttFeedAd = adsList.get(0);
                    ArticleListResponse response = new ArticleListResponse();
                    response.setTTFeedAd(ttFeedAd);
                    response.setSourceType(1);
                    mList.add(1, response);
                }
            }
        } else if (mList.size() > 1 && adsList.size() > 0) {
            TTFeedAd ttFeedAd = adsList.get(0);
            ArticleListResponse response = new ArticleListResponse();
            response.setTTFeedAd(ttFeedAd);
            response.setSourceType(1);
            mList.add(2, response);
        }

    }

    @Override
    public void setHotKeywordList(HttpResult<KeywordSearchResponse> result) {
        if (101 == result.getResultCode()) {
            KeywordSearchResponse response = result.getData();
            // The stored keyword file is cleared before rewriting. keywordListToXml writes nothing
            // for an empty list, so an empty response leaves the file empty.
            hotKeywords = response.getHotKeywords();
            SharePreferencesUtil.clearAll(getActivity(), "KEYWORD_XML");
            keywordListToXml(hotKeywords);
            if (response.getKeywords().size() > 0) {
                List<String> info = new ArrayList<>();
                for (int i = 0; i < response.getKeywords().size(); i++) {
                    info.add(response.getKeywords().get(i).getKeyword());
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
            if (versionInfo != null) {
                // getIsIssue 0 passes true to AppUpdateDialog and any other value passes false;
                // what the flag does lives in AppUpdateDialog.
                if (versionInfo.getIsIssue() == 0) {
                    customDialog = new AppUpdateDialog(getActivity(), versionInfo.getVersionContent(), true);
                } else {
                    customDialog = new AppUpdateDialog(getActivity(), versionInfo.getVersionContent(), false);
                }
                customDialog.setOnCommonDialogClickListener(new CustomDialog.OnCommonDialogClickListener() {
                    @Override
                    public void onCancelClick() {
                        customDialog.dismiss();
                    }

                    @Override
                    public void onConfirmClick() {
                        ApiBase.getInstance();
                        // The download address is a fixed base path plus getVersionFile.
                        // ACTION_VIEW lets the system choose an app to open it.
                        Uri uri = Uri.parse("https://vlog.example/apkfiles/" + versionInfo.getVersionFile());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                });
                customDialog.show();
            }
        }
    }

    @Override
    public void setJubaoResult(HttpResult<Object> result) {
        if (101 == result.getResultCode()) {
            // On success this closes the confirm dialog if it is open and shows a toast; other
            // codes show nothing.
            if (clearCacheDialog != null && clearCacheDialog.isShowing()) {
                clearCacheDialog.dismiss();
            }
            APPUtils.showToast(getActivity(), "提交成功，我们会尽快核实");
        }

    }

    private void keywordListToXml(List<KeywordResponse> hotKeywords) {
        // Joins the keywords with commas and drops the trailing one: ["a","b"] builds "a,b," and
        // saves "a,b". With no keywords nothing is saved, which also keeps substring from getting
        // a negative end.
        if (hotKeywords.size() != 0) {
            String s = "";
            for (KeywordResponse k : hotKeywords) {
                s += k.getKeyword() + ",";
            }
            SharePreferencesUtil.saveString(getActivity(), "KEYWORD_XML",
                    "KEYWORD_XML_NAME", s.substring(0, s.length() - 1));
        }
    }

    private void loadAds() {
        // Asks for 2 feed ads with 640x320 images. The callback may deliver fewer.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(2)
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                FkLog.d("load ads error, code: ", code + ",message : " + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // When the result is empty, and also on onError, adsList keeps its previous ads.
                if (ads == null || ads.isEmpty()) {
                    FkLog.d("load ads ", "on FeedAdLoaded: ad is null!");
                    return;
                } else {
                    adsList = ads;
                    for (int i = 0; i < ads.size(); i++) {
                        FkLog.d("ads info ", ads.get(i).getIcon().getImageUrl() + "==" + ads.get(i).getTitle());
                    }
                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared video player; onResume resumes it.
        GSYVideoManager.onPause();
    }

    public void realeaseGSY() {
    }
}
