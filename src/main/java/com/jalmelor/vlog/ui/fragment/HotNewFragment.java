/*
 * Discovery page that shows a banner carousel above a vertical list of articles. `getData` sends
 * one request to two presenter calls, and the presenter answers through `setBannerListResponse`
 * and `setFashionListResponse`. Both callbacks write into the shared `mDatas` list that backs
 * `FashionListAdapter`. `mDatas` can hold the whole banner list as a single element at its front,
 * followed by individual `ArticleListResponse` items. `setPresenter()` must create the presenter
 * and lists before `getData` and the callbacks use them.
 */
package com.jalmelor.vlog.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elladex.baseframe.appbase.ParentFragment;
import com.elladex.baseframe.utils.AppTools;
import com.elladex.baseframe.utils.SystemUtils;
import com.stx.xhb.xbanner.XBanner;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.FashionListAdapter;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.presenter.catalogy.HotContract;
import com.jalmelor.vlog.presenter.catalogy.HotPresenter;
import com.jalmelor.vlog.presenter.catalogy.requestbody.BannerRequest;
import com.jalmelor.vlog.presenter.catalogy.requestbody.BannerResonse;
import com.jalmelor.vlog.ui.activity.ConversationActivity;
import com.jalmelor.vlog.ui.activity.LoginActivity;
import com.jalmelor.vlog.ui.activity.SearchActivity;
import com.jalmelor.vlog.ui.activity.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HotNewFragment extends ParentFragment implements HotContract.View {
    @BindView(R.id.iv_tongzhi)
    ImageView ivTongzhi;
    @BindView(R.id.tvMsgCount)
    TextView tvMsgCount;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.banner)
    XBanner banner;
    @BindView(R.id.record_lv)
    RecyclerView mRecyclerView;
    /**
     * Holds only the most recent page of articles; it is cleared on each article response.
     */
    private List<ArticleListResponse> fashionList;
    private HotPresenter mHotPresenter;

    private FashionListAdapter mFashionListAdapter;
    /**
     * Banner entries shown by the carousel; a clicked carousel position indexes into this same
     * list.
     */
    private List<BannerResonse> mList;
    /**
     * Mixed rows for the adapter: at most one `List<BannerResonse>` element added per banner
     * response, plus `ArticleListResponse` items.
     */
    private List<Object> mDatas = new ArrayList<>();


    public static HotNewFragment newInstance() {
        HotNewFragment fragment = new HotNewFragment();
        return fragment;
    }


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_hot_new_1;
    }

    @Override
    protected void doAfterCreateView(View view) {
        if (AppTools.isLargeAndroidM()) {
            View viewToStatusBar = (View) view.findViewById(R.id.view_status_bar);
            LinearLayout.LayoutParams linParam = (LinearLayout.LayoutParams) viewToStatusBar
                    .getLayoutParams();
            linParam.height = SystemUtils.getStatusBarHeight(getActivity());
            viewToStatusBar.setLayoutParams(linParam);
        }
        tvTitle.setText(R.string.find);
    }

    @Override
    protected void setPresenter() {
        mHotPresenter = new HotPresenter(this);
        mList = new ArrayList<>();
        fashionList = new ArrayList<>();
    }

    @Override
    protected void setAdapter() {
        initAdapter();
    }

    @Override
    protected void getData() {
        // The same page 1, size 5 request object is passed to both the banner call and the article
        // call.
        BannerRequest request = new BannerRequest();
        request.setPage(1);
        request.setSize(5);
        mHotPresenter.getBannerList(request);
        mHotPresenter.getFashinsList(request);
    }

    @Override
    protected void setListener() {
        banner.setOnItemClickListener((banner, model, view, position) -> {
            // Positions match `mList` because `mList` is the list handed to `banner.setData`.
            BannerResonse b = mList.get(position);
            addBannerListener(b);

        });
        banner.loadImage((banner, model, view, position) -> {
            // The model is cast to `BannerResonse` because the carousel's data is `mList`.
            BannerResonse listBean = (BannerResonse) model;
            SimpleDraweeView draweeView = (SimpleDraweeView) view;
            draweeView.setImageURI(Uri.parse(listBean.getImageUrl()));
        });
    }

    private void addBannerListener(BannerResonse b) {
        if (b != null) {
            // Only type 0 acts. Its URL is parsed as a decimal video id, so "42" opens video 42,
            // and text that is not an integer makes `parseInt` throw. An empty URL, and every
            // other type, does nothing.
            switch (b.getType()) {
                case 0:
                    if (!TextUtils.isEmpty(b.getUrl()))
                        startActivity(new Intent(getActivity(), VideoDetailActivity.class).putExtra("videoId", Integer.parseInt(b.getUrl())));
                    break;
                default:
                    break;
            }
        }
    }

    private void initAdapter() {
        mFashionListAdapter = new FashionListAdapter(getContext(), mDatas);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        inflater.inflate(R.layout.not_data_view, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mFashionListAdapter);
        mFashionListAdapter.notifyDataSetChanged();
        mFashionListAdapter.setOnItemClickListener(new FashionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FashionListAdapter adapter, View view, int position) {
                // Only ArticleListResponse rows open a video. The banner row, when present, is
                // skipped.
                if (mDatas.get(position) instanceof ArticleListResponse) {
                    ArticleListResponse detail = (ArticleListResponse) mDatas.get(position);
                    if (detail != null) {
                        startActivity(new Intent(getActivity(), VideoDetailActivity.class).
                                putExtra("videoId", detail.getId()));
                    }

                }

            }
        });
    }

    @OnClick(R.id.iv_search)
    void searchView() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    @OnClick(R.id.iv_tongzhi)
    void tongZhi() {
        // A logged-in user opens the conversation list; otherwise the login screen opens.
        if (AppApplication.getInstance().getUser() != null) {
            startActivity(new Intent(getActivity(), ConversationActivity.class));
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }

    }


    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }


    @Override
    public void onDestroy() {
        // Here the presenter is unsubscribed before the base class runs its destroy logic.
        mHotPresenter.unsubscribe();
        super.onDestroy();
    }


    @Override
    public void setBannerListResponse(HttpResultList<BannerResonse> response) {
        // Only result code 101 is handled; other codes leave both the carousel and the list
        // unchanged.
        if (101 == response.getResultCode()) {
            if (response.getData() != null && response.getData().size() > 0) {
                // Both branches put the banner list first. If articles A and B came first,
                // inserting at 0 gives [banners, A, B]; if the list is still empty, `add` also
                // lands at index 0.
                if (mDatas.size() > 0) {
                    mDatas.add(0, response.getData());
                } else {
                    mDatas.add(response.getData());
                }
                // Appends rather than replaces, so repeated banner responses grow the carousel.
                mList.addAll(response.getData());
                banner.setData(R.layout.item_banner_image, mList, null);
                mFashionListAdapter.notifyDataSetChanged();

            } else {
                // A null or empty banner list hides the carousel entirely.
                banner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setFashionListResponse(HttpResultList<ArticleListResponse> response) {
        if (101 == response.getResultCode()) {
            if (response.getData() != null && response.getData().size() > 0) {
                // `fashionList` is reset, but `mDatas` is appended to. Two responses of 5 articles
                // each therefore leave 10 article rows.
                fashionList.clear();
                fashionList.addAll(response.getData());
                mDatas.addAll(fashionList);
                mFashionListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Empty; the presenter is created in the no-argument `setPresenter` instead.
     */
    @Override
    public void setPresenter(HotContract.Presenter presenter) {

    }
}
