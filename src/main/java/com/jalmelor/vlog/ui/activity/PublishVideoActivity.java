/*
 * Publishes a recorded video. The screen shows the clip's thumbnail and collects a title, a
 * description, categories chosen on a separate picker screen (they come back as an EventBus
 * SelectTypeBean), a city label from the location listener, and optionally a custom cover picked
 * from the gallery and compressed. On commit the form is validated. With the default cover, upload
 * credentials are requested straight away; with a custom cover, the image is uploaded first and
 * setImageUploadResponse then requests the credentials. setOssAuthPara packs the form and
 * credentials into a VideoTask for UploadVideoService and closes the screen. The presenter is
 * created in initPresenter and answers only through the View callbacks, so each step continues in
 * the next callback. A second path probes the bitrate with FFmpeg, optionally transcodes, uploads
 * in-process with progress sent through FHandler, and then registers the article through
 * uploadUrl.
 */
package com.jalmelor.vlog.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.elladex.baseframe.utils.APPUtils;
import com.elladex.baseframe.utils.FkLog;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.customview.KbWithWordsCircleProgressBar;
import com.jalmelor.vlog.customview.LoadingDialog;
import com.jalmelor.vlog.customview.RoundImageView;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.AccessBody;
import com.jalmelor.vlog.data.model.ArticleInfo;
import com.jalmelor.vlog.data.model.CatalogyEntity;
import com.jalmelor.vlog.data.model.ImageBean;
import com.jalmelor.vlog.data.model.VideoTask;
import com.jalmelor.vlog.eventbus.bean.SelectTypeBean;
import com.jalmelor.vlog.map.LocationService;
import com.jalmelor.vlog.presenter.publish.AliOssParamUtils;
import com.jalmelor.vlog.presenter.publish.PublishContract;
import com.jalmelor.vlog.presenter.publish.PublishPresenter;
import com.jalmelor.vlog.presenter.publish.requestbody.AcceessRequest;
import com.jalmelor.vlog.presenter.publish.requestbody.ArtitleBodyRequest;
import com.jalmelor.vlog.service.UploadVideoService;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拍摄视频后，发布的页面
 */
public class PublishVideoActivity extends com.elladex.baseframe.appbase.BaseActivity implements PublishContract.View, TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.iv_video)
    RoundImageView ivVideo;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_catalogy)
    EditText etCatalogy;
    @BindView(R.id.btn_commit)
    TextView btnCommit;
    /**
     * Video path, first read from the "vedio" intent extra and replaced when the recorder returns
     * request 1001. It feeds the thumbnail, playback, the access request's file name and the task
     * path.
     */
    private String fileUrl = "";

    @BindView(R.id.et_descript)
    EditText etDescript;
    /**
     * Taken from the "duration" extra (default 0) or from the recorder's result, and narrowed to
     * int whenever it is sent.
     */
    private long duration = 0;
    private CatalogyEntity currentCatalogy;
    private PublishPresenter publishPresenter;

    /**
     * FHandler created on the main thread in doAfterCreateView, so background callbacks post to it
     * to touch views: what 1 carries upload percent, what 5 means the compressed cover is ready.
     */
    private Handler showhandler;
    @BindView(R.id.tv_p)
    TextView tvP;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.ll_catalogy)
    LinearLayout llCatalogy;
    @BindView(R.id.rl_file)
    RelativeLayout rlFile;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_other)
    ImageView ivOther;
    @BindView(R.id.add_layout)
    LinearLayout addLayout;
    @BindView(R.id.rl_image)
    RelativeLayout rlImage;

    /**
     * Starts empty and is replaced only by a successful setCatalogyList. While it stays empty,
     * commit does nothing after its first checks and the category picker only shows a toast.
     */
    private List<CatalogyEntity> catalogyEntities = new ArrayList<>();
    private int currentIndex = 0;
    @BindView(R.id.im_play)
    ImageView imPlay;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    public LocationClient mLocationClient = null;
    @BindView(R.id.im_play_bg)
    ImageView imPlayBg;

    private TakePhoto takePhoto;
    /**
     * Absolute path of the compressed cover, set in compressImage, shown by handler message 5 and
     * uploaded by commit when imageType is 1.
     */
    private String selctUrl;

    /**
     * Server file name of the uploaded cover, set in setImageUploadResponse. It stays null with
     * the default cover, and uploadUrl then leaves the request's file path unset.
     */
    private String uploadImageUrl;
    /**
     * 0 means the default cover, 1 a custom gallery cover; defaultImage and otherImage toggle it,
     * and commit branches on it.
     */
    private int imageType = 0;

    /**
     * Credentials from a successful setOssAuthPara; uploadUrl later reads the video id from it.
     */
    private AccessBody mAccessBody;
    /**
     * Held when TakePhoto's permission check answers WAIT, so onRequestPermissionsResult can hand
     * it back and the pending gallery action can resume.
     */
    private InvokeParam invokeParam;
    private String mCurrentAddress;
    private LocationService locationService;
    /**
     * Shows only the province when it equals the city (one name instead of a repeated pair),
     * otherwise "province city". Results that are server errors or lack a province leave the label
     * unchanged.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location && location.getLocType() != BDLocation.TypeServerError
                    && location.getProvince() != null) {
                String province = location.getProvince();
                String city = location.getCity();//城市
                String districe = location.getDistrict();//区县
                if (province.equals(city)) {
                    tvAddress.setText(province);
                } else {
                    tvAddress.setText(province + " " + city);
                }
                mCurrentAddress = tvAddress.getText().toString();
            }
        }
    };
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.im_moren)
    ImageView imMoren;
    @BindView(R.id.fl_circle_progress)
    ViewGroup mFlCircleProgress;
    @BindView(R.id.circle_progress)
    KbWithWordsCircleProgressBar mCircleProgress;
    private Bitmap coverBitmap;

    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.im_add_im)
    ImageView imAddIm;

    @BindView(R.id.im_add)
    ImageView imAdd;

    @BindView(R.id.im_file)
    ImageView imFile;
    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_video;
    }

    /**
     * EventBus registers here so shareContent can receive picker selections; onDestroy unregisters
     * it. The location client is configured with address lookup but is started only from
     * setAdapter or from the permission result.
     */
    @Override
    protected void doAfterCreateView() {
        EventBus.getDefault().register(this);
        setStatusBarView(R.id.view_status_bar);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(mListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        fileUrl = getIntent().getStringExtra("vedio");
        duration = getIntent().getLongExtra("duration", 0);
        FkLog.d("--duration----", duration + "--" + fileUrl);
        // Glide decodes a frame of the local video file as the thumbnail.
        Glide.with(getApplicationContext()).load(Uri.fromFile(new File(fileUrl))).into(ivVideo);
        showhandler = new FHandler(this);
        imMoren.setBackgroundResource(R.mipmap.icon_contract_type_select);
        ivOther.setBackgroundResource(R.mipmap.icon_contract_type_default);
        tvRight.setText("上传封面");
        tvRight.setTextColor(Color.parseColor("#fc6767"));
        // From API 23 the overlay permission needs the system settings screen; request code 0 gets
        // no handling of its own in onActivityResult.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            getOverlayPermission();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getOverlayPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The "package:" URI opens the settings page for this app directly.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 0);
    }

    /**
     * Each call builds a fresh upload client with a fixed region and category id 19, and uses the
     * trimmed title as both title and description. The callback must be given through init before
     * start. Upload auth and address are attached per file in onUploadStarted, from the
     * credentials passed in.
     */
    private void updateVideoFile(final AccessBody accessBody, String path) {
        VODUploadClient uploader = new VODUploadClientImpl(getApplicationContext());
        uploader.setRegion("cn-shanghai");
        uploader.setRecordUploadProgressEnabled(true);
        String id = etTitle.getText().toString().trim();
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(id);
        vodInfo.setDesc(id);
        vodInfo.setCateId(19);
        uploader.addFile(path, vodInfo);
        VODUploadCallback callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                FkLog.d("PublishVideoActivity onUploadSucceed", info.getFilePath() + "----" + info.getVodInfo().toString());
                // Once the file is stored, uploadUrl registers the article; the progress area is
                // then hidden.
                uploadUrl();
                llProgress.setVisibility(View.GONE);
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                FkLog.d("PublishVideoActivity onUploadFailed", info.getFilePath() + " " + code + " " + message);
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                // Percent is uploadedSize*100/totalSize in long arithmetic, e.g. 3,000,000 of
                // 12,000,000 gives 25. It is posted as what 1 so FHandler updates the views on the
                // main thread.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = (int) ((uploadedSize * 100) / totalSize);
                showhandler.sendMessage(msg);
                FkLog.d("PublishVideoActivity onUploadProgress",
                        info.getFilePath() + " " + uploadedSize + " " + totalSize);
            }

            @Override
            public void onUploadTokenExpired() {
                FkLog.d("PublishVideoActivity onUploadTokenExpired", "onUploadTokenExpired");
            }

            @Override
            public void onUploadRetry(String code, String message) {
                FkLog.d("PublishVideoActivity onUploadRetry", message);
            }

            @Override
            public void onUploadRetryResume() {
                FkLog.d("PublishVideoActivity onUploadRetryResume", "onUploadRetryResume");
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                FkLog.d("PublishVideoActivity onUploadStarted", uploadFileInfo.getFilePath());
                uploader.setUploadAuthAndAddress(uploadFileInfo, accessBody.getUploadAuth(), accessBody.getUploadAddress());
            }

        };
        uploader.init(callback);
        // Parts of 1,048,576 bytes (1 MiB).
        uploader.setPartSize(1024 * 1024L);
        uploader.start();
    }

    /**
     * Transcodes into the app's external "video" directory on a new thread, naming the output
     * current millis plus the source extension, e.g. "<millis>.mp4". Output is 3,000,000 bps at 25
     * fps.
     */
    private void zipVideo(final AccessBody accessBody) {
        final File dir = new File(getExternalFilesDir("video").getAbsolutePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File thumbVideoPath = new File(dir,
                        System.currentTimeMillis() + "." +
                                fileUrl.substring(fileUrl.lastIndexOf(".") + 1));
                if (!thumbVideoPath.exists()) {
                    //压缩
                    try {
                        thumbVideoPath.createNewFile();
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(fileUrl);
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        VideoProcessor.processor(PublishVideoActivity.this)
                                .input(fileUrl)
                                .output(thumbVideoPath.getAbsolutePath())
                                .bitrate(3000000)
                                .frameRate(25)
                                .progressListener(new VideoProgressListener() {
                                    @Override
                                    public void onProgress(float progress) {
                                        // Only the final report, progress 1, triggers the upload,
                                        // switched back to the UI thread because updateVideoFile
                                        // touches views.
                                        if (progress == 1) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //压缩完成后，上传视频操作
                                                    updateVideoFile(accessBody, thumbVideoPath.getPath());
                                                }
                                            });
                                        }
                                    }
                                })
                                .process();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /* *
     * 上传封面
     * **/
    @OnClick(R.id.iv_video)
    public void uploadImg() {
        // Tapping the thumbnail opens the gallery; the picked image arrives in takeSuccess.
        getTakePhoto().onPickFromGallery();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its saved state before the base class's onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initPresenter() {
        publishPresenter = new PublishPresenter(this);
    }

    /**
     * The five permissions are requested under code 1002, and location starts in
     * onRequestPermissionsResult only if all are granted. Below API 23 runtime requests do not
     * apply, so location starts at once.
     */
    @Override
    protected void setAdapter() {
        if (Build.VERSION.SDK_INT >= 23) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                    },
                    1002);
        } else {
            mLocationClient.start();
        }
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void getData() {
        // Categories arrive asynchronously in setCatalogyList.
        publishPresenter.getCatalogyList();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.rl_file)
    void goToPlay() {
        startActivity(new Intent(PublishVideoActivity.this, PlayVedioActivity.class).putExtra("url", fileUrl));
    }

    @OnClick(R.id.ll_catalogy)
    void selectCatalogy() {
        if (catalogyEntities != null && catalogyEntities.size() > 0) {
            // Sends the loaded list and the previous selection. The picker's answer comes back as
            // an EventBus event handled by shareContent, not as an activity result.
            startActivity(new Intent(PublishVideoActivity.this, SelectTypeActivity.class).putExtra("list", (Serializable) catalogyEntities).putExtra("info", mSelectTypeBean));
        } else {
            APPUtils.showToast(PublishVideoActivity.this, getString(R.string.not_catalogy));
        }
    }

    @OnClick(R.id.tv_right)
    void publishView() {
        // Records a replacement video; onActivityResult handles code 1001.
        startActivityForResult(new Intent(PublishVideoActivity.this, CustomRecordActivity.class), 1001);
    }

    @OnClick(R.id.im_moren)
    void defaultImage() {
        // Hides the custom-cover area and marks the default cover as chosen for commit.
        rlImage.setVisibility(View.GONE);
        imageType = 0;
        imMoren.setBackgroundResource(R.mipmap.icon_contract_type_select);
        ivOther.setBackgroundResource(R.mipmap.icon_contract_type_default);
    }

    @OnClick(R.id.iv_other)
    void otherImage() {
        rlImage.setVisibility(View.VISIBLE);
        imageType = 1;
        ivOther.setBackgroundResource(R.mipmap.icon_contract_type_select);
        imMoren.setBackgroundResource(R.mipmap.icon_contract_type_default);
    }

    @OnClick(R.id.im_file)
    void selectImage() {
        getTakePhoto().onPickFromGallery();
    }

    /**
     * Checks category text, then title, then login; the first failure shows a toast and stops. The
     * final branch needs a loaded category list, and shows nothing when it is empty. With the
     * default cover it goes straight to credentials; otherwise it uploads the cover and
     * setImageUploadResponse continues.
     */
    @OnClick(R.id.btn_commit)
    void commit() {
        final String catalogId = etCatalogy.getText().toString();
        String id = etTitle.getText().toString().trim();
        String decrip = etDescript.getText().toString().trim();
        String address = tvAddress.getText().toString();
        if (TextUtils.isEmpty(catalogId)) {
            APPUtils.showToast(PublishVideoActivity.this, "请选择分类");
        } else if (TextUtils.isEmpty(id)) {
            APPUtils.showToast(PublishVideoActivity.this, "请输入标题");
        } else if (AppApplication.getInstance().getLoginUser() == null) {
            APPUtils.showToast(PublishVideoActivity.this, getString(R.string.please_logi));
        } else if (catalogyEntities.size() != 0) {
            if (AppApplication.getInstance().getLoginUser() == null) {
                APPUtils.showToast(PublishVideoActivity.this, getString(R.string.please_logi));
            } else if (imageType == 0) {
                getOSSAccessParam(id);
            } else {
                publishPresenter.uploadBGImage(selctUrl);
            }
        }
    }

    /**
     * The button stays disabled until setOssAuthPara or setPublishVideoState re-enables it, which
     * blocks duplicate submissions while the request is pending.
     */
    private void getOSSAccessParam(String id) {
        AcceessRequest request = new AcceessRequest();
        request.setTitle(id);
        request.setFileName(fileUrl);
        publishPresenter.getOSSAccess(request);
        btnCommit.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to TakePhoto first so gallery picks reach takeSuccess. A successful
        // recording (1001) replaces the path, duration and thumbnail with the returned data.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            fileUrl = data.getData().getPath();
            duration = data.getLongExtra("duration", 0);
            Glide.with(getApplicationContext()).load(data.getData()).into(ivVideo);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private SelectTypeBean mSelectTypeBean;

    /**
     * Runs on the main thread and stores the bean even when it is null. Empty names only grey the
     * text and keep the old value; otherwise the names fill the category field that commit checks.
     * The bean's ids are later sent with the task and the article.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareContent(SelectTypeBean response) {
        mSelectTypeBean = response;
        if (null != response) {
            if (TextUtils.isEmpty(response.getNames())) {
                etCatalogy.setTextColor(Color.parseColor("#a6a6a6"));
            } else {
                etCatalogy.setTextColor(Color.parseColor("#fc6767"));
                etCatalogy.setText(response.getNames());
            }
            FkLog.d("-------->>>", response.getIds());
        }
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created once and shown only if not already visible.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, "正在上传");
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
    public void setPublishVideoState(HttpResult<ArticleInfo> httpResult) {
        // 101 is the success code; success closes the local video list, posts "goto_min" and
        // finishes. The button is re-enabled whatever the result.
        if (101 == httpResult.getResultCode()) {
            APPUtils.showToast(PublishVideoActivity.this, "发布成功");
            if (LocalVideoActivity.getInstance != null) {
                LocalVideoActivity.getInstance.finish();
            }
            EventBus.getDefault().post("goto_min");
            finish();
        }
        btnCommit.setEnabled(true);
    }

    @Override
    public void setCatalogyList(HttpResultList<CatalogyEntity> httpResult) {
        // On any other code the previous list is kept, which at first is the empty one.
        if (101 == httpResult.getResultCode()) {
            catalogyEntities = httpResult.getData();
        }
    }

    @Override
    public void setPresenter(PublishContract.Presenter presenter) {
    }

    @Override
    public void showProgressView(int percentage) {
    }

    private LoadingDialog mLoadingDialog;

    @Override
    public void setOssAuthPara(HttpResult<AccessBody> httpResult) {
        // Form values are read at this moment, not at commit time. The task carries credentials,
        // description, category ids, cover name, path, title and address to UploadVideoService,
        // which receives it as the "TASK" extra. The activity then finishes.
        if (101 == httpResult.getResultCode()) {
            mAccessBody = httpResult.getData();
            VideoTask task = new VideoTask();
            task.setAccessBody(mAccessBody);
            task.setDuration((int) duration);
            task.setDesc(etDescript.getText().toString());
            task.setIds(mSelectTypeBean.getIds());
            task.setUploadImageUrl(uploadImageUrl);
            task.setPath(fileUrl);
            task.setTitle(etTitle.getText().toString());
            String address = tvAddress.getText().toString();
            task.setAddress(address);
            Intent intent = new Intent(this, UploadVideoService.class);
            intent.putExtra("TASK", task);
            startService(intent);
            btnCommit.setEnabled(true);
            if (LocalVideoActivity.getInstance != null) {
                LocalVideoActivity.getInstance.finish();
            }
            finish();
        } else {
            btnCommit.setEnabled(true);
        }
    }

    @Override
    public void setImageUploadResponse(HttpResult<ImageBean> httpResult) {
        // Stores the cover's server name, then continues with the credentials request. On failure
        // the chain stops; the button was not yet disabled at this step.
        if (101 == httpResult.getResultCode()) {
            FkLog.d("------>>>upload image:", httpResult.getData().getFilename());
            uploadImageUrl = httpResult.getData().getFilename();
            getOSSAccessParam(etTitle.getText().toString().trim());
        }
    }

    /**
     * Releases presenter subscriptions, detaches and stops the location client, and unregisters
     * from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        publishPresenter.unsubscribe();
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mListener);
            mLocationClient.stop();
        }
        mLoadingDialog = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the first selected image is used, and it is compressed before display or upload.
        String path = result.getImages().get(0).getOriginalPath();
        compressImage(path);
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    /**
     * Called by the TakePhoto proxy before each action. WAIT means the permission was requested,
     * so the parameter is kept for onRequestPermissionsResult.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5, truncated to
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // TakePhoto handles its own permission results first, using the saved invokeParam.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
        // The indices follow the order of the array requested in setAdapter, and all five must be
        // granted.
        if (requestCode == 1002 && grantResults.length == 5
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED
                && grantResults[3] == PackageManager.PERMISSION_GRANTED
                && grantResults[4] == PackageManager.PERMISSION_GRANTED) {
            mLocationClient.start();
        }
    }

    /**
     * Runs on the main thread. Message 1 sets the progress bar and label from an int percent;
     * message 5 loads the compressed cover at selctUrl into imAddIm.
     */
    private class FHandler extends Handler {

        private WeakReference<Activity> reference;

        public FHandler(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int p = (int) msg.obj;
                    progress.setProgress(p);
                    tvP.setText("正在上传......" + p + "%");
                    FkLog.d("PublishVideoActivity progress", "" + p);
                    break;
                case 4:
                    final String path = (String) msg.obj;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }).start();
                        }
                    }, 5000);
                    break;
                case 5:
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(selctUrl))).into(imAddIm);
                    break;

            }
        }
    }

    //压缩照片：
    private void compressImage(String originPath){
        File originFile = new File(originPath);

        // Compression runs on the io scheduler and the result comes back on the main thread. On
        // success the path is stored and message 5 displays it; on error the trace is printed and
        // selctUrl keeps its previous value.
        new Compressor(this)
                .compressToFileAsFlowable(originFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        selctUrl = file.getAbsolutePath();
                        FkLog.d("select file path :",file.getAbsolutePath());
                        showhandler.sendEmptyMessage(5);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Shows the progress area, then runs FFmpeg with only "-i" to read the stream information. A
     * line containing "Stream #0:0" is cut before "kb/s", and the text after the last comma is
     * parsed. For example "..., 4000 kb/s" gives 4000, which is above 1024, so the video is
     * transcoded first; 1024 or less uploads the original. Unparsable values are ignored.
     */
    private void uploadOssFile(final AccessBody accessBody) {
        llProgress.setVisibility(View.VISIBLE);
        try {
            String[] command = new String[]{"-i", fileUrl};
            FFmpeg.getInstance(PublishVideoActivity.this).execute(command, new ExecuteBinaryResponseHandler() {

                                @Override
                                public void onProgress(String s) {
                                    super.onProgress(s);
                                    if (s.contains("Stream #0:0")) {
                                        String tem = s.substring(0, s.indexOf("kb/s"));
                                        int pos = tem.lastIndexOf(",");
                                        if (pos != -1) {
                                            String type = tem.substring(pos + 1, tem.length()).trim();
                                            try {
                                                Integer integer = Integer.parseInt(type);
                                                if (integer > 1024) {
                                                    zipVideo(accessBody);
                                                    Log.d("FFmpeg", "onSuccess: 需要压缩");
                                                } else {
                                                    updateVideoFile(accessBody, fileUrl);
                                                }
                                            }catch (Exception e){

                                            }
                                        }
                                    }


                }

                @Override
                public void onSuccess(String message) {
                    super.onSuccess(message);
                }
            });
        } catch (Exception e1) {
        }
    }

    private void getVedioInfo(String videoId) {
        String url = AliOssParamUtils.getSignatureCode(videoId);
        FkLog.d("----getVideoinfo url: ", url);
        java.util.Scanner s = null;
        try {
            // The "\\A" delimiter makes the whole response a single token, which is logged;
            // finally closes the scanner and its stream.
            s = new java.util.Scanner(new java.net.URL(url).openStream(), "utf-8").useDelimiter("\\A");
            FkLog.d("----getVideoinfo: ", s.hasNext() ? s.next() : "true");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (s != null) {
                s.close();
            }
        }
    }

    /**
     * Repeats commit's category, title and login checks before building the article request. The
     * request takes the video id from mAccessBody, the category ids from the last picker selection
     * and the user id; the cover path is added only when one was uploaded. The reply arrives in
     * setPublishVideoState.
     */
    private void uploadUrl() {
        final String catalogId = etCatalogy.getText().toString();
        String id = etTitle.getText().toString().trim();
        String decrip = etDescript.getText().toString().trim();
        String address = tvAddress.getText().toString();
        if (TextUtils.isEmpty(catalogId)) {
            APPUtils.showToast(PublishVideoActivity.this, "请选择分类");
        } else if (TextUtils.isEmpty(id)) {
            APPUtils.showToast(PublishVideoActivity.this, "请输入标题");
        } else if (AppApplication.getInstance().getLoginUser() == null) {
            APPUtils.showToast(PublishVideoActivity.this, getString(R.string.please_logi));
        } else {
            ArtitleBodyRequest request = new ArtitleBodyRequest();
            request.setAddress(address);
            request.setDuration((int) duration);
            request.setTitle(id);
            request.setUserId(AppApplication.getInstance().getLoginUser().getId());
            request.setVedioId(mAccessBody.getVideoId());
            request.setCatagoryIds(mSelectTypeBean.getIds());
            if (!TextUtils.isEmpty(uploadImageUrl)) {
                request.setFilePath(uploadImageUrl);
            }
            publishPresenter.uploadVideoUrl(request);
        }
    }
}
