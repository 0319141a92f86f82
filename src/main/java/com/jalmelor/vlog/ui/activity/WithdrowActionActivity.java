/*
 * Collects a payment account and an amount, confirms them in a dialog, and submits the withdrawal
 * through WalletPresenter. The balance arrives as the "info" extra and fills in both the balance
 * label and the amount field. Tapping submit checks that the account is non-empty, builds a
 * WithdrowRequest and opens the confirmation dialog. The dialog's confirm button sends
 * mWithdrowRequest to the presenter, and setWithdrowResponse closes the screen on result code 101.
 */
package com.jalmelor.vlog.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.CustomDialog;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.WalletInfo;
import com.jalmelor.vlog.data.model.WithDrow;
import com.jalmelor.vlog.presenter.wallet.WalletContract;
import com.jalmelor.vlog.presenter.wallet.WalletPresenter;
import com.jalmelor.vlog.presenter.wallet.requestbody.DepartDataResponse;
import com.jalmelor.vlog.presenter.wallet.requestbody.WithdrowRequest;
import com.elladex.baseframe.utils.APPUtils;

public class WithdrowActionActivity extends com.elladex.baseframe.appbase.BaseActivity implements WalletContract.View{

    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.edt_money)
    EditText edtMoney;
    @BindView(R.id.edt_account)
    EditText edtAccount;
    @BindView(R.id.btn_login)
    TextView btnLogin;

    private LoadingDialog mLoadingDialog;
    private WalletPresenter mPresenter;
    private WalletInfo walletInfo;
    private CustomDialog mLogoutDialog;
    // request confirmed by the dialog; replaced on every commit
    private WithdrowRequest mWithdrowRequest;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrow_action;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        tvTitle.setText("提现");
        tvTitle.setTextColor(Color.parseColor("#000000"));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra leaves walletInfo null and both views at their layout defaults, so the
        // screen still opens.
        walletInfo= (WalletInfo) getIntent().getSerializableExtra("info");
        if (walletInfo != null) {
            tvMoney.setText("￥ "+walletInfo.getAccount());
            // The amount starts as the whole balance, so submitting it unchanged requests
            // everything shown.
            edtMoney.setText(walletInfo.getAccount());
        }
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

    @Override
    protected void setListener() {

    }

    @OnClick(R.id.btn_login)
    void commitMoney(){
        // The account is trimmed first, so input made only of spaces counts as empty: it shows the
        // prompt toast and builds no request.
        String accout = edtAccount.getText().toString().trim();
        if (TextUtils.isEmpty(accout)) {
            APPUtils.showToast(WithdrowActionActivity.this, "请输入支付宝账号");
        } else {
            WithdrowRequest request = new WithdrowRequest();
            // Assumes a signed-in user; a null current user would throw before the dialog appears.
            request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
            request.setAlipay(accout);
            // The amount is sent as the trimmed text of the field, exactly as typed.
            request.setMoney(edtMoney.getText().toString().trim());
            exitDialog(request);
        }
    }

    @Override
    public void showLoadingDialog() {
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

    }

    @Override
    public void setIncomeRecordResponse(HttpResultList<DepartDataResponse> response, int pullType) {

    }

    @Override
    public void setWirhdrawRecordResponse(HttpResultList<WithDrow> response, int pullType) {

    }

    @Override
    public void setWithdrowResponse(HttpResult<WithDrow> result) {
        // Only code 101 shows the toast and closes the screen; any other code leaves the form open
        // for another try.
        if (101 == result.getResultCode()){
            APPUtils.showToast(this,"提交成功");
            finish();
        }
    }

    @Override
    public void setPresenter(WalletContract.Presenter presenter) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    private void exitDialog(WithdrowRequest request) {
        // Stored before the dialog check because the listener is built only once. Reading the
        // field at confirm time sends the latest request, whereas capturing the parameter would
        // resend the first one.
        mWithdrowRequest = request;
        if (mLogoutDialog == null) {
            // Built lazily on the first submit and reused after that.
            mLogoutDialog = new CustomDialog(this, "提现确认", "确保提现账号无误，提交后将无法更改", 0, true);
            mLogoutDialog.setOnCommonDialogClickListener(new CustomDialog.OnCommonDialogClickListener() {
                @Override
                public void onCancelClick() {

                }

                @Override
                public void onConfirmClick() {
                    mPresenter.commitWithdrow(mWithdrowRequest);
                }
            });
        }
        // The isShowing check stops a second tap from showing the same dialog twice.
        if (!mLogoutDialog.isShowing()) {
            mLogoutDialog.show();
        }
    }
}
