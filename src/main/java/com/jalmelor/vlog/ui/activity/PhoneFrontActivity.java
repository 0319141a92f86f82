/*
 * Shows a list of country codes fetched from the user API and hands the one the user taps to
 * whoever listens on the default EventBus. The base activity's hooks set the title, read the
 * 'type' extra, build the adapter over mList, and start the request. The response arrives on the
 * main thread, refills mList in place, and refreshes the adapter. A tap tags the chosen
 * CountryCode with that type, posts it, and closes the screen, and onDestroy cancels a request
 * still in flight.
 */
package com.jalmelor.vlog.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elladex.baseframe.utils.DensityUtils;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.PhoneFrontAdapter;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.CountryCode;
import com.jalmelor.vlog.presenter.login.requestbody.LoginRequest;
import com.jalmelor.vlog.utils.RecyclerViewDivider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 国家/地区列表
 */
public class PhoneFrontActivity extends com.elladex.baseframe.appbase.BaseActivity {

    @BindView(R.id.rv_phone_list)
    RecyclerView rvPhoneList;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Handed to the adapter once and afterwards only cleared and refilled, never replaced, so the
     * adapter's reference stays this same list object.
     */
    private List<CountryCode> mList = new ArrayList<>();
    private PhoneFrontAdapter mPhoneFrontAdapter;
    /**
     * Value of the launching intent's 'type' extra, 0 when absent; it is copied onto each picked
     * CountryCode before posting.
     */
    private int sourceType;
    /**
     * Holds the subscription of the latest country code request so onDestroy can cancel it.
     */
    private Disposable mDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_front;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        sourceType = getIntent().getIntExtra("type", 0);
        tvTitle.setText("选择国家/地区");

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void setAdapter() {
        initListData();
    }

    @Override
    protected void getData() {
        getCountryCodeListData();
    }

    @Override
    protected void setListener() {

    }

    @OnClick(R.id.iv_back)
    void onBack() {
        finish();
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops onNext from touching the adapter after the activity is gone.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }


    private void initListData() {
        mPhoneFrontAdapter = new PhoneFrontAdapter(R.layout.phone_front_item, mList);
        rvPhoneList.setAdapter(mPhoneFrontAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPhoneList.setLayoutManager(layoutManager);
        rvPhoneList.addItemDecoration(new RecyclerViewDivider(this, 0, DensityUtils.dip2px(this, 0.6f), getResources().getColor(R.color.view_line_color)));
        mPhoneFrontAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can yield null for a position outside the list; such taps do nothing and
                // the screen stays open.
                CountryCode p = (CountryCode) adapter.getItem(position);
                if (p != null) {
                    p.setType(sourceType);
                    // The pick is returned only through EventBus, so only a registered subscriber
                    // receives it; finish follows so a single pick closes the list.
                    EventBus.getDefault().post(p);
                    finish();
                }
            }
        });
    }

    /**
     * 国家码列表
     */
    private void getCountryCodeListData() {
        LoginRequest loginRequest = new LoginRequest();
        // The network call runs on the io scheduler and results come back on the main thread,
        // where the adapter may be updated.
        ApiBase.getInstance().getUserApi()
                .getCountryCodeList(loginRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultList<CountryCode>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(HttpResultList<CountryCode> listHttpResult) {
                        // Only result code 101 changes the screen; any other code is ignored. A
                        // null or empty data list keeps the previous entries, though the adapter
                        // is still notified.
                        if (101 == listHttpResult.getResultCode()) {
                            if (listHttpResult.getData() != null && listHttpResult.getData().size() > 0) {
                                mList.clear();
                                mList.addAll(listHttpResult.getData());
                            }
                            // Relies on setAdapter having created mPhoneFrontAdapter before the
                            // response arrives.
                            mPhoneFrontAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
