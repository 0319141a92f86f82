/*
 * Lists the chat conversations held by JMessageClient in a pull-to-refresh list, with an empty
 * layout when there are none. getJMessageList does all the work. It runs once when the view is
 * created and again on each pull-down, rebuilding the adapter and its click listener every time.
 * Tapping a single-chat conversation opens ChatActivity for that user, and load-more is always
 * refused.
 */
package com.jalmelor.vlog.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elladex.baseframe.appbase.ParentFragment;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.JMessageAdapter;
import com.jalmelor.vlog.jmessage.ui.ChatActivity;

import java.util.ArrayList;
import java.util.List;

public class JMessageFragment extends ParentFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {


    /**
     * Empty layout shown instead of mRefreshLayout when there are no conversations.
     */
    @BindView(R.id.rl_layout)
    RelativeLayout mRlLayout;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.record_lv)
    RecyclerView mRecordLv;
    private JMessageAdapter mJMessageAdapter;
    private List<Conversation> mList;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_jmessage;
    }

    @Override
    protected void doAfterCreateView(View view) {
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);
        mRecordLv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        getJMessageList();

    }

    private void getJMessageList() {
        // The list is read synchronously below, so the pull-down indicator is ended at once; on
        // the first call nothing is refreshing.
        mRefreshLayout.endRefreshing();
        mList.clear();
        // getConversationList replaces mList with a new list rather than filling it, so the clear
        // above only empties the previous list object.
        mList = JMessageClient.getConversationList();
        if (mList != null && mList.size() > 0) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRlLayout.setVisibility(View.GONE);
            // A fresh adapter over the new list replaces the old one on every reload.
            mJMessageAdapter = new JMessageAdapter(R.layout.fragment_jmessage_item, mList);
            mRecordLv.setAdapter(mJMessageAdapter);
            mJMessageAdapter.notifyDataSetChanged();
            mJMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Conversation conv = mJMessageAdapter.getItem(position);
                    // Taps on any other conversation type do nothing.
                    if (conv.getType() == ConversationType.single) {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        // For a single conversation the target info is cast to UserInfo, and its
                        // user name becomes the chat target id.
                        String targetId = ((UserInfo) conv.getTargetInfo()).getUserName();
                        intent.putExtra("conv_title", conv.getTitle());
                        intent.putExtra("targetId", targetId);
                        intent.putExtra("targetAppKey", conv.getTargetAppKey());
                        startActivity(intent);
                    }

                }
            });
        } else {
            // A null or empty list hides the list and shows the empty layout.
            mRefreshLayout.setVisibility(View.GONE);
            mRlLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setPresenter() {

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
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getJMessageList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // There is no paging; false tells the layout there is nothing more to load.
        return false;
    }
}
