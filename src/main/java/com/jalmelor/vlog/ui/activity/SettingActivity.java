/*
 * Settings screen that shows the cache size and app version, saves the mobile-data and Wi-Fi
 * switch choices to preferences, opens the profile, agreement, privacy and password screens, and
 * asks for confirmation before clearing the cache or logging out. The base activity's hooks fill
 * it in: doAfterCreateView sets the status bar, title and back button, initPresenter writes the
 * cache and version labels, and getData restores both switches before attaching their listeners.
 * Each confirmation dialog is built on first use and reused afterwards, and its confirm callback
 * does the actual work.
 */
package com.jalmelor.vlog.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;

import com.elladex.baseframe.appbase.BaseActivity;
import com.elladex.baseframe.utils.APPUtils;
import com.elladex.baseframe.utils.AppUtil;
import com.suke.widget.SwitchButton;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.CustomDialog;
import com.jalmelor.vlog.utils.SharePreferencesUtil;
import com.jalmelor.vlog.utils.UserSpUtil;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sw_ll)
    SwitchButton swLl;//流量开关
    @BindView(R.id.sw_wf)
    SwitchButton swWf;//wifi开关
    @BindView(R.id.sw_sp)
    SwitchButton swSpash;//闪屏开关
    @BindView(R.id.ll_version)
    LinearLayout llVersion;
    @BindView(R.id.btn_login_out)
    TextView btnLoginOut;
    @BindView(R.id.ll_cache_clear)
    LinearLayout lCacheClear;
    @BindView(R.id.tv_cache)
    TextView tvCache;//缓存
    @BindView(R.id.tv_version)
    TextView tvVersion;//版本

    /**
     * Built on the first exitDialog call and kept, so its listener is attached only once.
     */
    private CustomDialog mLogoutDialog;

    /**
     * Built on the first isClearHuanCun call and kept, so its listener is attached only once.
     */
    private CustomDialog clearCacheDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        tvTitle.setText(getString(R.string.setting));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initPresenter() {
        // getFileSize returns "0.00KB" when the size lookup throws, so the label still gets text.
        tvCache.setText(getFileSize());
        tvVersion.setText("当前版本 "+ AppUtil.getVersionName(this));
    }

    @Override
    protected void setAdapter() {

    }

    //从sp读取并记录用户的流量、wifi开关选择
    @Override
    protected void getData() {
        //获取到缓存的流量
        boolean isLL = SharePreferencesUtil.getBoolean(this,"ll_xml_name","ll_xml_key",false);
        //获取到缓存的wifi
        boolean iswf = SharePreferencesUtil.getBoolean(this,"wf_xml_name","wf_xml_key",true);
        //设置开关
        swLl.setChecked(isLL);
        // Defaults differ: with nothing stored, the data switch starts off (false) and Wi-Fi
        // starts on (true). Both are set before the listeners below are attached, so restoring
        // them cannot trigger these saves.
        swWf.setChecked(iswf);

        // Writes the Wi-Fi value straight back, so a first-time default of true is stored before
        // the user touches the switch; the data switch's default of false is not written here.
        SharePreferencesUtil.saveBoolean(this,"wf_xml_name","wf_xml_key",iswf);
        //监听流量、wifi开关
        swLl.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each toggle is saved at once under the same name and key that getData reads, so
                // the choice survives reopening the screen.
                SharePreferencesUtil.saveBoolean(SettingActivity.this,"ll_xml_name","ll_xml_key",isChecked);
            }
        });

        swWf.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SharePreferencesUtil.saveBoolean(SettingActivity.this,"wf_xml_name","wf_xml_key",isChecked);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    /**
     * 退出登录
     */
    @OnClick(R.id.btn_login_out)
    void loginOut() {
        exitDialog();
    }

    /**
     * 个人资料
     */
    @OnClick(R.id.ll_user_info)
    void jumpUserInfo() {
        startActivity(new Intent(SettingActivity.this, PersonInfoActivity.class));
    }

    /**
     * 用户协议
     */
    @OnClick(R.id.ll_user_xieyi)
    void jumpUserXieyi() {
        startActivity(new Intent(SettingActivity.this, UserXiYiActivity.class));
    }

    /**
     * 隐私条款
     */
    @OnClick(R.id.ll_yinsi)
    void jumpUserYinsi() {
        Intent intent = new Intent(SettingActivity.this, UserXiYiActivity.class);
        // Opens the same screen as jumpUserXieyi; the "type" extra set to 2 is the only
        // difference, because the agreement entry sends no extra.
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * 密码设置
     */
    @OnClick(R.id.ll_user_psw)
    void jumpUserPsw() {
        // Password setting opens the forgot-password screen.
        startActivity(new Intent(SettingActivity.this, ForgetPasswordActivity.class));
    }

    /**
     * 清除缓存
     */
    @OnClick(R.id.ll_cache_clear)
    void clearCache() {
        isClearHuanCun();
    }

    private void exitDialog() {
        // Created once; later calls only show it again, and the isShowing check stops a second
        // show while it is visible.
        if (mLogoutDialog == null) {
            mLogoutDialog = new CustomDialog(
                    this, "", getString(R.string.whether_sure_logout), 0, true);
            mLogoutDialog.setOnCommonDialogClickListener(new CustomDialog.OnCommonDialogClickListener() {
                @Override
                public void onConfirmClick() {
                    // Logs out of the IM client and clears the stored user before opening
                    // LoginActivity; finish closes this settings screen.
                    JMessageClient.logout();
                    UserSpUtil.clearUser(SettingActivity.this);
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onCancelClick() {
                }
            });
        }
        if (!mLogoutDialog.isShowing()) mLogoutDialog.show();
    }

    private void isClearHuanCun() {
        if (clearCacheDialog == null) {
            clearCacheDialog = new CustomDialog(
                    this, "", getString(R.string.clear_cacher), 0, true);
            clearCacheDialog.setOnCommonDialogClickListener(new CustomDialog.OnCommonDialogClickListener() {
                @Override
                public void onConfirmClick() {
                    // After clearing, the size is measured again rather than set to zero, so the
                    // label shows whatever is left.
                    APPUtils.clearAllCache(SettingActivity.this);
                    tvCache.setText(getFileSize());
                }

                @Override
                public void onCancelClick() {
                }
            });
        }
        if (!clearCacheDialog.isShowing()) clearCacheDialog.show();
    }

    /**
     * 获取缓存占用的存储空间
     */
    private String getFileSize() {
        // Returned if getTotalCacheSize throws; the exception is only printed.
        String fileSize = "0.00KB";
        try {
            fileSize = APPUtils.getTotalCacheSize(SettingActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }
}
