/*
 * Shows a plan membership screen whose one button reflects the current user's isPlan state and
 * lets the user apply to join or leave. When the presenter is set up, the screen requests the
 * user's info. The setUserInfo callback stores the user, replaces the saved copy and restyles the
 * button. A click opens a confirmation dialog, and confirming sends an isPlan update through the
 * presenter. A 101 result in updateUserInfo triggers a fresh fetch, so the button is only redrawn
 * from returned user data.
 */
package com.jalmelor.vlog.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elladex.baseframe.appbase.BaseActivity;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.CustomDialog;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.CenterData;
import com.jalmelor.vlog.presenter.user.PersonInfoContract;
import com.jalmelor.vlog.presenter.user.PersonInfoPresenter;
import com.jalmelor.vlog.presenter.user.requestbody.UpdateInfoRequest;
import com.jalmelor.vlog.utils.UserSpUtil;

public class EnterPlayActivity extends BaseActivity implements PersonInfoContract.View {

    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_login)
    TextView btnLogin;

    private LoadingDialog mLoadingDialog;

    private PersonInfoPresenter presenter;

    /**
     * Null until a setUserInfo response with code 101 carries data, and commitIsPlay ignores
     * clicks while it is null.
     */
    private AppUser appUser;
    private CustomDialog mLogoutDialog;
    /**
     * Set by enterDialog before the dialog is shown and read by the confirm listener at click
     * time: 1 means apply, 2 means leave.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_enter_play;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        tvTitle.setText("分成计划");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a request that holds only the current user id from AppApplication, and the reply
     * arrives in setUserInfo.
     */
    private void getUserInfo() {
        UpdateInfoRequest request = new UpdateInfoRequest();
        request.setUserId(AppApplication.getInstance().getUser().getId());
        presenter.getUserInfo(request);
    }

    @Override
    protected void initPresenter() {
        // The presenter must exist before getUserInfo runs, because that call goes through it.
        presenter = new PersonInfoPresenter(this);
        getUserInfo();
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

    /**
     * Guarded on appUser so no dialog is built before the user's plan state is known.
     */
    @OnClick({R.id.btn_login})
    void commitIsPlay() {
        if (appUser != null) {
            enterDialog();
        }
    }

    @Override
    public void showLoadingDialog() {
        // Created once and then reused, and the isShowing check keeps repeated calls from showing
        // it twice.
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
    public void updateUserInfo(HttpResult<AppUser> appUserHttpResult) {
        // Any other result code leaves the screen as it is. On 101 the user is fetched again, so
        // setUserInfo redraws the button from the new isPlan.
        if (101 == appUserHttpResult.getResultCode()) {
            getUserInfo();
        }
    }

    @Override
    public void setUserInfo(HttpResult<AppUser> appUserHttpResult) {
        if (101 == appUserHttpResult.getResultCode()) {
            appUser = appUserHttpResult.getData();
            // The stored user is cleared and replaced with this response's copy, even when its
            // data is null.
            UserSpUtil.clearUser(this);
            UserSpUtil.saveUser(this, appUser);
            if (appUser != null) {
                // isPlan 0 and 3 enable the button for applying, 1 disables it while the request
                // is under review, and 2 enables it for leaving; other values leave the button as
                // it was.
                if (appUser.getIsPlan() == 0) {
                    btnLogin.setText("申请加入");
                    btnLogin.setEnabled(true);
                    btnLogin.setBackgroundResource(R.drawable.login_btn_shape_select);
                } else if (appUser.getIsPlan() == 1) {
                    btnLogin.setText("审核中");
                    btnLogin.setEnabled(false);
                    btnLogin.setBackgroundResource(R.drawable.login_btn_shape_default2);
                } else if (appUser.getIsPlan() == 2) {
                    btnLogin.setText("退出计划");
                    btnLogin.setEnabled(true);
                    btnLogin.setBackgroundResource(R.drawable.login_btn_shape_select);
                } else if (appUser.getIsPlan() == 3) {
                    btnLogin.setText("不符合要求，继续申请？");
                    btnLogin.setEnabled(true);
                    btnLogin.setBackgroundResource(R.drawable.login_btn_shape_select);
                }
            }
        }
    }

    @Override
    public void setArtitleUserLists(HttpResultList<ArticleListResponse> articleListResponseHttpResultList, int id) {

    }

    @Override
    public void setDeleteArtltleResponse(HttpResult<Object> objectHttpResult) {

    }

    @Override
    public void setCenterData(HttpResult<CenterData> centerDataHttpResult) {

    }

    @Override
    public void setPresenter(PersonInfoContract.Presenter presenter) {

    }

    private void enterDialog() {
        // Built again on every click that finds it hidden, so the type and message follow the
        // current isPlan value.
        if (mLogoutDialog == null || !mLogoutDialog.isShowing()) {
            // States 0 and 3 both become type 1, an application, while state 2 becomes type 2.
            if (appUser.getIsPlan() == 0 || appUser.getIsPlan() == 3) {//申请计划
                type = 1;
                mLogoutDialog = new CustomDialog(this, "", "是否加入激励计划?", 0, true);
            } else if (appUser.getIsPlan() == 2) {//退出计划
                type = 2;
                mLogoutDialog = new CustomDialog(this, "", "是否退出激励计划?", 0, true);
            }
            mLogoutDialog.setOnCommonDialogClickListener(new CustomDialog.OnCommonDialogClickListener() {
                @Override
                public void onCancelClick() {

                }

                @Override
                public void onConfirmClick() {
                    updateIsPlay(type);
                }
            });
        }
        // Shows the dialog only if it is hidden, whether it was just built or reused.
        if (!mLogoutDialog.isShowing()) {
            mLogoutDialog.show();
        }
    }

    /**
     * Maps the dialog type to the isPlan value sent: type 1 requests 1 and any other type requests
     * 0. For example, a user at isPlan 2 who confirms gets type 2 and sends 0.
     */
    private void updateIsPlay(int type) {
        UpdateInfoRequest request = new UpdateInfoRequest();
        request.setUserId(AppApplication.getInstance().getUser().getId());
        if (type == 1) {
            request.setIsPlan(1);
        } else {
            request.setIsPlan(0);
        }
        // The result comes back through updateUserInfo, which re-fetches the user on code 101.
        presenter.updateInfo(request);
    }
}
