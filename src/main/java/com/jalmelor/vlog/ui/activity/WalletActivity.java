/*
 * Shows the signed-in user's wallet balance and links to the detail and withdrawal screens. Each
 * time the screen resumes, it asks WalletPresenter for the balance. The presenter reports back
 * through setUserWalletResponse, which shows the amount and keeps the WalletInfo. Tapping the
 * withdraw button hands that saved WalletInfo to WithdrowActionActivity, so it is null until a
 * balance response with code 101 has arrived. Of the WalletContract.View callbacks, only the
 * balance and loading-dialog ones do anything here.
 */
package com.jalmelor.vlog.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.WalletInfo;
import com.jalmelor.vlog.data.model.WithDrow;
import com.jalmelor.vlog.presenter.certificat.request.UserCertifitRequest;
import com.jalmelor.vlog.presenter.wallet.WalletContract;
import com.jalmelor.vlog.presenter.wallet.WalletPresenter;
import com.jalmelor.vlog.presenter.wallet.requestbody.DepartDataResponse;

public class WalletActivity extends com.elladex.baseframe.appbase.BaseActivity implements WalletContract.View {

    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.btn_login)
    LinearLayout btnLogin;
    @BindView(R.id.tv_tx_detail)
    TextView tvTxDetail;

    private WalletPresenter mPresenter;
    private WalletInfo walletInfo;
    private LoadingDialog mLoadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void doAfterCreateView() {
        // Needs the bound views, since each statement here dereferences a bound field.
        setStatusBarView(R.id.view_status_bar);
        tvTitle.setText("我的钱包");
        tvTitle.setTextColor(Color.parseColor("#000000"));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRight.setText("明细");
        tvRight.setTextColor(Color.parseColor("#666666"));
    }

    @OnClick(R.id.tv_right)
    void gotoWalletInfo(){
        startActivity(new Intent(this,WalletDetailActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserMoney();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new WalletPresenter(this);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void getData() {

    }

    private void getUserMoney() {
        UserCertifitRequest request = new UserCertifitRequest();
        // Assumes a signed-in user; a null current user would throw here before any request is
        // sent.
        request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
        mPresenter.getUserWalletNums(request);
    }


    @Override
    protected void setListener() {

    }

    @OnClick(R.id.btn_login)
    void withdrow(){
        // walletInfo goes along as the "info" extra, which the withdrawal screen reads back with
        // getSerializableExtra.
        startActivity(new Intent(this,WithdrowActionActivity.class)
                .putExtra("info",walletInfo));
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is built once, lazily, and then reused; the isShowing check keeps repeated
        // calls from showing it twice.
        if (mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog(this, getString(R.string.is_loadding));
        }
        if (!mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null){
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void setUserWalletResponse(HttpResult<WalletInfo> result) {
        // Only result code 101 updates the screen; any other code, or a null payload, leaves the
        // previous balance text and walletInfo in place.
        if (101 == result.getResultCode()){
            WalletInfo data = result.getData();
            if (data != null){
                walletInfo = data;
                tvMoney.setText("￥ "+walletInfo.getAccount());
            }
        }
    }

    @Override
    public void setIncomeRecordResponse(HttpResultList<DepartDataResponse> response, int pullType) {

    }

    @Override
    public void setWirhdrawRecordResponse(HttpResultList<WithDrow> response, int pullType) {

    }

    @Override
    public void setWithdrowResponse(HttpResult<WithDrow> result) {

    }

    @Override
    public void setPresenter(WalletContract.Presenter presenter) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the presenter created in initPresenter once the base teardown has run.
        mPresenter.unsubscribe();
    }
}
