/*
 * Searches articles by keyword and shows them in a two-column pull-to-refresh grid. Tapping a cell
 * opens VideoDetailActivity with that article's id. getArtitleSearchList sends a
 * KeywordRequestBody with type 1 to SearchPresenter along with a page type: 1 replaces the grid
 * and 2 appends to it. The presenter answers through setArtitleSearchList. The user-search, follow
 * and loading-dialog callbacks do nothing here. doAfterCreateView creates the presenter, and
 * setPresenter creates the data list and the adapter that the result callback uses.
 */
package com.jalmelor.vlog.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elladex.baseframe.appbase.ParentFragment;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.ArthorSearchListAdapter;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.AttentEntity;
import com.jalmelor.vlog.presenter.search.SearchContract;
import com.jalmelor.vlog.presenter.search.SearchPresenter;
import com.jalmelor.vlog.presenter.search.requestbody.KeywordRequestBody;
import com.jalmelor.vlog.ui.activity.VideoDetailActivity;
import com.jalmelor.vlog.utils.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ArtitleSearchFragment extends ParentFragment implements SearchContract.View, BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.record_lv)
    RecyclerView recordLv;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;

    private SearchPresenter mPresenter;
    private String keyword;
    /**
     * Created in setPresenter, so results must not arrive before that method has run.
     */
    private List<ArticleListResponse> data;
    private ArthorSearchListAdapter mAdapter;

    public static ArtitleSearchFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("keyword", key);
        ArtitleSearchFragment fragment = new ArtitleSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_arthor_search;
    }

    @Override
    protected void doAfterCreateView(View view) {
        mPresenter = new SearchPresenter(this);
        keyword = getArguments().getString("keyword");
    }

    @Override
    protected void setPresenter() {
        data = new ArrayList<>();
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setDelegate(this);

        // The second argument sets the span count, giving two items per row.
        recordLv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new ArthorSearchListAdapter(R.layout.item_care_list, data);
        // 7.5 dp becomes whole pixels with the system density, and the cast truncates: at density
        // 2.0 this is 15 px, and at 1.5 it is 11.25, truncated to 11.
        GridItemDecoration divider = new GridItemDecoration((int) (7.5 * Resources.getSystem().getDisplayMetrics().density));
        recordLv.removeItemDecoration(divider);
        recordLv.addItemDecoration(divider);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item skips the click instead of opening the detail screen.
                ArticleListResponse responses = (ArticleListResponse) adapter.getItem(position);
                if (responses != null) {
                    // The detail screen reads the id from the "videoId" extra.
                    startActivity(new Intent(getActivity(), VideoDetailActivity.class).putExtra("videoId", responses.getId()));
                }
            }
        });
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void getData() {
        getArtitleSearchList(1);
    }

    @Override
    protected void setListener() {

    }

    private void getArtitleSearchList(int type) {
        KeywordRequestBody keywordRequestBody = new KeywordRequestBody();
        keywordRequestBody.setKeyword(keyword);
        // No user id is sent, unlike the user search.
        keywordRequestBody.setType(1);
        mPresenter.getArtitleSearchList(keywordRequestBody, type);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getArtitleSearchList(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // false means no load-more started. true means a type-2 request is out and
        // setArtitleSearchList will end the footer.
        if (mPresenter.isLastPage()) {
            return false;
        } else {
            getArtitleSearchList(2);
            return true;
        }
    }


    @Override
    public void setPresenter(SearchContract.Presenter presenter) {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void setUserSearchList(HttpResultList<AttentEntity> attentUserList, int type) {

    }

    @Override
    public void setArtitleSearchList(HttpResultList<ArticleListResponse> resultList, int type) {
        // The indicators always stop. Only result code 101 updates the list; other codes leave it
        // untouched.
        switch (type) {
            case 1:
                mRefreshLayout.endRefreshing();
                break;
            case 2:
                mRefreshLayout.endLoadingMore();
                break;
            default:
                break;
        }
        if (101 == resultList.getResultCode()) {

            // The adapter's setNewData or addData runs together with the matching change to data,
            // so the two lists stay aligned.
            if (resultList.getData() != null && !resultList.getData().isEmpty()) {
                rlLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);

                switch (type) {
                    case 1:
                        data.clear();
                        data.addAll(resultList.getData());
                        mAdapter.setNewData(resultList.getData());
                        break;
                    case 2:
                        data.addAll(resultList.getData());
                        mAdapter.addData(resultList.getData());
                        break;
                    default:
                        break;
                }
                // The adapter is attached only on the first non-empty result.
                if (recordLv.getAdapter() != mAdapter) {
                    recordLv.setAdapter(mAdapter);
                }
                mAdapter.notifyDataSetChanged();
            } else if (type != 2) {
                // A null or empty page, other than a load-more page, hides the grid and shows the
                // placeholder.
                rlLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setFollowState(HttpResult<Object> result) {

    }

    /**
     * Replaces the search term and reloads page one into the bound views.
     */
    public void refreshKey(String keyword) {
        this.keyword = keyword;
        getArtitleSearchList(1);
    }
}
