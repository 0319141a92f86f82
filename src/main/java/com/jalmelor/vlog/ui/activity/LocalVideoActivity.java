/*
 * Shows the device's local videos in a three-column grid, where the user can pick one to publish,
 * play one, or go to recording. Once storage permission is granted, a background thread loads the
 * list through VideoProvider and posts it to a main-thread Handler, which either fills the grid or
 * shows the empty state. Selection lives on each LocalVideo in dataList, and refreshView turns it
 * into selectVideo, which the next button sends to PublishVideoActivity. A SendVedio event can
 * also set the selected and playable video directly. The activity installs itself as the default
 * uncaught-exception handler and exposes itself through a static field, and undoes both in
 * onDestroy.
 */
package com.jalmelor.vlog.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elladex.baseframe.utils.APPUtils;
import com.elladex.baseframe.utils.DensityUtils;
import com.unistrong.yang.zb_permission.ZbPermission;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.LocalVideo;
import com.jalmelor.vlog.data.model.SendVedio;
import com.jalmelor.vlog.ui.fragment.AbstructProvider;
import com.jalmelor.vlog.ui.fragment.VideoProvider;
import com.jalmelor.vlog.utils.AdapterUtils;
import com.jalmelor.vlog.utils.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalVideoActivity extends com.elladex.baseframe.appbase.BaseActivity implements Thread.UncaughtExceptionHandler {
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.gv_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    @BindView(R.id.tv_record_v)
    TextView tvRecordV;
    @BindView(R.id.rl_data_no)
    RelativeLayout rlDataNo;
    @BindView(R.id.ll_paishe)
    LinearLayout llPaishe;
    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.rl_data)
    RelativeLayout rlData;
    @BindView(R.id.rl_publish)
    RelativeLayout rlPublish;
    @BindView(R.id.im_bg)
    ImageView imBg;
    /**
     * The loader thread writes list; dataList is what the grid and the selection logic use after
     * the Handler replaces it.
     */
    private List<LocalVideo> list;
    private List<LocalVideo> dataList;

    private Adapter mAdapter;

    private final int REQUEST_STORAGE = 100;
    public static LocalVideoActivity getInstance;
    /**
     * The handler installed before this activity, kept so exceptions can be passed on to it and so
     * it can be put back on destroy.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * selectVideo is what gets published and may be null; playVideo is what the play button opens.
     */
    private LocalVideo selectVideo;
    private LocalVideo playVideo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_localvedio;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Saving the previous handler first is what lets uncaughtException forward to it.
        Thread.setDefaultUncaughtExceptionHandler(this);
        getInstance = this;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        EventBus.getDefault().register(this);
        dataList = new ArrayList<>();
        // Three columns, matching the divide-by-3 tile width in convert.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(2));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPathResponse(SendVedio sendVedio) {
        LocalVideo localVideo = new LocalVideo();
        localVideo.setDuration(sendVedio.getDuration());
        localVideo.setPath(sendVedio.getUrlPath());
        selectVideo = localVideo;
        playVideo = localVideo;
        Glide.with(getApplicationContext()).load(Uri.fromFile(new File(selectVideo.getPath()))).into(imBg);
        ivPublish.setImageResource(R.mipmap.play_icon);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void getData() {
        // The loader thread starts only when both storage permissions are granted; if they are
        // refused, nothing is loaded.
        ZbPermission.with(this).addRequestCode(REQUEST_STORAGE).permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new ZbPermission.ZbPermissionCallback() {
            @Override
            public void permissionSuccess(int requestCode) {
                new initVideosThread().start();
            }

            @Override
            public void permissionFail(int requestCode) {
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to ZbPermission is what lets it call permissionSuccess or
        // permissionFail.
        ZbPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
     }

    /**
     * Built in a field initializer on the main thread, so with no Looper argument it handles
     * messages there, and handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what 0 carries the loaded list in obj. The adapter is rebuilt from it, and the
                // first entry becomes playVideo, so the play button works before anything is
                // tapped.
                case 0:
                    rlData.setVisibility(View.VISIBLE);
                    rlDataNo.setVisibility(View.GONE);
                    dataList = (List<LocalVideo>) msg.obj;
                    mAdapter = new Adapter(R.layout.vedio_local_ite, dataList);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    playVideo = dataList.get(0);
                    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            LocalVideo data = (LocalVideo) adapter.getItem(position);
                            // Only entries with vedioType 1 react to a row tap, opening
                            // CustomRecordActivity; video tiles use the listeners set in convert.
                            if (data.getVedioType() == 1) {
                                startActivity(new Intent(LocalVideoActivity.this, CustomRecordActivity.class));
                            }
                        }
                    });
                    break;
                // what 1 is sent when the list is null or has fewer than two entries; it shows the
                // empty layout and swaps the publish icon.
                case 1:
                    rlData.setVisibility(View.GONE);
                    rlDataNo.setVisibility(View.VISIBLE);
                    ivPublish.setImageResource(R.mipmap.luxiang);
                    break;
            }
        }
    };


    class Adapter extends BaseQuickAdapter<LocalVideo, BaseViewHolder> {

        public Adapter(int layoutResId, List<LocalVideo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LocalVideo item) {
            ImageView simpleDraweeView = (ImageView) AdapterUtils.getAdapterView(helper.getConvertView(), R.id.iv_bg);
            // Tile side is the screen width minus 4 pixels, split in three. On a 1080-pixel
            // screen, (1080 - 4) / 3 = 358 with integer division.
            int mDisWidth = (DensityUtils.deviceWidthPX(LocalVideoActivity.this) - 4) / 3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDisWidth, mDisWidth);
            simpleDraweeView.setLayoutParams(params);
            ImageView imSelect = (ImageView) AdapterUtils.getAdapterView(helper.getConvertView(), R.id.iv_select);
            RelativeLayout rl_vedio = (RelativeLayout) AdapterUtils.getAdapterView(helper.getConvertView(), R.id.rl_vedio);
            RelativeLayout rl_pais = (RelativeLayout) AdapterUtils.getAdapterView(helper.getConvertView(), R.id.rl_pais);

            // vedioType 0 draws a video tile with duration and thumbnail; any other type shows the
            // rl_pais layout instead.
            if (item.getVedioType() == 0) {
                rl_vedio.setVisibility(View.VISIBLE);
                rl_pais.setVisibility(View.GONE);

                // Each field subtracts the larger units already counted. For 3,725,000 ms: 1 hour,
                // 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as 01:02:05.
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(item.getDuration()), // change milliseconds to hour
                        TimeUnit.MILLISECONDS.toMinutes(item.getDuration()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(item.getDuration())), // change milliseconds to minute
                        TimeUnit.MILLISECONDS.toSeconds(item.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(item.getDuration()))); // change milliseconds to second

                helper.setText(R.id.tv_duration, hms);
                Glide.with(getApplicationContext()).load(Uri.fromFile(new File(item.getPath()))).apply(new RequestOptions().placeholder(R.mipmap.hold_ic).dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(simpleDraweeView);
            } else {
                rl_vedio.setVisibility(View.GONE);
                rl_pais.setVisibility(View.VISIBLE);
            }

            if (item.isSelect()) {
                imSelect.setImageResource(R.mipmap.vedio_select_s);
            } else {
                imSelect.setImageResource(R.mipmap.vedio_select_d);
            }
            // Tapping the thumbnail plays that file and leaves the selection unchanged.
            simpleDraweeView.setOnClickListener(view -> {
                startActivity(new Intent(LocalVideoActivity.this, PlayVedioActivity.class).putExtra("url", item.getPath()));
            });
            // Single choice by id: the tapped entry toggles and entries with other ids are
            // cleared, so at most one stays selected, and tapping the selected one deselects it.
            imSelect.setOnClickListener(view -> {
                for (LocalVideo data : dataList) {
                    if (data.getId() == item.getId()) {
                        if (data.isSelect()) {
                            data.setSelect(false);
                        } else {
                            data.setSelect(true);
                        }
                    } else {
                        data.setSelect(false);
                    }
                }
                refreshView();
            });
        }

    }

    @OnClick(R.id.iv_finish)
    void goTofinish() {
        finish();
    }

    @OnClick(R.id.iv_publish)
    void publishVedio() {
        // Does nothing until playVideo has been set by a loaded list or a SendVedio event.
        if (playVideo != null) {
            startActivity(new Intent(LocalVideoActivity.this, PlayVedioActivity.class).putExtra("url", playVideo.getPath()));
        }
    }

    @OnClick(R.id.tv_next)
    void nextStop() {

        // With no logged-in user the button opens LoginActivity. With one, it needs a selection
        // and passes that video's path and duration.
        if (AppApplication.getInstance().getLoginUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        }else {
            if (selectVideo == null) {
                APPUtils.showToast(this, getString(R.string.select_video));
            } else {
                startActivity(new Intent(this, PublishVideoActivity.class).putExtra("vedio", selectVideo.getPath()).putExtra("duration", selectVideo.getDuration()));
            }
        }

    }

    @OnClick(R.id.ll_paishe)
    void paishe() {
        startActivity(new Intent(this, RecordActivity.class));
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Logs the exception and hands it to the previous handler; if there was none, handling
        // ends here.
        Log.i("AAA", "uncaughtException   " + e);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }


    class initVideosThread extends Thread {
        public void run() {
            super.run();
            AbstructProvider provider = new VideoProvider(LocalVideoActivity.this);
            list = (List<LocalVideo>) provider.getList();
            // A list with 0 or 1 entries takes the empty branch, just as a null list does.
            if (list != null && list.size() >= 2) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = list;
                mHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        }
    }

    private void refreshView() {
        // Stops at the first selected entry. If none is selected, the else branch leaves
        // selectVideo null; an empty list leaves it unchanged.
        for (LocalVideo data : dataList) {
            if (data.isSelect()) {
                selectVideo = data;
                break;
            } else {
                selectVideo = null;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Puts the saved handler back only if this activity is still the installed one, and clears
        // the static reference only if it still points here.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        }
        if (getInstance == this) {
            getInstance = null;
        }
    }

}
