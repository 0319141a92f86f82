/*
 * Shows the signed-in user's profile and lets them edit avatar, sex, age and the text fields. Each
 * onResume fetches the profile through the presenter, and setUserInfo stores and renders the
 * result. Edits go back out through presenter.updateInfo; on a success code updateUserInfo fetches
 * again, so the screen always redraws from server data. Avatar changes run through TakePhoto
 * (gallery or camera), are compressed off the main thread, and then uploaded, and the compressed
 * path is also pushed to the JMessageClient account. The updateType field carries the last sex
 * choice from the dialog to the IM gender update.
 */
package com.jalmelor.vlog.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elladex.baseframe.appbase.BaseActivity;
import com.elladex.baseframe.utils.FkLog;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.customview.SelectImgDialog;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.CenterData;
import com.jalmelor.vlog.presenter.user.PersonInfoContract;
import com.jalmelor.vlog.presenter.user.PersonInfoPresenter;
import com.jalmelor.vlog.presenter.user.requestbody.UpdateInfoRequest;
import com.jalmelor.vlog.utils.DateUtil;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

public class PersonInfoActivity extends BaseActivity implements PersonInfoContract.View
        ,TakePhoto.TakeResultListener,InvokeListener {

    @BindView(R.id.iv_avatar)
    SimpleDraweeView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_young)
    TextView tvYoung;
    @BindView(R.id.tv_comefrom)
    TextView tvComefrom;
    @BindView(R.id.add_layout)
    LinearLayout addLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.ll_age)
    LinearLayout llAge;
    @BindView(R.id.ll_comfrom)
    LinearLayout llComfrom;

    /**
     * currentDate is not read anywhere in this class.
     */
    private String currentDate = "";
    private int currentAge = 0; //默认的年龄
    private Dialog mSelectSexDialog;
    private SelectImgDialog mSelectImgDialog;
    /**
     * Set to 1 when the man row is chosen and 2 for the woman row; 0 until then. Nothing here
     * resets it, so after a sex change every later successful update also resends that gender to
     * the IM account.
     */
    private int updateType;
    /**
     * Year text picked in the age wheel, with its final character removed; parsed as an int when
     * the age is confirmed.
     */
    private String selectYear;
    private LoadingDialog mLoadingDialog;
    private PersonInfoPresenter presenter;
    /**
     * Profile from the last successful fetch; null until the first response arrives, which is why
     * the sex, name and intro handlers check it.
     */
    private AppUser appUser;
    private TakePhoto takePhoto;
    /**
     * Camera target file. It is kept as a field so the capture path outlives the dialog callback.
     */
    private File captureFile;
    /**
     * Held only while a permission request is pending (WAIT), so onRequestPermissionsResult can
     * resume the stalled TakePhoto call.
     */
    private InvokeParam invokeParam;
    /**
     * Local path of the compressed avatar. Once set, every later successful profile fetch uploads
     * this file to the IM account again.
     */
    private String avatarUrl; //用户头像的地址
    private Disposable compressDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto must restore its saved state before super.onCreate, so it is ready before
        // anything the base class starts during creation.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto keep its pending-operation state across process death, for example while
        // the camera app is in front.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        tvTitle.setText(getString(R.string.person_info));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initPresenter() {
        presenter = new PersonInfoPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume also refreshes the screen after returning from
        // ChangeInfoActivity, which edits the name or intro elsewhere.
        getUserInfo();
    }

    @OnClick(R.id.iv_avatar)
    void changeUserAvatar(){
        showImgSelectDialog();
    }

    @OnClick(R.id.ll_sex)
    void selectSex(){
        // 用户信息未加载时不显示
        if(appUser != null) {
            showSelectSexDialog();
        }
    }

    @OnClick(R.id.ll_name)
    void changeNickname(){
        if(appUser != null) {
            // type 1 marks a nickname edit and type 2 marks an intro edit; "text" pre-fills the
            // editor with the current value.
            startActivity(new Intent(this, ChangeInfoActivity.class)
                    .putExtra("type", 1).putExtra("text", appUser.getNickName()));
        }
    }

    @OnClick(R.id.ll_comfrom)
    void changeInfo(){
        if(appUser != null) {
            startActivity(new Intent(this, ChangeInfoActivity.class)
                    .putExtra("type", 2).putExtra("text", appUser.getIntro()));
        }
    }

    @OnClick(R.id.ll_age)
    void changeAge(){
        // The popup shows itself from its constructor, so creating it is all that is needed.
        new PopupWindows(this, addLayout);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Maps the raw grant result to a TakePhoto permission type, then hands it the invokeParam
        // that invoke() stored, so the stalled pick or capture can continue or fail.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
        PermissionManager.handlePermissionsResult(this,type,invokeParam,this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery and camera results must reach TakePhoto first; it turns them into takeSuccess,
        // takeFail or takeCancel calls.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getUserInfo(){
        // This local variable shadows the field: the request uses the id from the application's
        // session, not the last fetched profile.
        AppUser appUser = AppApplication.getInstance().getCurrentUser();
        if(appUser != null) {
            UpdateInfoRequest request = new UpdateInfoRequest();
            request.setUserId(appUser.getId());
            presenter.getUserInfo(request);
        }
    }

    //显示图片加载对话框
    private void showImgSelectDialog() {
        // The dialog is built once and reused; list position 0 is the album and 1 is the camera,
        // matching the type check below.
        if (mSelectImgDialog == null) {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.select_from_album));
            list.add(getString(R.string.take_photo));
            mSelectImgDialog = new SelectImgDialog(this, list);
            mSelectImgDialog
                    .setHandler(new SelectImgDialog.OnHanlderResultCallback() {

                        @Override
                        public void setImagePath(int type) {
                            if (type == 0) {
                                getTakePhoto().onPickFromGallery();
                            } else {
                                // Each capture gets a new file named by the current millisecond
                                // count under the temp folder of external storage, so captures do
                                // not overwrite each other.
                                captureFile = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                                // mkdirs is needed before the first capture, or the camera would
                                // have no directory to write into.
                                if (!captureFile.getParentFile().exists())
                                    captureFile.getParentFile().mkdirs();
                                Uri imageUri = Uri.fromFile(captureFile);
                                getTakePhoto().onPickFromCapture(imageUri);
                            }
                            dismissSelectDialog();
                        }

                    });
        }
        mSelectImgDialog.show();
    }

    // 关闭加载头像的对话框
    private void dismissSelectDialog() {
        if (mSelectImgDialog != null) {
            mSelectImgDialog.dismiss();
        }
    }

    private void showSelectSexDialog(){
        // Built only once, so the initial check mark reflects appUser's sex at first opening;
        // later openings show whichever row was clicked last, even if that update failed.
        if(mSelectSexDialog == null) {
            mSelectSexDialog = new Dialog(this, R.style.CustomDialog);
            mSelectSexDialog.setContentView(R.layout.dialog_select_sex);
            LinearLayout llWoman = (LinearLayout)mSelectSexDialog.findViewById(R.id.llWoman);
            LinearLayout llMan = (LinearLayout)mSelectSexDialog.findViewById(R.id.llMan);
            TextView ivSelectMan = (TextView)mSelectSexDialog.findViewById(R.id.ivSelectMan);
            TextView ivSelectWoman = (TextView)mSelectSexDialog.findViewById(R.id.ivSelectWoman);

            // Sex 0 is man and any other value is woman, the same mapping used in setUserInfo.
            if(appUser.getSex() == 0){
                ivSelectWoman.setVisibility(View.INVISIBLE);
                ivSelectMan.setVisibility(View.VISIBLE);
            }else{
                ivSelectWoman.setVisibility(View.VISIBLE);
                ivSelectMan.setVisibility(View.INVISIBLE);
            }

            llMan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivSelectWoman.setVisibility(View.INVISIBLE);
                    ivSelectMan.setVisibility(View.VISIBLE);

                    //0 男  1女
                    UpdateInfoRequest request = new UpdateInfoRequest();
                    // The user id comes from the application's session user, not from the fetched
                    // appUser.
                    request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
                    request.setSex(0);
                    // Records the choice for updateImNickname, which runs only after the server
                    // confirms the update.
                    updateType = 1;
                    presenter.updateInfo(request);
                    // The dialog closes right away; the loading dialog and the refetch report the
                    // outcome.
                    dismissSelectSexDialog();
                }
            });

            llWoman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivSelectMan.setVisibility(View.INVISIBLE);
                    ivSelectWoman.setVisibility(View.VISIBLE);

                    //0 男  1女
                    UpdateInfoRequest request = new UpdateInfoRequest();
                    request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
                    request.setSex(1);
                    updateType = 2;
                    presenter.updateInfo(request);

                    dismissSelectSexDialog();
                }
            });
        }
        mSelectSexDialog.show();
    }

    /**
     * Feeds a fixed list of strings to the WheelView; an index outside the list yields an empty
     * string instead of throwing.
     */
    class ArrayWheelAdapter implements WheelAdapter{

        // Default item count length
        public static final int DEFAULT_LENGTH = 4;
        // items
        private ArrayList<String> items;
        private int length;

        public ArrayWheelAdapter(ArrayList<String> items, int length) {
            this.items = items;
            // length is stored but none of the methods below read it.
            this.length = length;
        }

        public ArrayWheelAdapter(ArrayList<String> items) {
            this(items, DEFAULT_LENGTH);
        }


        @Override
        public String getItem(int index) {
            if (index >= 0 && index < items.size()) {
                return items.get(index);
            }
            return "";
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public int indexOf(Object o) {
            return items.indexOf(o);
        }
    }

    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent) {

            // Full-screen bottom popup for picking a birth year, converted to an age on confirm.
            View view = View
                    .inflate(mContext, R.layout.item_popupwindows_year, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A non-null background drawable is what lets a PopupWindow close on outside touches
            // on older Android versions.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // Shown inside the constructor, before the wheel is wired, so the listeners below are
            // attached to an already-visible view.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            WheelView wheelView = (WheelView)view.findViewById(R.id.pick_year);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_sure);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);

            wheelView.setTextSize(18);
            wheelView.setTextColorCenter(getResColor(R.color.color_333333));
            wheelView.setTextColorOut(getResColor(R.color.color_999999));
            wheelView.setGravity(Gravity.CENTER);
            wheelView.setDividerColor(getResColor(R.color.transparent));
            // Item height is given in dp and converted to pixels for the current screen density.
            wheelView.setItemHeight(dip2px(30f));

            // The list is cast to ArrayList for the adapter, so DateUtil.yearLists must return an
            // ArrayList or this cast throws.
            final List<String> yearsList = DateUtil.yearLists();
            wheelView.setAdapter(new ArrayWheelAdapter((ArrayList<String>) yearsList, 2));
            wheelView.setCyclic(false);
            wheelView.setCurrentItem(0);

            // Set before any scroll, so confirming without moving the wheel uses the first entry.
            // Each entry loses its last character; for example, a five-character item made of four
            // digits and a suffix leaves the four digits.
            selectYear = yearsList.get(0).substring(0, yearsList.get(0).length()-1);

            wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int i) {
                    selectYear = yearsList.get(i).substring(0, yearsList.get(i).length()-1);
                }
            });

            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Age is current year minus picked year; a year picked 30 back from the
                    // current one sends age 30. The birthday within the year is ignored.
                    int mYear = Calendar.getInstance().get(Calendar.YEAR);
                    Log.e("select year ", "onClick: "+ (mYear - Integer.parseInt(selectYear)));

                    UpdateInfoRequest request = new UpdateInfoRequest();
                    request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
                    // updateType is left unchanged here, so a gender set earlier is pushed to IM
                    // again when this succeeds.
                    request.setAge(mYear - Integer.parseInt(selectYear));
                    presenter.updateInfo(request);

                    PopupWindows.this.dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                }
            });
        }
    }

    private void dismissSelectSexDialog(){
        if(mSelectSexDialog != null){
            mSelectSexDialog.dismiss();
        }
    }

    @Override
    public void showLoadingDialog() {
        // The loading dialog is created lazily and reused, and the isShowing check keeps it from
        // being shown twice when calls overlap.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, getString(R.string.is_loadding));
        }

        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
    }

    @Override
    public void updateUserInfo(HttpResult<AppUser> appUserHttpResult) {
        // 101 is the success code this screen checks for both updates and fetches; other codes are
        // ignored silently.
        if (101 == appUserHttpResult.getResultCode()) {  //修改成功
            if(updateType > 0){
                updateImNickname();
            }

            // Refetching after a success redraws the screen from the server, not from local
            // guesses.
            getUserInfo();
        }
    }

    private void updateImNickname(){
        // null when there is no IM login; then nothing is sent.
        UserInfo mMyInfo = JMessageClient.getMyInfo();
        if(mMyInfo == null) return;
        // updateType 1 maps to male and any other value to female, matching the sex dialog rows.
        if(updateType == 1){
            mMyInfo.setGender(UserInfo.Gender.male);
        }else{
            mMyInfo.setGender(UserInfo.Gender.female);
        }
        // Only the gender field is sent; the result is only logged, so a failure leaves the IM
        // gender out of step with the profile.
        JMessageClient.updateMyInfo(UserInfo.Field.gender, mMyInfo, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {
                    Log.i("UpdateUserInfo success", "updateAllUserinfo, responseCode = " + responseCode + "; desc = " + responseMessage );
                } else {
                    Log.i("UpdateUserInfo fail", "updateAllUserinfo, responseCode = " + responseCode + "; desc = " + responseMessage );
                }
            }
        });

    }

    @Override
    public void setUserInfo(HttpResult<AppUser> appUserHttpResult) {
        if (101 == appUserHttpResult.getResultCode()) {
            // The field is replaced only on success, so a failed fetch keeps the old profile and
            // the guards that depend on it.
            appUser = appUserHttpResult.getData();
            if (appUser != null) {
                setUserInfo(appUser);

                //修改头像
                updateUserAvatarToJM();
            }
        }
    }

    private void updateUserAvatarToJM(){
        // Empty until an image has been compressed in this activity, so normal visits upload
        // nothing.
        if(!TextUtils.isEmpty(avatarUrl)) {
            JMessageClient.updateUserAvatar(new File(avatarUrl), new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    FkLog.d("----updateUserAvatarToJM", "i: "+i + "---s:"+s);
                }
            });
        }
    }

    @Override
    public void setCenterData(HttpResult<CenterData> centerData) {

    }

    @Override
    public void setArtitleUserLists(HttpResultList<ArticleListResponse> resultList, int pullType) {

    }

    @Override
    public void setDeleteArtltleResponse(HttpResult<Object> response) {

    }

    private void setUserInfo(AppUser appUser){
        if(!TextUtils.isEmpty(appUser.getAvatar())) {
            // The stored avatar value is a file name, so it is joined onto the image host's base
            // address before Fresco loads it.
            ivAvatar.setImageURI(Uri.parse("http://images.example/files/"+appUser.getAvatar()));
        }

        tvName.setText(appUser.getNickName());
        // Masks characters 3 to 6 of the phone number: "12345678901" becomes "123****8901". The
        // phone string must be at least 7 characters long, or substring throws.
        tvAccount.setText(appUser.getPhone().substring(0, 3)+"****"+ appUser.getPhone().substring(7,appUser.getPhone().length()));
        if(appUser.getSex() == 0){
            tvSex.setText(getString(R.string.man));
        }else{
            tvSex.setText(getString(R.string.woman));
        }

        // Concatenating with an empty string turns the int age into text; setText(int) would be
        // read as a resource id.
        tvYoung.setText(""+appUser.getAge());
        // Without an intro, the view keeps its previous text or the layout's default.
        if(!TextUtils.isEmpty(appUser.getIntro())) {
            tvComefrom.setText(appUser.getIntro());
        }

        currentAge = appUser.getAge();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops presenter requests so their results do not reach views that are gone.
        presenter.unsubscribe();
        // Disposing the compression stops its callback from calling the presenter after the
        // activity is destroyed.
        if (compressDisposable != null) compressDisposable.dispose();
    }

    @Override
    public void setPresenter(PersonInfoContract.Presenter presenter) {

    }


    @Override
    public void takeSuccess(TResult result) {
        // Only the first image is used; its original path is compressed before upload.
        compressImage(result.getImages().get(0).getOriginalPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Called by the TakePhoto proxy before each operation. A WAIT result means permission was
        // requested, so the call is parked in invokeParam until onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if(PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam = invokeParam;
        }
        return type;
    }

    public TakePhoto getTakePhoto(){
        if (takePhoto==null){
            // Binding through TakePhotoInvocationHandler wraps TakePhotoImpl so that invoke()
            // checks permissions before each pick or capture. Created lazily, because onCreate
            // needs it before super.onCreate.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }


    private void compressImage(String originPath){
        File originFile = new File(originPath);
        // Compression runs on the io scheduler and the result comes back on the main thread, where
        // avatarUrl is set and the presenter is called.
        compressDisposable = new Compressor(this).compressToFileAsFlowable(originFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file){
                        avatarUrl = file.getAbsolutePath();
                        FkLog.d("avatar file path :", file.getAbsolutePath());
                        //更新头像
                        presenter.updateAvartar(AppApplication.getInstance().getCurrentUser().getId(), avatarUrl);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed compression is only printed; no upload happens and avatarUrl
                        // keeps its earlier value.
                        throwable.printStackTrace();
                    }
                });

    }

    private int getResColor(int colorId) {
        // From API 23 (M) the theme-aware getColor overload is used with a null theme; older
        // versions use the deprecated single-argument form.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(colorId, null) : getResources().getColor(colorId);
    }

    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 30dp at density 2.75 gives
        // 82.5 + 0.5 = 83.
        return (int) (dpValue * scale + 0.5f);
    }

}
