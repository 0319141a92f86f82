/*
 * Runs the user's own profile page: a header with name, intro, avatar and a badge, four counters,
 * a pull-to-refresh list of the user's articles, a side drawer menu and an upload progress panel.
 * Each resume asks PersonInfoPresenter for user info, counters and the first list page, and the
 * presenter answers through the View callbacks that fill those views. The appUser field is set
 * from the info reply, and most entry clicks check it, opening LoginActivity while it is null.
 * Upload progress arrives as local broadcasts from UploadVideoService. Delete requests arrive as
 * EventBus events, which open a confirm dialog; a successful delete reloads the first page.
 */
package com.jalmelor.vlog.ui.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elladex.baseframe.appbase.ParentFragment;
import com.elladex.baseframe.utils.AppTools;
import com.elladex.baseframe.utils.FkLog;
import com.elladex.baseframe.utils.SystemUtils;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.adapter.ArthurPageAdapter;
import com.jalmelor.vlog.customview.CustomDialog;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.enums.JubaoEntity;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.CenterData;
import com.jalmelor.vlog.data.model.VideoTask;
import com.jalmelor.vlog.dialog.BottomUploadWindow;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.user.PersonInfoContract;
import com.jalmelor.vlog.presenter.user.PersonInfoPresenter;
import com.jalmelor.vlog.presenter.user.requestbody.UpdateInfoRequest;
import com.jalmelor.vlog.presenter.videodetail.requestbody.ArticleRequest;
import com.jalmelor.vlog.service.UploadVideoService;
import com.jalmelor.vlog.ui.activity.CertificationIntroActivity;
import com.jalmelor.vlog.ui.activity.CreaterSerivceActivity;
import com.jalmelor.vlog.ui.activity.EnterPlayActivity;
import com.jalmelor.vlog.ui.activity.LoginActivity;
import com.jalmelor.vlog.ui.activity.MyArtitleListActivity;
import com.jalmelor.vlog.ui.activity.MyAttentionActivity;
import com.jalmelor.vlog.ui.activity.MyCareListActivity;
import com.jalmelor.vlog.ui.activity.MyFensActivity;
import com.jalmelor.vlog.ui.activity.PersonInfoActivity;
import com.jalmelor.vlog.ui.activity.SettingActivity;
import com.jalmelor.vlog.ui.activity.VideoDetailActivity;
import com.jalmelor.vlog.ui.activity.ViewRecordActivity;
import com.jalmelor.vlog.ui.activity.WalletActivity;
import com.jalmelor.vlog.utils.GlideRoundTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 我的Fragment页面
 */
public class MineFragment extends ParentFragment implements PersonInfoContract.View, BGARefreshLayout.BGARefreshLayoutDelegate, NavigationView.OnNavigationItemSelectedListener {

  /**
   * Label showing the article total, rewritten after each list reply.
   */
  @BindView(R.id.tvTotal)
  TextView tvTotal;
  @BindView(R.id.progress)
  ProgressBar progress;

  /**
   * Counter labels filled by setCenterData: fans into tvFs, attents into tvGz, care into tvHz,
   * likes into tvXh; myHz reads tvHz back for its dialog.
   */
  @BindView(R.id.tv_gz)
  TextView tvGz;
  @BindView(R.id.tv_fs)
  TextView tvFs;
  @BindView(R.id.tv_hz)
  TextView tvHz;
  @BindView(R.id.tv_xh)
  TextView tvXh;

  /**
   * 关注
   */
  @BindView(R.id.ll_guanzhu)
  LinearLayout llGuanzhu;

  /**
   * 粉丝
   */
  @BindView(R.id.ll_fensi)
  LinearLayout llFensi;

  @BindView(R.id.ll_hz)
  LinearLayout llHz;

  @BindView(R.id.ll_record)
  LinearLayout llRecord;

  /**
   * Wraps the article list; shown or hidden opposite to rlLayout depending on whether there is
   * anything to list.
   */
  @BindView(R.id.rl_modulename_refresh)
  BGARefreshLayout mRefreshLayout;

  @BindView(R.id.record_lv)
  ListView recordLv;
  @BindView(R.id.tvTip)
  TextView tvTip;
  @BindView(R.id.tvProgress)
  TextView tvProgress;
  @BindView(R.id.ivLogo)
  ImageView ivLogo;
  /**
   * Upload progress panel; the receiver and onResume switch its visibility.
   */
  @BindView(R.id.clUpload)
  ConstraintLayout clUpload;
  @BindView(R.id.tv_username)
  TextView tvUsername;
  @BindView(R.id.tv_decrpt)
  TextView tvDecrpt;
  @BindView(R.id.iv_search)
  ImageView ivSearch;
  @BindView(R.id.iv_tongzhi)
  ImageView ivTongzhi;
  @BindView(R.id.tvMsgCount)
  TextView tvMsgCount;
  @BindView(R.id.nav_view)
  NavigationView navigationView;
  @BindView(R.id.drawer_layout)
  DrawerLayout drawer;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.ll_not_user_layout)
  LinearLayout llNotUserLayout;
  /**
   * Fresco view, so the avatar is set by URI and loaded by the library, not by Glide.
   */
  @BindView(R.id.iv_avatar)
  SimpleDraweeView ivAvatar;
  @BindView(R.id.im_rz)
  ImageView imRz;
  @BindView(R.id.ll_user_get)
  LinearLayout llUserGet;
  @BindView(R.id.tv_share_tip)
  TextView tvShareTip;
  /**
   * Empty-state layout shown when logged out or when the first page comes back empty.
   */
  @BindView(R.id.rl_layout)
  RelativeLayout rlLayout;

  private PersonInfoPresenter presenter;
  /**
   * Initial empty backing list for the adapter; a refresh replaces the adapter's list with the
   * server list, so this one is only used until the first reply.
   */
  private List<ArticleListResponse> mList;

  private ArthurPageAdapter mAdapter;
  /**
   * Built on first use and reused for later delete requests.
   */
  private CustomDialog mdeleteRecordDialog;
  private LoadingDialog mLoadingDialog;
  /**
   * Glide options with rounded corners of radius 5 and a placeholder, used by the receiver for the
   * upload thumbnail.
   */
  private RequestOptions mRequestOptions;
  private ActionBarDrawerToggle toggle;
  /**
   * Profile from the last successful info reply; the click handlers check it to decide between the
   * login page and the real page.
   */
  private AppUser appUser;

  @Override
  protected int setLayoutId() {
    return R.layout.fragment_mine;
  }

  /**
   * Listens for UploadVideoService's local broadcasts and mirrors upload progress into the panel;
   * registered in doAfterCreateView and unregistered in onDestroy.
   */
  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // For ACTION only a false "IsShow" extra acts, hiding the panel; true leaves the panel as it
      // is.
      if (UploadVideoService.ACTION.equals(action)) {
        boolean isShow = intent.getBooleanExtra("IsShow", false);
        if (!isShow) {
          clUpload.setVisibility(View.GONE);
        }
      } else if (UploadVideoService.TASK_ACTION.equals(action)) {
        // A task broadcast always makes the panel visible, whatever its type.
        VideoTask task =
            (VideoTask) intent.getSerializableExtra("TASK");
        clUpload.setVisibility(View.VISIBLE);
        if (task.getType() == 0) {
          tvTip.setText("视频处理中，请勿退出应用");
          // Progress is a fraction scaled by 100: 0.375 sets the bar to 37 after truncation and
          // the text to "37.5%". Types 3 and other values only change the tip and leave the bar as
          // it was.
          progress.setProgress((int) (task.getProgress() * 100f));
          tvProgress.setText(
              String.format("%.1f", task.getProgress() * 100f) + "%");
        } else if (task.getType() == 1) {
          tvTip.setText("上传中，请勿退出应用");
          progress.setProgress((int) (task.getProgress() * 100f));
          tvProgress.setText(
              String.format("%.1f", task.getProgress() * 100f) + "%");
        } else if (task.getType() == 3) {
          tvTip.setText("上传中，请勿退出应用");
        } else {
          tvTip.setText("分析中，请勿退出应用");
        }

        // The remote image URL wins over the local file path; with neither set, the thumbnail is
        // left unchanged.
        if (!TextUtils.isEmpty(task.getUploadImageUrl())) {
          Glide.with(context.getApplicationContext())
              .load(Uri.parse(task.getUploadImageUrl()))
              .apply(mRequestOptions)
              .into(ivLogo);
        } else if (!TextUtils.isEmpty(task.getLocalUploadImageUrl())) {
          Glide.with(context.getApplicationContext())
              .load(new File(task.getLocalUploadImageUrl()))
              .apply(mRequestOptions)
              .into(ivLogo);
        }
      }
    }
  };

  /**
   * Creates the fragment with no arguments bundle; all state comes from AppApplication and the
   * presenter.
   */
  public static MineFragment newInstance() {
    MineFragment fragment = new MineFragment();
    return fragment;
  }

  /**
   * Drawable.setTint below needs API 21, hence the annotation.
   */
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @Override
  protected void doAfterCreateView(View view) {
    EventBus.getDefault().register(this);
    // Built before the receiver is registered, because onReceive applies these options to every
    // thumbnail load.
    mRequestOptions =
        new RequestOptions().transform(new GlideRoundTransform(getContext(), 5))
            .placeholder(R.mipmap.hold_ic);
    IntentFilter filter = new IntentFilter();
    //添加要监听的动作
    filter.addAction(UploadVideoService.ACTION);
    filter.addAction(UploadVideoService.TASK_ACTION);
    //基于LocalBroadCast的注册方法
    LocalBroadcastManager.getInstance(getContext())
        .registerReceiver(receiver, filter);

    // Stretches the status bar placeholder view to the real status bar height so the header is
    // drawn below it.
    if (AppTools.isLargeAndroidM()) {
      View views = view.findViewById(R.id.view_status_bar);
      ViewGroup.LayoutParams layoutParams = views.getLayoutParams();
      layoutParams.height = SystemUtils.getStatusBarHeight(getActivity());
      views.setLayoutParams(layoutParams);
    }
    // onResume, the list callbacks and onDestroy all call the presenter, so they depend on this
    // assignment having run.
    presenter = new PersonInfoPresenter(this);
    ivTongzhi.setImageResource(R.mipmap.menu_icon);
    ivSearch.setImageResource(R.mipmap.icon_set_white);
    ivSearch.getDrawable().setTint(Color.WHITE);
    ivTongzhi.getDrawable().setTint(Color.WHITE);
    StateAppBar.setStatusBarLightMode(getActivity(), false);
  }

  @Override
  protected void setPresenter() {
    // Sets up the refresh layout and list adapter; the adapter is hidden-action, type 1, and
    // starts on the empty mList.
    mList = new ArrayList<>();
    mRefreshLayout.setRefreshViewHolder(
        new BGANormalRefreshViewHolder(getActivity(), true));
    mRefreshLayout.setDelegate(this);
    mAdapter = new ArthurPageAdapter(getActivity());
    mAdapter.setShowBottomAction(false);
    mAdapter.setType(1);
    mAdapter.setmList(mList);
    recordLv.setAdapter(mAdapter);
    mAdapter.notifyDataSetChanged();

    recordLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                              long arg3) {
        ArticleListResponse detail =
            (ArticleListResponse) arg0.getItemAtPosition(arg2);
        // getItemAtPosition can return null, for example for a header or footer row, so only a
        // real article opens VideoDetailActivity with its id.
        if (detail != null) {
          startActivity(
              new Intent(getActivity(), VideoDetailActivity.class).putExtra(
                  "videoId", detail.getId()));
        }
      }
    });
  }

  @Override
  protected void setAdapter() {
  }

  @Override
  protected void getData() {
    initDrawer();
  }

  /**
   * Wires the drawer toggle and menu listener; the lock modes keep edge swipes from opening the
   * drawer.
   */
  private void initDrawer() {
    toggle =
        new ActionBarDrawerToggle(getActivity(), drawer, null,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawer.addDrawerListener(toggle);
    // Locked closed, a swipe from the edge cannot open the drawer; the listener below unlocks it
    // while open so it can be swiped shut, then locks it again.
    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
      @Override
      public void onDrawerSlide(@android.support.annotation.NonNull View drawerView, float slideOffset) {

      }

      @Override
      public void onDrawerOpened(@android.support.annotation.NonNull View drawerView) {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
      }

      @Override
      public void onDrawerClosed(@android.support.annotation.NonNull View drawerView) {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      }

      @Override
      public void onDrawerStateChanged(int newState) {

      }
    });
    toggle.syncState();
    navigationView.setNavigationItemSelectedListener(this);
    navigationView.getHeaderView(0);
  }

  @Override
  protected void setListener() {
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  /**
   * EventBus subscriber delivered on the main thread; only events whose text equals "delet" act.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void juBao(JubaoEntity jubaoEntity) {
    if ("delet".equals(jubaoEntity.getJubao())) {
      FkLog.d("----dd-----", jubaoEntity.getArtitlId() + "");
      // Stored in a field because the dialog is built once and its confirm handler reads recordId
      // at click time, so it always deletes the latest requested id.
      recordId = jubaoEntity.getArtitlId();
      deleteRecordDialog();
    }
  }

  /**
   * pullType 1 loads the first page and 2 the next page; the same value comes back in
   * setArtitleUserLists to choose replace or append.
   */
  private void getUserArtitleList(int pullType) {
    AppUser appUser = AppApplication.getInstance().getUser();
    // With no logged-in user no request is sent and the empty layout is shown instead of the list.
    if (appUser != null) {
      AttentRequest attentRequest = new AttentRequest();
      attentRequest.setUserId(AppApplication.getInstance().getUser().getId());
      presenter.getArtitleUserList(attentRequest, pullType);
    } else {
      rlLayout.setVisibility(View.VISIBLE);
      mRefreshLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Reloads user info, counters and the first page on every resume, so edits made on other pages
   * show up on return.
   */
  @Override
  public void onResume() {
    super.onResume();
    getUserInfo();
    getUserCenterData();
    getUserArtitleList(1);
    // Panel visibility is taken from BottomUploadWindow's state on each resume, regardless of what
    // earlier broadcasts set.
    if (BottomUploadWindow.getInstance().isShowView()) {
      clUpload.setVisibility(View.VISIBLE);
    } else {
      clUpload.setVisibility(View.GONE);
    }
  }

  /**
   * Releases what doAfterCreateView and setPresenter set up: the presenter subscription, the
   * EventBus registration, the receiver and the adapter.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.unsubscribe();
    EventBus.getDefault().unregister(this);
    LocalBroadcastManager.getInstance(getContext())
        .unregisterReceiver(receiver);
    mAdapter.destoryParam();
  }

  /**
   * Asks for the profile when logged in; when logged out it clears appUser at once so the click
   * handlers go to login.
   */
  private void getUserInfo() {
    AppUser appUser = AppApplication.getInstance().getUser();
    if (appUser != null) {
      UpdateInfoRequest infoRequest = new UpdateInfoRequest();
      infoRequest.setUserId(appUser.getId());
      presenter.getUserInfo(infoRequest);
      llUserGet.setVisibility(View.VISIBLE);
      tvShareTip.setVisibility(View.GONE);
    } else {
      // Cleared here because setUserInfo is the only place that sets it and it will not be called
      // without a request.
      this.appUser = null;
      llUserGet.setVisibility(View.GONE);
      tvShareTip.setVisibility(View.VISIBLE);
    }
  }

  private void getUserCenterData() {
    AppUser appUser = AppApplication.getInstance().getUser();
    if (appUser != null) {
      UpdateInfoRequest infoRequest = new UpdateInfoRequest();
      infoRequest.setUserId(appUser.getId());
      presenter.getUserDatas(infoRequest);
    }
  }

  /**
   * Article id awaiting delete confirmation; 0 until juBao sets it.
   */
  private int recordId = 0;

  /**
   * This handler and the others below check the cached appUser, not AppApplication's user, so
   * until the info reply arrives they open LoginActivity.
   */
  @OnClick(R.id.iv_avatar)
  void changeAvatar() {
    if (appUser == null) {
      startActivity(new Intent(getActivity(), LoginActivity.class));
    } else {
      startActivity(
          new Intent(getActivity(), PersonInfoActivity.class));
    }
  }

  @OnClick(R.id.ll_guanzhu)
  void myAttent() {
    if (appUser == null) {
      startActivity(new Intent(getActivity(), LoginActivity.class));
    } else {
      startActivity(new Intent(getActivity(), MyAttentionActivity.class));
    }
  }

  @OnClick(R.id.ll_record)
  void record() {
    if (appUser == null) {
      startActivity(new Intent(getActivity(), LoginActivity.class));
    } else {
      startActivity(new Intent(getActivity(), ViewRecordActivity.class));
    }
  }

  @OnClick(R.id.ll_fensi)
  void myFens() {
    if (appUser == null) {
      startActivity(new Intent(getActivity(), LoginActivity.class));
    } else {
      startActivity(new Intent(getActivity(), MyFensActivity.class));
    }
  }

  @OnClick(R.id.ll_sc)
  void myCreate() {
    if (appUser == null) {
      startActivity(new Intent(getActivity(), LoginActivity.class));
    } else {
      startActivity(new Intent(getActivity(), MyArtitleListActivity.class));
    }
  }

  @OnClick(R.id.ll_hz)
  void myHz() {
    if (appUser == null) {
      startActivity(new Intent(getActivity(), LoginActivity.class));
    } else {
      // A new dialog is built on each tap; it shows the care count by copying tvHz, so it reflects
      // the last counters reply.
      Dialog dialog = new Dialog(getContext(), R.style.DialogStyle);
      dialog.setContentView(R.layout.dialog_hz);
      TextView tvHzNum = (TextView) dialog.findViewById(R.id.tvHzNum);
      tvHzNum.setText(tvHz.getText().toString());
      dialog.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.cancel();
        }
      });
      dialog.show();
    }
  }

  @OnClick(R.id.ll_carel)
  void myCareList() {
    if (appUser == null) {
      startActivity(new Intent(getActivity(), LoginActivity.class));
    } else {
      startActivity(new Intent(getActivity(), MyCareListActivity.class));
    }
  }

  /**
   * Opens settings with no login check.
   */
  @OnClick(R.id.iv_search)
  void setting() {
    startActivity(new Intent(getActivity(), SettingActivity.class));
  }

  /**
   * Checks AppApplication's user directly rather than the cached appUser, so it works before the
   * info reply arrives.
   */
  @OnClick(R.id.iv_tongzhi)
  void tongZhi() {
    if (AppApplication.getInstance().getUser() != null) {
      startActivity(new Intent(getActivity(), CreaterSerivceActivity.class));
    } else {
      startActivity(new Intent(getActivity(), LoginActivity.class));
    }
  }

  @Override
  public void setPresenter(PersonInfoContract.Presenter presenter) {
  }

  @Override
  public void showLoadingDialog() {
    // Created lazily once; the isShowing check stops repeated calls from showing it again.
    if (mLoadingDialog == null) {
      mLoadingDialog =
          new LoadingDialog(getActivity(), getString(R.string.is_loadding));
    }
    if (!mLoadingDialog.isShowing()) {
      mLoadingDialog.show();
    }
  }

  /**
   * Safe to call before any show, since a dialog that was never created is skipped.
   */
  @Override
  public void dismissLoadingDialog() {
    if (mLoadingDialog != null) {
      mLoadingDialog.dismiss();
    }
  }

  @Override
  public void updateUserInfo(HttpResult<AppUser> appUserHttpResult) {
  }

  /**
   * Only result code 101 updates the header; any other code leaves every view as it was.
   */
  @Override
  public void setUserInfo(HttpResult<AppUser> appUserHttpResult) {
    if (101 == appUserHttpResult.getResultCode()) {
      appUser = appUserHttpResult.getData();
      if (appUser != null) {
        llUserGet.setVisibility(View.VISIBLE);
        tvShareTip.setVisibility(View.GONE);
        tvUsername.setText(appUser.getNickName());
        if (TextUtils.isEmpty(appUser.getIntro())) {
          tvDecrpt.setText(getString(R.string.zanwu_js));
        } else {
          tvDecrpt.setText(appUser.getIntro());
        }
        if (!TextUtils.isEmpty(appUser.getAvatar())) {
          // The avatar value is treated as a file name and prefixed with a fixed media base
          // address; an empty value keeps the current image.
          ivAvatar.setImageURI(
              Uri.parse("http://media.example/files/" + appUser.getAvatar()));
        }

        // The badge is shown only when getIsPlan() returns 2.
        if (appUser.getIsPlan() == 2) {
          imRz.setVisibility(View.VISIBLE);
        } else {
          imRz.setVisibility(View.GONE);
        }
      } else {
        llUserGet.setVisibility(View.GONE);
        tvShareTip.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Fills the four counters on result code 101; the "" + prefix turns each number into text, so 12
   * becomes "12".
   */
  @Override
  public void setCenterData(HttpResult<CenterData> centerData) {
    if (101 == centerData.getResultCode()) {
      tvFs.setText("" + centerData.getData().getMyFensNums());
      tvGz.setText("" + centerData.getData().getMyAttentsNums());
      tvHz.setText("" + centerData.getData().getMyCareNums());
      tvXh.setText("" + centerData.getData().getMyLikeNums());
    }
  }

  /**
   * The existing notes below cover ending the indicators and the empty case; a refresh replaces
   * the adapter's list, while load-more appends in place.
   */
  @Override
  public void setArtitleUserLists(HttpResultList<ArticleListResponse> mResult,
                                  int pullType) {
    // The indicators end for every result code. Only result code 101 is handled; any other code
    // leaves the list untouched.
    switch (pullType) {
      case 1:
        mRefreshLayout.endRefreshing();
        break;
      case 2:
        mRefreshLayout.endLoadingMore();
        break;
      default:
        break;
    }
    if (101 == mResult.getResultCode()) {
      // Null or empty data on the first page shows the empty layout and hides the list; the
      // indicators above are already ended, so an empty reply still stops them.
      if (mResult.getData() == null || mResult.getData().isEmpty()) {
        if (pullType == 1) {
          tvTotal.setText("所有作品(0)");
          rlLayout.setVisibility(View.VISIBLE);
          mRefreshLayout.setVisibility(View.GONE);
        }
        return;
      }
      // Non-empty data always brings the list back into view, even if an earlier empty reply had
      // hidden it.
      rlLayout.setVisibility(View.GONE);
      mRefreshLayout.setVisibility(View.VISIBLE);
      switch (pullType) {
        case 1:
          mAdapter.setmList(mResult.getData());
          break;
        case 2:
          // Appends to the adapter's own list, so the new rows appear once notifyDataSetChanged
          // runs.
          if (mAdapter.getList() != null) {
            mAdapter.getList().addAll(mResult.getData());
          }
          break;
        default:
          break;
      }
      tvTotal.setText("所有作品(" + mAdapter.getCount() + ")");
      if (pullType == 1) {
        // Setting the adapter again after a refresh puts the list back at its first row.
        recordLv.setAdapter(mAdapter);
      }
      mAdapter.notifyDataSetChanged();
    }
  }

  /**
   * After a successful delete the first page is loaded again, so the list and total match the
   * server.
   */
  @Override
  public void setDeleteArtltleResponse(HttpResult<Object> response) {
    if (101 == response.getResultCode()) {
      getUserArtitleList(1);
    }
  }

  /**
   * 该方法是刷新回调
   */
  @Override
  public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    // Pull-down refresh always loads the first page.
    getUserArtitleList(1);
  }

  /**
   * 该方法是加载更多回调
   */
  @Override
  public boolean onBGARefreshLayoutBeginLoadingMore(
      BGARefreshLayout refreshLayout) {
    // When the presenter reports the last page, false is returned and no request is sent;
    // otherwise the next page is requested and true is returned.
    if (presenter.isLastPage()) {
      return false;
    } else {
      getUserArtitleList(2);
      return true;
    }
  }

  /**
   * Shows the delete confirmation for recordId, building the dialog and its listener only once.
   */
  private void deleteRecordDialog() {
    if (mdeleteRecordDialog == null) {
      mdeleteRecordDialog = new CustomDialog(getActivity(), "",
          getString(R.string.whether_delete_record), 0, true);
      mdeleteRecordDialog.setOnCommonDialogClickListener(
          new CustomDialog.OnCommonDialogClickListener() {
            @Override
            public void onCancelClick() {
            }

            @Override
            public void onConfirmClick() {
              // Reads recordId when the user confirms, not when the dialog was built.
              ArticleRequest request = new ArticleRequest();
              request.setArticleId(recordId);
              presenter.deleteArtitle(request);
            }
          });
    }
    // Prevents a second show when another delete event arrives while the dialog is open.
    if (!mdeleteRecordDialog.isShowing()) {
      mdeleteRecordDialog.show();
    }
  }

  /**
   * Opens the page for the chosen menu entry; unknown ids only close the drawer.
   */
  @Override
  public boolean onNavigationItemSelected(
      @NonNull MenuItem item) {
    int id = item.getItemId();

    switch (id) {
      case R.id.nav_my_wallet:// 我的钱包
          startActivity(new Intent(getActivity(), WalletActivity.class));
          break;
      case R.id.nav_my_coupon:// 我的优惠券
          startActivity(new Intent(getActivity(), EnterPlayActivity.class));
          break;
      case R.id.nav_cer_name:// 实名认证
          startActivity(new Intent(getActivity(), CertificationIntroActivity.class));
          break;
      default:
        break;
    }
    // The drawer closes after every selection and true is returned to mark the item as handled.
    drawer.closeDrawer(Gravity.START);
    return true;
  }
}
