/*
 * Edits one profile text, the nickname or the introduction, chosen by the "type" extra, and saves
 * it through PersonInfoPresenter. doAfterCreateView reads the extras, sets up the title, hint and
 * counter for that mode, and attaches a watcher that keeps the clear icon or the
 * remaining-character counter current. Tapping the right-hand text button sends an
 * UpdateInfoRequest. When updateUserInfo reports success, the nickname is also pushed to the
 * JMessage IM profile, and then the screen closes.
 */
package com.jalmelor.vlog.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.elladex.baseframe.appbase.BaseActivity;
import com.elladex.baseframe.utils.APPUtils;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.CenterData;
import com.jalmelor.vlog.presenter.user.PersonInfoContract;
import com.jalmelor.vlog.presenter.user.PersonInfoPresenter;
import com.jalmelor.vlog.presenter.user.requestbody.UpdateInfoRequest;

/**
 * description: 修改个人信息
 *
 */

public class ChangeInfoActivity extends BaseActivity implements PersonInfoContract.View {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.et_age)
    EditText etAge;
    @BindView(R.id.tvWords)
    TextView tvWords;
    private UserInfo mMyInfo;
    /**
     * Value 1 selects nickname mode; any other value selects introduction mode. The field is read
     * both during setup and later in the text watcher, commit and updateUserInfo.
     */
    private int type = 1;
    private PersonInfoPresenter presenter;
    private LoadingDialog mLoadingDialog;
    private String text;

    @Override
    public int getLayoutId() {
        return R.layout.addcontry_activity;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        presenter = new PersonInfoPresenter(this);
        // When the "type" extra is missing, the screen falls back to nickname mode (1).
        type = getIntent().getIntExtra("type", 1);
        text = getIntent().getStringExtra("text");
        // Caches the IM user so that updateImNickname can change its nickname after the server
        // update succeeds; the cached value may be null.
        mMyInfo = JMessageClient.getMyInfo();
        tvRight.setText("保存");
        if (type == 1) {
            tvTitle.setText(getString(R.string.change_nickname));
            etText.setHint("昵称最长10个字符  超出无法继续输入");
            if (!TextUtils.isEmpty(text)) {
                etText.setText(text);
                ivClose.setVisibility(View.VISIBLE);
            } else {
                ivClose.setVisibility(View.INVISIBLE);
            }
            tvWords.setVisibility(View.GONE);
        } else {
            // In introduction mode the clear icon is first set to GONE, but one of the two
            // branches below always overrides that with VISIBLE or INVISIBLE.
            ivClose.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.jieshao));
            etText.setHint("最长40个字符  超出无法继续输入");
            if (!TextUtils.isEmpty(text)) {
                etText.setText(text);
                // The counter shows 40 minus the current length; for example, a preset text of 5
                // characters shows 35.
                tvWords.setText((40 - text.length()) + "");
                ivClose.setVisibility(View.VISIBLE);
            } else {
                ivClose.setVisibility(View.INVISIBLE);
            }
        }
        // Emptying the field here also fires the text watcher with an empty string, which in
        // nickname mode hides the icon again as well.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etText.setText("");
                ivClose.setVisibility(View.INVISIBLE);
            }
        });
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In nickname mode only the clear icon reacts to typing. In introduction mode only
                // the counter is updated, and the clear icon keeps whatever state setup left it
                // in.
                if (type == 1) {
                    if (s.toString().length() > 0) {
                        ivClose.setVisibility(View.VISIBLE);
                    } else {
                        ivClose.setVisibility(View.INVISIBLE);
                    }
                } else {
                    int sizeWords = 40 - s.toString().length();
                    tvWords.setText(sizeWords + "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tvRight.setTextColor(Color.parseColor("#fc6767"));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void initPresenter() {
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

    @OnClick(R.id.tv_right)
    void commit() {
        // The input is trimmed, so text made only of spaces counts as empty: it shows a toast and
        // sends no request.
        String content = etText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            APPUtils.showToast(this, getString(R.string.input_text));
            return;
        }
        UpdateInfoRequest req = new UpdateInfoRequest();
        // The request carries the current app user's id, plus exactly one of nickname or
        // introduction depending on the mode.
        req.setUserId(AppApplication.getInstance().getCurrentUser().getId());
        if (type == 1) {
            req.setNickName(content);
        } else {
            req.setIntrodution(content);
        }
        presenter.updateInfo(req);
    }

    @Override
    public void setPresenter(PersonInfoContract.Presenter presenter) {

    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created once and then reused, and the isShowing check stops a second show
        // call while it is already visible.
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
    public void updateUserInfo(HttpResult<AppUser> data) {
        // Only result code 101 counts as success here; with any other code the screen stays open
        // and nothing more happens.
        if (101 == data.getResultCode()) {
            if (type == 1) {
                // The IM nickname is updated only in nickname mode, and finish is called right
                // after without waiting for the IM callback.
                updateImNickname();
            }
            finish();
        }
    }

    @Override
    public void setUserInfo(HttpResult<AppUser> data) {
    }

    @Override
    public void setCenterData(HttpResult<CenterData> data) {

    }

    @Override
    public void setArtitleUserLists(HttpResultList<ArticleListResponse> data, int pullType) {

    }

    @Override
    public void setDeleteArtltleResponse(HttpResult<Object> data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the presenter when the activity is destroyed; this assumes
        // doAfterCreateView has already created it.
        presenter.unsubscribe();
    }

    private void updateImNickname() {
        // Reads the field again rather than reusing the value sent to the server; both are
        // trimmed, so they match unless the text changed in between.
        String content = etText.getText().toString().trim();
        if(mMyInfo != null){
            mMyInfo.setNickname(content);
        }
        JMessageClient.updateMyInfo(UserInfo.Field.nickname,mMyInfo,new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // A response code of 0 is logged as success and any other code as failure; either
                // way the result is only logged.
                if(responseCode == 0){
                    Log.i("UpdateUserInfo success","updateAllUserinfo, responseCode = " + responseCode + "; desc = " + responseMessage);
                } else {
                    Log.i("UpdateUserInfo fail","updateAllUserinfo, responseCode = " + responseCode + "; desc = " + responseMessage);
                }
            }
        });
    }
}
