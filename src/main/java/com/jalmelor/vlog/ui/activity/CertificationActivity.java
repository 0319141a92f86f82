/*
 * Screen where the current user views and submits a certification record. On load it asks the
 * presenter for the saved record and shows its name, ID number, image and state, and it locks the
 * form while the state is 1 or 2. Picking a gallery image through TakePhoto shows it at once and
 * uploads it; the returned file name becomes imageUrl, which submission requires along with
 * non-empty name and ID fields. A successful submission reloads the record so the state text
 * updates. TakePhoto depends on this activity passing it onCreate, onSaveInstanceState,
 * onActivityResult and permission results.
 */
package com.jalmelor.vlog.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.elladex.baseframe.utils.APPUtils;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.model.CertifitInfoBean;
import com.jalmelor.vlog.data.model.ImageBean;
import com.jalmelor.vlog.presenter.certificat.CertificatContract;
import com.jalmelor.vlog.presenter.certificat.CertificatPresenter;
import com.jalmelor.vlog.presenter.certificat.request.CertifitInfoRequest;
import com.jalmelor.vlog.presenter.certificat.request.UserCertifitRequest;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

public class CertificationActivity extends com.elladex.baseframe.appbase.BaseActivity implements CertificatContract.View, TakePhoto.TakeResultListener, InvokeListener {

    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Holds the real name, as both commitCertifitInfo and setCertifitInfoResponse use it.
     */
    @BindView(R.id.edt_account)
    EditText edtAccount;
    /**
     * Holds the ID card number, despite its name.
     */
    @BindView(R.id.edt_password1)
    EditText edtPassword1;
    /**
     * Submit button, disabled together with the inputs when the record is locked.
     */
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.rl_add_image)
    RelativeLayout rlAddImage;
    @BindView(R.id.im_shfzzm)
    ImageView imShfzzm;
    @BindView(R.id.im_add_sfzm)
    ImageView imAddSfzm;
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.tvTip1)
    TextView tvTip1;

    private CertificatPresenter mPresenter;
    private LoadingDialog mLoadingDialog;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    /**
     * Server file name of the uploaded ID image. It is null while a newly picked image is still
     * uploading, so a submission made in that window is refused.
     */
    private String imageUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_certification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto is created and given the saved state first, ahead of the base class setup.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto keep its in-progress pick across recreation before the base class saves
        // its own state.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        tvTitle.setText("实名认证");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CertificatPresenter(this);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void getData() {
        getCertificatInfo();
    }

    /**
     * Requests the saved record for the logged-in user; called when the screen opens and after
     * each successful submission.
     */
    private void getCertificatInfo() {
        UserCertifitRequest request = new UserCertifitRequest();
        request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
        mPresenter.getUserCertificatInfo(request);
    }

    public TakePhoto getTakePhoto() {
        // Built lazily once. The invocation handler binds it to this activity, so its calls go
        // through invoke below for permission checks.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * The tap area is disabled while the form is locked, so no new image can be picked then.
     */
    @OnClick(R.id.rl_add_image)
    void addImage() {
        getTakePhoto().onPickFromGallery();
    }

    /**
     * Checks the name, the ID number and the uploaded image in that order and stops at the first
     * missing one with a toast.
     */
    @OnClick(R.id.btn_login)
    void commitCertifitInfo() {
        // Trimmed, so input made only of spaces counts as empty.
        String realName = edtAccount.getText().toString().trim();
        String idCard = edtPassword1.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            APPUtils.showToast(this, "请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            APPUtils.showToast(this, "请输入身份证号");
            return;
        }
        // Requires the upload to have finished; a picked image whose upload is pending or failed
        // leaves imageUrl null.
        if (TextUtils.isEmpty(imageUrl)) {
            APPUtils.showToast(this, "请上传身份证正面照片");
            return;
        }
        CertifitInfoRequest request = new CertifitInfoRequest();
        request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
        request.setRealName(realName);
        request.setIdCard(idCard);
        request.setImageUrl(imageUrl);
        mPresenter.commitCertifitInfo(request);
    }

    @Override
    public void setCertifitInfoResponse(HttpResult<CertifitInfoBean> result) {
        // Every handler here treats 101 as success; any other code shows the server's message and
        // changes nothing.
        if (101 != result.getResultCode()) {
            APPUtils.showToast(this, result.getMsg());
            return;
        }
        CertifitInfoBean info = result.getData();
        // With no saved record, the fields stay empty and the form stays enabled.
        if (info == null) {
            return;
        }
        edtAccount.setText(info.getRealName());
        edtPassword1.setText(info.getIdCard());
        // Takes the stored name, so resubmitting without a new pick still passes the image check.
        imageUrl = info.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            imAddSfzm.setVisibility(View.GONE);
            // The stored file name is appended to a fixed base address to load the preview.
            Glide.with(getApplicationContext()).load("http://media.example/files/" + imageUrl).into(imShfzzm);
        }
        // States 1 and 2 lock the form; any other value, such as 0 or 3, leaves it editable and
        // shows the not-passed text.
        boolean editable = info.getState() != 1 && info.getState() != 2;
        if (info.getState() == 1) {
            tvTip.setText("认证审核中");
            tvTip1.setText("资料已提交，请耐心等待审核");
        } else if (info.getState() == 2) {
            tvTip.setText("已通过实名认证");
            tvTip1.setText("");
        } else {
            tvTip.setText("认证未通过");
            tvTip1.setText("请核对信息后重新提交");
        }
        edtAccount.setEnabled(editable);
        edtPassword1.setEnabled(editable);
        rlAddImage.setEnabled(editable);
        btnLogin.setEnabled(editable);
        btnLogin.setBackgroundResource(editable ? R.drawable.login_btn_shape_select : R.drawable.login_btn_shape_default);
    }

    @Override
    public void setCommitCertifitResponse(HttpResult<Object> result) {
        if (101 == result.getResultCode()) {
            APPUtils.showToast(this, "提交成功，请等待审核");
            // Reloads the record so that the state text and the lock follow the new submission.
            getCertificatInfo();
        } else {
            APPUtils.showToast(this, result.getMsg());
        }
    }

    @Override
    public void setImageUploadResponse(HttpResult<ImageBean> result) {
        if (101 == result.getResultCode() && result.getData() != null) {
            // From here on, the image check in commitCertifitInfo passes.
            imageUrl = result.getData().getFilename();
        } else {
            APPUtils.showToast(this, result.getMsg());
        }
    }

    @Override
    public void showLoadingDialog() {
        // Created once and reused; show is skipped if it is already visible.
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
    public void setPresenter(CertificatContract.Presenter presenter) {

    }

    @Override
    public void takeSuccess(TResult result) {
        // Uses only the first selected image.
        String path = result.getImages().get(0).getOriginalPath();
        // Clears the previous name so that an old upload cannot be submitted alongside the new
        // preview.
        imageUrl = null;
        imAddSfzm.setVisibility(View.GONE);
        Glide.with(getApplicationContext()).load(Uri.fromFile(new File(path))).into(imShfzzm);
        // The upload result comes back through setImageUploadResponse, which fills imageUrl.
        mPresenter.uploadBGImage(path);
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            // Keeps the pending call so that handlePermissionsResult can resume it when the answer
            // arrives.
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the kept InvokeParam back so TakePhoto can continue the pick that was waiting on
        // permission.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result first so that TakePhoto can deliver the picked image to takeSuccess.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, so the presenter is told to unsubscribe once the screen is
        // torn down.
        mPresenter.unsubscribe();
    }
}
