/*
 * Fragment that shows one pager tab per video category. `getData` asks `CatalogyPresenter` for the
 * category list, and the presenter answers through `setCatalogyList`, which builds one
 * `VideoListFragment` page per category. Each page receives the category, its tab index and the
 * category id as a string. Most of the other view callbacks from the contract are left empty. The
 * presenter is created in `setPresenter()`, so that must run before `getData`, and it is
 * unsubscribed in `onDestroy`.
 */
package com.jalmelor.vlog.ui.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elladex.baseframe.appbase.ParentFragment;
import com.elladex.baseframe.utils.AppTools;
import com.elladex.baseframe.utils.SystemUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.AttentEntity;
import com.jalmelor.vlog.data.model.CatalogyEntity;
import com.jalmelor.vlog.presenter.catalogy.CataloguContract;
import com.jalmelor.vlog.presenter.catalogy.CatalogyPresenter;
import com.jalmelor.vlog.ui.activity.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends ParentFragment implements CataloguContract.View{
    @BindView(R.id.iv_tongzhi)
    ImageView ivTongzhi;
    @BindView(R.id.tvMsgCount)
    TextView tvMsgCount;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.viewpagerTab)
    SmartTabLayout viewpagerTab;
    /**
     * Starts empty and is replaced by the response list when categories arrive.
     */
    private List<CatalogyEntity> datas = new ArrayList<>();
    /**
     * Created in `setPresenter()` and used by `getData` and `onDestroy`; both dereference it
     * without a null check.
     */
    private CatalogyPresenter catalogyPresenter;


    public static HotFragment newInstance() {
        HotFragment fragment = new HotFragment();
        return fragment;
    }


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_hot_new;
    }

    @Override
    protected void doAfterCreateView(View view) {
        // Only when `AppTools.isLargeAndroidM()` is true is the placeholder view given the status
        // bar height. The cast requires the placeholder's parent to be a LinearLayout.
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
        catalogyPresenter = new CatalogyPresenter(this);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void getData() {
        catalogyPresenter.getCatalogyList();
    }

    @Override
    protected void setListener() {

    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is unsubscribed after the base class has finished its own destroy work.
        catalogyPresenter.unsubscribe();
    }

    /**
     * Left empty; the presenter is built by the no-argument `setPresenter` instead.
     */
    @Override
    public void setPresenter(CataloguContract.Presenter presenter) {

    }

    /**
     * Bound to the search icon by `HotFragment_ViewBinding`, which calls this method through a
     * debouncing listener.
     */
    @OnClick(R.id.iv_search)
    void searchView() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void setCatalogyList(HttpResultList<CatalogyEntity> httpResult) {
        // Only result code 101 builds the pager; any other code leaves the pager without an
        // adapter.
        if (101 == httpResult.getResultCode()) {
            datas = httpResult.getData();
            FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
            for (int i = 0; i < datas.size(); i++) {
                CatalogyEntity category = datas.get(i);
                // The tab title comes from the category. The page arguments carry the category
                // object, the loop index and the id converted to text; for example, the third
                // category with id 7 gets tabIndex 2 and type "7".
                creator.add(category.getTitle(), VideoListFragment.class,
                        new Bundler().putSerializable("category", category).
                                putInt("tabIndex", i).putString("type", category.getId() + "").get());
            }
            FragmentPagerItems pages = creator.create();
            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
            // The pager keeps up to three pages on each side of the current one alive instead of
            // recreating them.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(adapter);
            // Each tab is inflated from the custom layout, with its title written into
            // `tv_tab_name`.
            viewpagerTab.setCustomTabView(R.layout.custom_tab_for_smart_layout, R.id.tv_tab_name);
            viewpagerTab.setViewPager(viewPager);
            // Clicking a tab jumps straight to its page without the smooth scroll animation.
            viewpagerTab.setOnTabClickListener(position -> {
                viewPager.setCurrentItem(position, false);
            });
        }
    }

    @Override
    public void setVideoDataList(HttpResultList<ArticleListResponse> attentUserList, int pullType) {

    }


    @Override
    public void setAttentUserList(HttpResultList<AttentEntity> attentUserList) {

    }

    @Override
    public void setAllTitleDataList(HttpResultList<ArticleListResponse> allTitleDataList,int pullType) {



    }


    @Override
    public void setShareResult(HttpResult<Object> httpResult) {

    }

    public int p;
}
