/*
 * Shows one category's videos in a pull-to-refresh list and lets the user share a video from a
 * bottom dialog. newInstance stores the category id as the "type" argument, doAfterCreateView
 * reads it back, and getCatalogyData turns it into a request that CatalogyPresenter runs, with
 * pullType 1 for a first load or refresh and 2 for load-more. The presenter answers through
 * setVideoDataList, which ends the matching indicator and then replaces or extends the adapter's
 * list. Sharing starts from an ArticleListResponse posted on EventBus. shareListener reports the
 * outcome as a toast through handler and, on success, sends a share record through the same
 * presenter.
 */
package com.jalmelor.vlog.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.utils.Logger;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.elladex.baseframe.appbase.ParentFragment;
import com.elladex.baseframe.utils.APPUtils;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.HomePageAdapter;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.AttentEntity;
import com.jalmelor.vlog.data.model.CatalogyEntity;
import com.jalmelor.vlog.presenter.catalogy.CataloguContract;
import com.jalmelor.vlog.presenter.catalogy.CatalogyPresenter;
import com.jalmelor.vlog.presenter.home.requestbody.ShareRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.VideoCatalogyRequest;
import com.jalmelor.vlog.ui.activity.ArthorDetailActivity;
import com.jalmelor.vlog.ui.activity.VideoDetailActivity;
import com.jalmelor.vlog.utils.ManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.curzbin.library.BottomDialog;
import me.curzbin.library.Item;
import me.curzbin.library.OnItemClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for the catalog contract and as the refresh layout's delegate, so both the
 * presenter and BGARefreshLayout call back into it.
 */
public class VideoListFragment extends ParentFragment implements CataloguContract.View, BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.record_lv)
    ListView recordLv;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;

    /**
     * Kept in a field so that the menu listener built in shareContent can dismiss the same dialog
     * once a share has been dispatched.
     */
    BottomDialog mBottomDialog;

    private HomePageAdapter adapter;
    /**
     * setAdapter replaces this with a fresh list. After a refresh the adapter holds the response's
     * list instead, so load-more appends to whatever adapter.getList() returns, not to this field.
     */
    private List<ArticleListResponse> mList = new ArrayList<>();

    private CatalogyPresenter catalogyPresenter;
    /**
     * The category id as a string, read from the arguments. When it is null or empty,
     * getCatalogyData sends no request at all.
     */
    private String type;

    @Override
    protected int setLayoutId() {
        return R.layout.videolist_item;
    }

    /**
     * The category must not be null. Its id is stored twice, once inside the serialized category
     * and once as a string: for id 7, "type" holds "7", which getCatalogyData later parses back to
     * 7.
     */
    public static VideoListFragment newInstance(CatalogyEntity category) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        args.putString("type", category.getId() + "");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void doAfterCreateView(View view) {
        // Only the string id is read back; the serialized category under "category" is not used
        // here.
        type = (String) getArguments().get("type");
    }

    @Override
    protected void setPresenter() {
        catalogyPresenter = new CatalogyPresenter(this);
    }

    @Override
    protected void setAdapter() {
        // The second argument enables the load-more footer, which makes
        // onBGARefreshLayoutBeginLoadingMore reachable.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);
        adapter = new HomePageAdapter(getActivity());
        // shareContent opens the share dialog only for items whose getShareType() is 3, the same
        // value set here.
        adapter.setShareType(3);
        mList = new ArrayList<>();
        adapter.setmList(mList);
        recordLv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void getData() {
        // The first load goes through the same path as pull-to-refresh, with pullType 1.
        getCatalogyData(1);
    }

    @Override
    protected void setListener() {
        recordLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is fetched through the adapter, and a null item skips navigation.
                ArticleListResponse detail = (ArticleListResponse) parent.getItemAtPosition(position);
                if (detail != null) {
                    startActivity(new Intent(getActivity(), VideoDetailActivity.class)
                            .putExtra("videoId", detail.getId()));
                }
            }
        });

        adapter.setArthorCallbacl(response -> {
            if (response != null) {
                startActivity(new Intent(getActivity(), ArthorDetailActivity.class)
                        .putExtra("arthor", response));
            }
        });


        // Unlike a row tap, this also passes "type" 1 to the detail screen. listenerType is
        // ignored.
        adapter.setActionTypeCallback((response, listenerType) -> startActivity(new Intent(getActivity(), VideoDetailActivity.class)
                .putExtra("videoId", response.getId()).putExtra("type", 1)));
    }

    /**
     * Builds the request from the parsed category id and, when a user is logged in, that user's
     * id; with no user the user id stays unset. parseInt throws if type is not numeric.
     */
    private void getCatalogyData(int pullType) {
        if (!TextUtils.isEmpty(type)) {
            VideoCatalogyRequest request = new VideoCatalogyRequest();
            request.setCatalogyId(Integer.parseInt(type));
            if (AppApplication.getInstance().getUser() != null) {
                request.setUserId(AppApplication.getInstance().getUser().getId());
            }
            catalogyPresenter.getCatalogyVideo(request, pullType);
        }
    }

    /*************************
     * 接口请求
     ****************************/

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
    public void setVideoDataList(HttpResultList<ArticleListResponse> videoResult, int pullType) {
        // Only result code 101 updates the list. Any other code only ends the refresh or load-more.
        switch (pullType) {
            case 1:
                mRefreshLayout.endRefreshing();
                break;
            case 2:
                mRefreshLayout.endLoadingMore();
                break;
        }
        if (101 == videoResult.getResultCode()) {
            // A null or empty page, unless it is a load-more, shows the rlLayout placeholder and
            // hides the refresh layout.
            if (videoResult.getData() == null || videoResult.getData().isEmpty()) {
                if (pullType != 2) {
                    rlLayout.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
            } else {
                rlLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                switch (pullType) {
                    case 1:
                        adapter.setmList(videoResult.getData());
                        break;
                    case 2:
                        if (adapter.getList() != null) {
                            adapter.getList().addAll(videoResult.getData());
                        }
                        break;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setAttentUserList(HttpResultList<AttentEntity> attentUserList) {

    }

    @Override
    public void setAllTitleDataList(HttpResultList<ArticleListResponse> allTitleDataList, int pullType) {

    }

    @Override
    public void setShareResult(HttpResult<Object> result) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter created in setPresenter is unsubscribed here, after the superclass
        // teardown.
        catalogyPresenter.unsubscribe();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down always restarts with pullType 1, so setVideoDataList replaces the list
        // rather than appending.
        getCatalogyData(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells BGARefreshLayout there is nothing more to load, so no footer
        // spins. Returning true keeps the footer until setVideoDataList calls endLoadingMore.
        if (catalogyPresenter.isLastPage()) {
            return false;
        } else {
            getCatalogyData(2);
            return true;
        }
    }

    /*****************************
     * 第三方分享
     ******************************/

    private Handler handler = new Handler() {// 创建一个handler用来接收信息
        @Override
        public void handleMessage(Message msg) {
            String toastMsg = (String) msg.obj;
            APPUtils.showToast(getActivity(), toastMsg);
        }
    };

    /**
     * Code sent in the share record: 1, 2 or 3 depending on the chosen menu item. It is read by
     * shareListener.onComplete.
     */
    private int shareType;
    /**
     * Rebuilt from scratch on every shareToThird call.
     */
    private ShareParams redPaperParams;
    /**
     * shareContent sets this on every event, even when no dialog opens. onComplete reads its id,
     * so the most recent event decides which article the record names.
     */
    private ArticleListResponse shareResponse;

    /**
     * Runs on the main thread for each ArticleListResponse posted on EventBus. A null item, or one
     * whose share type is not 3, only updates shareResponse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareContent(final ArticleListResponse response) {
        shareResponse = response;
        if (response != null && response.getShareType() == 3) {
            mBottomDialog = new BottomDialog(getActivity()).title(R.string.share_title)
                    .orientation(LinearLayout.HORIZONTAL)
                    .inflateMenu(R.menu.menu_share, new OnItemClickListener() {
                        @Override
                        public void click(Item item) {
                            // The share is dispatched before the dialog is dismissed, and the
                            // dismiss happens whether or not a share actually started.
                            shareToThird(item, response);
                            mBottomDialog.dismiss();
                        }
                    });
            mBottomDialog.show();
        }
    }


    /**
     * Builds one set of params: the app name as title, the item's title as text, a link carrying
     * its id, and the app logo as a bitmap. It then dispatches on the menu item's displayed title.
     * For each target, the share runs only when ManagerUtils' package check passes; otherwise a
     * toast asks the user to install the client. A title matching no case only builds the params.
     */
    private void shareToThird(Item item, ArticleListResponse response) {
        redPaperParams = new ShareParams();
        redPaperParams.setTitle(getString(R.string.app_name));
        redPaperParams.setText(response.getTitle());
        // For an item with id 42, the link ends in ?aId=42.
        redPaperParams.setUrl("http://share.example/server/f/main/index.shtml?aId=" + response.getId());
        Bitmap imageBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo);
        redPaperParams.setImageData(imageBmp);
        // A switch on a String compares with equals, so the menu titles must match these literals
        // exactly, character for character.
        switch (item.getTitle()) {
            case "微信好友":
                if (ManagerUtils.uninstallSoftware(getActivity(), "com.tencent.mm")) {
                    redPaperParams.setShareType(3);
                    JShareInterface.share(Wechat.Name, redPaperParams, shareListener);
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
            case "朋友圈":
                if (ManagerUtils.uninstallSoftware(getActivity(), "com.tencent.mm")) {
                    redPaperParams.setShareType(3);
                    JShareInterface.share(WechatMoments.Name, redPaperParams, shareListener);
                    shareType = 1;
                } else {
                    APPUtils.showToast(getActivity(), "请先安装微信客户端");
                }
                break;
            // This case and the next send to the same platform constant with the same params and
            // shareType 2.
            case "QQ空间":
                shareType = 2;
                if (ManagerUtils.uninstallSoftware(getActivity(), "com.tencent.mobileqq")) {
                    redPaperParams.setShareType(3);
                    JShareInterface.share(QQ.Name, redPaperParams, shareListener);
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
     * The callbacks turn each outcome into a toast message for handler. Only completion also
     * reports back to the server.
     */
    private PlatActionListener shareListener = new PlatActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            // Shows the success toast, then sends a share record built from shareResponse's id,
            // the current shareType and, when logged in, the user's id.
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.obj = "分享成功";
                handler.sendMessage(message);
                ShareRequest request = new ShareRequest();
                if (AppApplication.getInstance().getUser() != null) {
                    request.setUserId(AppApplication.getInstance().getUser().getId());
                }
                request.setArtitleId(shareResponse.getId());
                request.setShareType(shareType);
                catalogyPresenter.shareToThirdResult(request);
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            // Logs the error code and throwable, then shows both in the toast.
            Logger.e("ShouyeFragment", "error:" + errorCode + ",msg:" + error);
            if (handler != null) {
                Message message = handler.obtainMessage();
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
