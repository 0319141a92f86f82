/*
 * Lists the videos of one catalogue under a title bar. doAfterCreateView reads the "TAG" extra as
 * the title and the "ID" extra as the catalogue id, wires the back button, and gives the refresh
 * layout its header holder and delegate. setAdapter binds an empty list to a HomePageAdapter,
 * requests the catalogue's videos once on an IO thread, and appends them on the main thread.
 * setAdapter parses id, so doAfterCreateView must have run first. The request's Disposable is kept
 * in a field so onDestroy can cancel it.
 */
package com.jalmelor.vlog.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elladex.baseframe.appbase.BaseActivity;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.HomePageAdapter;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.presenter.videodetail.requestbody.VideoCatalogyRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TagVideoActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Shown as the screen title; it is null when the "TAG" extra is absent.
     */
    private String tag;
    /**
     * The catalogue id is kept as a string and parsed only when the request is built.
     */
    private String id;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    @BindView(R.id.record_lv)
    ListView recordLv;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;

    private HomePageAdapter adapter;
    private List<ArticleListResponse> mList;
    private Disposable mDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tag_video;
    }

    @Override
    protected void doAfterCreateView() {
        tag = getIntent().getStringExtra("TAG");
        id = getIntent().getStringExtra("ID");
        setStatusBarView(R.id.view_status_bar);
        tvTitle.setText(tag);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        mRefreshLayout.setDelegate(this);
    }

    @Override
    protected void initPresenter() {


    }

    @Override
    protected void setAdapter() {
        adapter = new HomePageAdapter(this);
        adapter.setShareType(1);
        mList = new ArrayList<>();
        adapter.setmList(mList);
        recordLv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        VideoCatalogyRequest request = new VideoCatalogyRequest();
        // Integer.parseInt throws NumberFormatException when the "ID" extra is missing or is not a
        // whole decimal number; for "12" the request carries catalogue 12.
        request.setCatalogyId(Integer.parseInt(id));
        // One-shot request: neither the refresh nor the load-more callback calls it again, so the
        // list holds only this first response.
        ApiBase.getInstance().getCalalogyApi().getVideoDataList(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResultList<ArticleListResponse>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(@NonNull HttpResultList<ArticleListResponse> articleListResponseHttpResultList) {
                // An empty result adds nothing and skips the redraw.
                if (!articleListResponseHttpResultList.getData().isEmpty()) {
                    mList.addAll(articleListResponseHttpResultList.getData());
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Errors are only logged, and the list stays as it was.
                Log.e("TagVideoActivity", "Failed to load catalog videos", e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    protected void getData() {


    }

    @Override
    protected void setListener() {


    }

    @Override
    public void onDestroy() {
        // Disposing before the base teardown stops onNext from touching the adapter and views
        // after the screen is gone.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false starts no load-more.
        return false;
    }
}
