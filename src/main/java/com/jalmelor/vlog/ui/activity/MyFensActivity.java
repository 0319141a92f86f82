/*
 * Shows the users listed for the signed-in user in a single-column list with pull-down refresh and
 * load-more, and lets each row follow or unfollow its user. AttentPresenter is created in
 * setListener, while the adapter and its follow callback are set up in initPresenter. getData, the
 * refresh callbacks, the follow callback and onDestroy all need the presenter to exist first.
 * Fetches go through getUserFensList and come back in setUserFensList with the same pullType,
 * where 1 replaces the rows and 2 appends. A follow toggle records followState and sends
 * changeFollow; setFollowState later reads followState to pick its toast and then reloads page
 * one.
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
import com.elladex.baseframe.appbase.BaseActivity;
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

public class MyFensActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, AttentContract.View {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.record_lv)
    RecyclerView recordLv;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;

    /**
     * Backing rows for the adapter; setUserFensList keeps them in step with setNewData and
     * addData.
     */
    private List<AttentEntity> authors = new ArrayList<>();
    private AurhorListAdapter adapter;
    private LoadingDialog mLoadingDialog;
    /**
     * Null until setListener runs.
     */
    private AttentPresenter attentPresenter;
    //0->取消关注 1->关注
    private int followState = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_fens;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        tvTitle.setText("粉丝");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initPresenter() {
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        mRefreshLayout.setDelegate(this);
        recordLv.setLayoutManager(new LinearLayoutManager(this));
        // Not attached to recordLv here; setUserFensList attaches it on the first non-empty page.
        adapter = new AurhorListAdapter(R.layout.item_author_list, authors);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        adapter.setCallback(new AurhorListAdapter.FollowAttantionCallback() {
            @Override
            public void followAttantion(AttentEntity item) {
                // A null row is ignored and sends nothing.
                if (item != null) {
                    AttentUserRequest attentUserRequest = new AttentUserRequest();
                    attentUserRequest.setUserId(AppApplication.getInstance().getUser().getId());
                    attentUserRequest.setAttentedUserId(item.getUserId());
                    // isAttent 1 sends type 2 and sets followState 0; any other value, such as 0,
                    // sends type 1 and sets followState 1.
                    if (item.getIsAttent() == 1) {
                        attentUserRequest.setType(2);
                        followState = 0;//取消
                    } else {
                        attentUserRequest.setType(1);
                        followState = 1;//关注
                    }
                    // The row is not changed locally; a successful reply reloads page one in
                    // setFollowState.
                    attentPresenter.changeFollow(attentUserRequest);
                }
            }
        });
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void getData() {
        getUserFensList(1);
    }

    @Override
    protected void setListener() {
        // The presenter is created here, in setListener rather than in initPresenter.
        attentPresenter = new AttentPresenter(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getUserFensList(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false keeps BGARefreshLayout out of the loading-more state; returning true
        // leaves it loading until setUserFensList calls endLoadingMore.
        if (attentPresenter.isLastPage()) {
            return false;
        } else {
            getUserFensList(2);
            return true;
        }
    }

    //粉丝列表
    private void getUserFensList(final int pullType) {
        AttentRequest attentRequest = new AttentRequest();
        // Unlike the care list, the signed-in user's id goes into setAttentId; getUser() must not
        // return null here.
        attentRequest.setAttentId(AppApplication.getInstance().getUser().getId());
        attentPresenter.getFensList(attentRequest, pullType);
    }

    @Override
    public void setPresenter(AttentContract.Presenter presenter) {

    }

    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog(this, getString(R.string.is_loadding));
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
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
        // The presenter is told to unsubscribe after the base teardown.
        attentPresenter.unsubscribe();
    }

    @Override
    public void setAttentUserList(HttpResultList<AttentEntity> attentUserList, int pullType) {

    }

    @Override
    public void setUserFensList(HttpResultList<AttentEntity> attentUserList, int pullType) {
        // The refresh or load-more state is ended for any result code. Only result code 101
        // updates the list; other codes leave it untouched.
        switch (pullType) {
            case 1:
                mRefreshLayout.endRefreshing();
                break;
            case 2:
                mRefreshLayout.endLoadingMore();
                break;
        }
        // attentUserList is used without a null check, so the presenter must not pass null.
        if (101 == attentUserList.getResultCode()) {
            // A null or empty first page hides the list and shows rlLayout.
            if (attentUserList.getData() != null && !attentUserList.getData().isEmpty()) {
                rlLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                switch (pullType) {
                    case 1:
                        // Clearing first means a refresh that returns 8 rows leaves 8 rows,
                        // whatever was loaded before.
                        authors.clear();
                        authors.addAll(attentUserList.getData());
                        adapter.setNewData(attentUserList.getData());
                        break;
                    case 2:
                        authors.addAll(attentUserList.getData());
                        adapter.addData(attentUserList.getData());
                        break;
                }
                // Attached once, on the first non-empty page; later calls skip this.
                if (recordLv.getAdapter() != adapter)
                    recordLv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else if (pullType == 1) {
                rlLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setFollowState(HttpResult<Object> followResult) {
        // Any other result code shows no toast and leaves the list as it is.
        if (101 == followResult.getResultCode()) {
            if (followState == 0)
                APPUtils.showToast(MyFensActivity.this, getString(R.string.cancle_follow));
            else
                APPUtils.showToast(MyFensActivity.this, getString(R.string.follow_success));
            // Reloading page one replaces every row, so the toggled row shows its follow state as
            // the server now reports it.
            getUserFensList(1);
        }
    }

    @Override
    public void setMyContentList(HttpResultList<MyContentData> contenUserList, int pullType) {

    }

    @Override
    public void setMyCareList(HttpResultList<MyCommentList> contenUserList, int pullType) {

    }

    @Override
    public void setMessageList(HttpResultList<MessageEntity> contenUserList, int pullType) {

    }
}
