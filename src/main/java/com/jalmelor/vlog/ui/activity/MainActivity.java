/*
 * Hosts the main screen: five fragment pages in a pager that is switched from a bottom tab bar. On
 * creation it signs the current user into JMessage IM, publishes itself in a static field,
 * registers with EventBus and builds the pages. initPresenter then requests version info from the
 * server, which may open an update dialog, and shows a protocol dialog until the user has accepted
 * it once. Some tabs require a logged-in user and open LoginActivity otherwise. onDestroy
 * unregisters from EventBus, cancels the version request and clears the static reference.
 */
package com.jalmelor.vlog.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;

import butterknife.BindView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.jzvd.Jzvd;

import com.elladex.baseframe.utils.APPUtils;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.FragmentAdapter;
import com.jalmelor.vlog.customview.AppUpdateDialog;
import com.jalmelor.vlog.customview.BottomTab;
import com.jalmelor.vlog.customview.CustomDialog;
import com.jalmelor.vlog.customview.CustomViewPager;
import com.jalmelor.vlog.customview.ProtocolDialog;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.model.Version;
import com.jalmelor.vlog.presenter.home.requestbody.VersionRequest;
import com.jalmelor.vlog.ui.fragment.AttentionFragment;
import com.jalmelor.vlog.ui.fragment.HotNewFragment;
import com.jalmelor.vlog.ui.fragment.LocalVedioFragment;
import com.jalmelor.vlog.ui.fragment.MineFragment;
import com.jalmelor.vlog.ui.fragment.ShouyeFragment;
import com.jalmelor.vlog.utils.SharePreferencesUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends com.elladex.baseframe.appbase.BaseActivity implements BottomTab.OnTabClickListener {

  @BindView(R.id.bottom_tab)
  BottomTab bottomTab;
  @BindView(R.id.viewpager)
  CustomViewPager mViewpager;
  /**
   * Static handle to the running instance; cleared in onDestroy only while it still points at this
   * object, so a newer instance is not wiped.
   */
  public static MainActivity getInstance;
  private List<Fragment> mFragmentList = new ArrayList<>();
  private FragmentAdapter fragmentAdapter;
  /**
   * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
   * the first press always count as a new one.
   */
  private long fristTime = 0;
  private AppUpdateDialog customDialog;
  /**
   * Kept from onSubscribe so onDestroy can cancel a version request that is still in flight.
   */
  private Disposable versionDisposable;

  @Override
  public int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override
  protected void doAfterCreateView() {
    // The IM login is asynchronous, so the pages are built without waiting for its result.
    loginWithJM();
    getInstance = this;
    // Lets shareContent receive posted String events; it must be matched by the unregister in
    // onDestroy.
    EventBus.getDefault().register(this);
    initFragment();
  }

  @Override
  protected void setAdapter() {
  }

  @Override
  protected void getData() {

  }

  @Override
  protected void initPresenter() {
    getVersionInfo();
    // Defaults to true, so a fresh install shows the protocol dialog; only confirming it stores
    // false.
    Boolean isTip = SharePreferencesUtil.getBoolean(this, "IS_SHOW_TIP_FIRST", "is_show_first", true);
    if (isTip) {
      showProtpcolDialog();
    }

  }

  @Override
  protected void setListener() {


  }

  private void initFragment() {
    // The order of these adds fixes the page indices 0 to 4 that onItemClick and shareContent rely
    // on, for example 4 is MineFragment.
    mFragmentList.add(ShouyeFragment.newInstance());
    mFragmentList.add(HotNewFragment.newInstance());
    mFragmentList.add(LocalVedioFragment.newInstance());
    mFragmentList.add(AttentionFragment.newInstance());
    mFragmentList.add(MineFragment.newInstance());
    fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
    fragmentAdapter.setFragments(mFragmentList);
    mViewpager.setAdapter(fragmentAdapter);
    // A limit of 4 with five pages keeps every page alive once it has been created.
    mViewpager.setOffscreenPageLimit(4);
    // Tab state and pager position both start at 0 so the highlighted tab matches the visible
    // page.
    bottomTab.changeState(0);
    bottomTab.setOnTabClickListener(this);
    mViewpager.setCurrentItem(0);
    mViewpager.setNoScroll(true);
  }

  private void loginWithJM() {
    // Login is attempted only when the user is flagged as logged in and a user object is present.
    if (AppApplication.getInstance().isLogin()) {
      if (null != AppApplication.getInstance().getCurrentUser()) {
        JMessageClient.login(AppApplication.getInstance().getCurrentUser().getPhone(), AppApplication.getInstance().getCurrentUser().getPassword(), new BasicCallback() {
          @Override
          public void gotResult(int responseCode, String LoginDesc) {
            if (responseCode == 0) {
              //登录成功
              Log.i("--im login success --", "JMessageClient.login, responseCode = " + responseCode + " ; LoginDesc = " + LoginDesc);
            } else {
              //登录失败
              Log.i("--im login  faile--", "JMessageClient.login, responseCode = " + responseCode + " ; LoginDesc = " + LoginDesc);
              // Only this response code leads to registering the user, with the phone as both
              // username and nickname, then calling loginWithJM again; any other failure is just
              // logged.
              if (responseCode == 801003) {
                RegisterOptionalUserInfo re = new RegisterOptionalUserInfo();
                re.setNickname(AppApplication.getInstance().getCurrentUser().getPhone());
                re.setAvatar(AppApplication.getInstance().getCurrentUser().getAvatar());
                JMessageClient.register(AppApplication.getInstance().getCurrentUser().getPhone(), AppApplication.getInstance().getCurrentUser().getPassword(), re, new BasicCallback() {
                  @Override
                  public void gotResult(int i, String s) {
                    if (i == 0) {
                      loginWithJM();
                    }
                  }
                });
              }
            }
          }
        });
      }
    }
  }

  /**
   * 获取版本信息
   */
  private void getVersionInfo() {
    VersionRequest request = new VersionRequest();
    request.setVersion(APPUtils.getAppVersionInfo(this, 1));
    // The request runs on the io scheduler and its result is delivered on the main thread, which
    // the dialog code in onNext needs.
    ApiBase.getInstance().getUserApi().getVersion(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<Version>>() {
      @Override
      public void onSubscribe(Disposable d) {
        versionDisposable = d;

      }

      @Override
      public void onNext(HttpResult<Version> result) {
        // A dialog appears only when the result code is 101 and data is present; other codes and
        // errors are ignored without feedback.
        if (101 == result.getResultCode()) {
          final Version versionInfo = result.getData();

          if (null != versionInfo) {
            // isIssue 0 passes true as the dialog's third argument and any other value passes
            // false.
            if (versionInfo.getIsIssue() == 0) {
              customDialog = new AppUpdateDialog(MainActivity.this, versionInfo.getVersionContent(), true);
            } else {
              customDialog = new AppUpdateDialog(MainActivity.this, versionInfo.getVersionContent(), false);
            }
            customDialog.setOnCommonDialogClickListener(new CustomDialog.OnCommonDialogClickListener() {

              @Override
              public void onCancelClick() {
                customDialog.dismiss();
              }

              @Override
              public void onConfirmClick() {
                ApiBase.getInstance();
                // Builds the download address from the server-supplied file name and hands it to
                // whatever app handles ACTION_VIEW.
                Uri uri = Uri.parse("https://downloads.example/apkfiles/" + versionInfo.getVersionFile());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
              }
            });
            customDialog.show();
          }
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

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      long secondTime = System.currentTimeMillis();
      // Example: with fristTime 0, a press at 10000 gives 10000 > 2000, so the toast shows, 10000
      // is stored and the key is consumed; a press at 11500 gives 1500, so finish is called and
      // the key still goes to super.
      if (secondTime - fristTime > 2000) {
        APPUtils.showToast(this, getString(R.string.again_exit));
        fristTime = secondTime;
        return true;
      } else {
        finish();
      }

    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Delivered on the main thread; only the string "goto_min" has an effect, jumping to page 4 with
   * no login check.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void shareContent(String s) {
    if ("goto_min".equals(s)) {
      mViewpager.setCurrentItem(4);
    }
  }

  @Override
  public void onItemClick(int position) {
    // Tabs 2 and 3 require isLogin; tab 2 opens LocalVideoActivity instead of changing page, so
    // page 2 is never selected from here.
    if (2 == position || 3 == position) {
      if (AppApplication.getInstance().isLogin()) {
        if (position == 2) {
          toActivity(LocalVideoActivity.class);
        } else {
          mViewpager.setCurrentItem(position);
        }
      } else {
        startActivity(new Intent(this, LoginActivity.class));
      }
    } else {
      // Tab 4 checks for a current user object rather than the isLogin flag.
      if (position == 4) {
        if (AppApplication.getInstance().getCurrentUser() == null) {
          startActivity(new Intent(this,LoginActivity.class));
        } else {
          mViewpager.setCurrentItem(position);
        }
      } else {
        mViewpager.setCurrentItem(position);
      }

    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if (versionDisposable != null) {
      versionDisposable.dispose();
    }
    if (getInstance == this) {
      getInstance = null;
    }
  }

  private void showProtpcolDialog() {
    ProtocolDialog mProtocolDialog = new ProtocolDialog(this);
    mProtocolDialog.setOnCommonDialogClickListener(new ProtocolDialog.OnCommonDialogClickListener() {
      @Override
      public void onCancelClick() {
        // Declining closes the activity without saving the flag, so the dialog shows again on the
        // next launch.
        MainActivity.this.finish();
      }

      @Override
      public void onConfirmClick() {
        SharePreferencesUtil.saveBoolean(MainActivity.this, "IS_SHOW_TIP_FIRST", "is_show_first", false);
      }
    });
    mProtocolDialog.show();
  }

  @Override
  public void onBackPressed() {
    // When the video player handles the back press itself, the activity stays open.
    if (!Jzvd.backPress()) {
      super.onBackPressed();
    }
  }
}
