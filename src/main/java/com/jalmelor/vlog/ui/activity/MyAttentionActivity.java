/*
 * Lists the authors the signed-in user follows, with pull-to-refresh, paging and an unfollow
 * action on each row. Requests go from getAttentUserList to the presenter, which answers in
 * setAttentUserList with pull type 1 for a fresh first page or 2 for the next page. An unfollow
 * click sends a change-follow request. On success the list reloads from page one and an
 * "updateDate" string is posted on the default EventBus. The presenter is created in setListener,
 * so every path that loads data depends on that having run first.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elladex.baseframe.utils.APPUtils;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.AurhorListAdapter;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.AttentEntity;
import com.jalmelor.vlog.data.model.MessageEntity;
import com.jalmelor.vlog.data.model.MyCommentList;
import com.jalmelor.vlog.data.model.MyContentData;
import com.jalmelor.vlog.presenter.attent.AttentContract;
import com.jalmelor.vlog.presenter.attent.AttentPresenter;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentUserRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyAttentionActivity extends com.elladex.baseframe.appbase.BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, AttentContract.View {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private AurhorListAdapter adapter;
    /**
     * Holds the rows in the same order as the adapter; setAttentUserList clears it or appends to
     * it with each page.
     */
    private List<AttentEntity> authors = new ArrayList<>();
    @BindView(R.id.record_lv)
    RecyclerView recordLv;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    /**
     * Assigned in setListener; getData, the refresh callbacks, the unfollow callback and onDestroy
     * all use it.
     */
    private AttentPresenter attentPresenter;
    private LoadingDialog mLoadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_attention;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        tvTitle.setText("我关注的");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭当前Activity
                finish();
            }
        });

    }

    @Override
    protected void initPresenter() {
        // The refresh layout, RecyclerView and adapter are set up here, and setAdapter is left
        // empty.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        mRefreshLayout.setDelegate(this);
        recordLv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached to the RecyclerView only when a non-empty page arrives.
        adapter = new AurhorListAdapter(R.layout.item_author_list, authors);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        adapter.setCallback(new AurhorListAdapter.FollowAttantionCallback() {
            @Override
            public void followAttantion(AttentEntity item) {
                //点击取消关注作者
                if (item != null) {
                    // Sends the signed-in user, the author's id and type 2; the result arrives in
                    // setFollowState.
                    AttentUserRequest request = new AttentUserRequest();
                    request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
                    request.setAttentedUserId(item.getUserId());
                    request.setType(2);
                    attentPresenter.changeFollow(request);
                }
            }
        });

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void getData() {
        getAttentUserList(1);

    }

    @Override
    protected void setListener() {
        attentPresenter = new AttentPresenter(this);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getAttentUserList(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is nothing more to load once the
        // presenter reports the last page; otherwise the next page is requested with pull type 2.
        if (attentPresenter.isLastPage()) {
            return false;
        }
        getAttentUserList(2);
        return true;
    }


    @Override
    public void setPresenter(AttentContract.Presenter presenter) {

    }

    private void getAttentUserList(int pull_type) {
        AttentRequest request=new AttentRequest();
        // Always lists the follows of the application's current user, whatever screen opened this
        // one.
        request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
        attentPresenter.getAttentList(request,pull_type);
    }

    @Override
    public void showLoadingDialog() {
        // The loading dialog is built lazily once and is not shown again while already visible.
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
    public void onDestroy() {
        super.onDestroy();
        attentPresenter.unsubscribe();
    }


    /**
     * 我关注作者
     */
    @Override
    public void setAttentUserList(HttpResultList<AttentEntity> attentUserList, int pull_type) {
        // The refresh or load-more state always ends. Responses with any result code other than 101
        // are otherwise ignored.
        switch (pull_type) {
            case 1:
                mRefreshLayout.endRefreshing();
                break;
            case 2:
                mRefreshLayout.endLoadingMore();
                break;
        }
        if (101 == attentUserList.getResultCode()) {
            // A null or empty first page hides the whole list and shows the empty layout.
            if (null != attentUserList.getData() && !attentUserList.getData().isEmpty()) {
                rlLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                switch (pull_type) {
                    case 1:
                        // Both authors and the adapter receive the same rows in the same order, so
                        // adapter positions also index authors.
                        authors.clear();
                        authors.addAll(attentUserList.getData());
                        adapter.setNewData(attentUserList.getData());
                        break;
                    case 2:
                        authors.addAll(attentUserList.getData());
                        adapter.addData(attentUserList.getData());
                        break;
                }
                // The adapter is attached once, on the first non-empty page; later pages only
                // refresh it.
                if (recordLv.getAdapter() != adapter) {
                    recordLv.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            } else if (pull_type == 1) {
                rlLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This callback and the content, care and message list callbacks come from the shared contract
     * and do nothing on this screen.
     */
    @Override
    public void setUserFensList(HttpResultList<AttentEntity> attentUserList, int pull_type) {
//粉丝列表

    }

    @Override
    public void setFollowState(HttpResult<Object> follow) {
        // Only result code 101 counts as success; any other answer leaves the list unchanged and
        // shows no toast.
        if (101 == follow.getResultCode()) {
            APPUtils.showToast(this, getString(R.string.cancle_follow));
            getAttentUserList(1);
            // Any subscriber on the default bus that listens for String events receives
            // "updateDate".
            EventBus.getDefault().post("updateDate");
        }
    }

    @Override
    public void setMyContentList(HttpResultList<MyContentData> contenUserList, int pull_type) {

    }

    @Override
    public void setMyCareList(HttpResultList<MyCommentList> contenUserList, int pull_type) {

    }

    @Override
    public void setMessageList(HttpResultList<MessageEntity> contenUserList, int pull_type) {

    }

}
