/*
 * Lets the user pick one local video to publish, or go and record one when none exist.
 * initVideosThread reads the videos through VideoProvider off the UI thread and posts a message to
 * mHandler. The handler then shows either the grid, with the first video as background, or the
 * no-data layout. Tapping an item's select icon flips it and clears every other item; refreshView
 * copies the selected item into selectVideo, and the next button sends its path and duration to
 * PublishVideoActivity. From onCreate to onDestroy the fragment is also the process-wide
 * uncaught-exception handler.
 */
package com.jalmelor.vlog.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elladex.baseframe.appbase.ParentFragment;
import com.elladex.baseframe.utils.APPUtils;
import com.elladex.baseframe.utils.DensityUtils;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.LocalVideo;
import com.jalmelor.vlog.ui.activity.CustomRecordActivity;
import com.jalmelor.vlog.ui.activity.PublishVideoActivity;
import com.jalmelor.vlog.utils.AdapterUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocalVedioFragment extends ParentFragment implements Thread.UncaughtExceptionHandler {

    @BindView(R.id.gv_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.im_bg)
    ImageView imBg;
    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    @BindView(R.id.rl_publish)
    RelativeLayout rlPublish;
    /**
     * rlData and rlDataNo are shown one at a time by mHandler: the grid when videos exist, the
     * no-data layout otherwise.
     */
    @BindView(R.id.rl_data)
    RelativeLayout rlData;
    @BindView(R.id.rl_data_no)
    RelativeLayout rlDataNo;
    @BindView(R.id.tv_record_v)
    TextView tvRecordV;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    /**
     * Set from the handler's message; it is the adapter's list, and each item carries its own
     * select flag.
     */
    private List<LocalVideo> dataList;
    private Adapter mAdapter;

    private final int REQUEST_STORAGE = 100;
    /**
     * The handler installed before this fragment; exceptions are forwarded to it, and it is put
     * back in onDestroy.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;


    public static LocalVedioFragment newInstance() {
        LocalVedioFragment fragment = new LocalVedioFragment();
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces the default handler for every thread in the process, not only this
        // fragment's. uncaughtException logs and then passes on to the previous handler.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_localvedio;
    }

    @Override
    protected void doAfterCreateView(View view) {

    }


    @Override
    protected void setPresenter() {
        ivFinish.setOnClickListener((v)->{finish();});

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


    // Loads the local videos off the UI thread and posts the result to mHandler
    class initVideosThread extends Thread {
        @Override
        public void run() {
            super.run();
            AbstructProvider videoProvider = new VideoProvider(getActivity());
            List<LocalVideo> list = (List<LocalVideo>) videoProvider.getList();
            // Null and empty both become message 1, so message 0 always carries at least one
            // video.
            if (list == null || list.size() == 0) {
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 0;
                message.obj = list;
                mHandler.sendMessage(message);
            }
        }
    }

    // what 0: videos found (obj holds the list), what 1: no videos
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler is bound to the Looper of the thread that builds the
            // fragment, so these view updates run there rather than on initVideosThread.
            switch (msg.what) {
                case 0:
                    rlData.setVisibility(View.VISIBLE);
                    rlDataNo.setVisibility(View.GONE);
                    dataList = (List<LocalVideo>) msg.obj;
                    mAdapter = new Adapter(R.layout.vedio_local_ite, dataList);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    // dataList.get(0) cannot fail here, because message 0 is only sent for a
                    // non-empty list; the first video's file becomes the background image.
                    Glide
                            .with(getActivity().getApplicationContext())
                            .load(Uri.fromFile(new File(dataList.get(0).getPath())))
                            .into(imBg);

                    // The publish icon is a play icon when videos exist and a record icon when
                    // none do.
                    ivPublish.setImageResource(R.mipmap.play_icon);

                    break;
                case 1:

                    rlData.setVisibility(View.GONE);
                    rlDataNo.setVisibility(View.VISIBLE);

                    ivPublish.setImageResource(R.mipmap.luxiang);
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.tv_next)
    void nextStop() {
        // selectVideo is null until an item is selected, so tapping next before that only shows a
        // prompt.
        if (selectVideo == null) {
            APPUtils.showToast(getActivity(), getString(R.string.select_video));
        } else {
            // The chosen video's file path and its duration in milliseconds go to
            // PublishVideoActivity under the keys vedio and duration.
            startActivity(new Intent(getActivity(), PublishVideoActivity.class).putExtra("vedio", selectVideo.getPath())
                    .putExtra("duration", selectVideo.getDuration()));
        }
    }

    @OnClick(R.id.tv_record_v)
    void publishView() {
        startActivity(new Intent(getActivity(), CustomRecordActivity.class));
    }

    class Adapter extends BaseQuickAdapter<LocalVideo, BaseViewHolder> {
        public Adapter(int layoutResId, List<LocalVideo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final LocalVideo item) {

            // Splits the millisecond duration into hours, leftover minutes and leftover seconds;
            // e.g. 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3,725 − 3,720 = 5 seconds,
            // shown as 01:02:05.
            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(item.getDuration()),
                    TimeUnit.MILLISECONDS.toMinutes(item.getDuration()) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(item.getDuration())),
                    TimeUnit.MILLISECONDS.toSeconds(item.getDuration()) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(item.getDuration())));
            helper.setText(R.id.tv_duration, hms);

            ImageView simpleDraweeView = AdapterUtils.getAdapterView(helper.getConvertView(), R.id.iv_bg);

            // Each thumbnail is a square a third of the screen width less 4 px; a 1080 px screen
            // gives (1080 − 4) / 3 = 358 px after integer division.
            int width = (DensityUtils.deviceWidthPX(getActivity()) - 4) / 3;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
            simpleDraweeView.setLayoutParams(layoutParams);

            // Glide draws the thumbnail from the video file, using the application context rather
            // than the activity.
            Glide
                    .with(getActivity().getApplicationContext())
                    .load(Uri.fromFile(new File(item.getPath())))
                    .into(simpleDraweeView);

            ImageView imSelect = AdapterUtils.getAdapterView(helper.getConvertView(), R.id.iv_select);
            if (item.isSelect()) {
                imSelect.setImageResource(R.mipmap.vedio_select_s);
            } else {
                imSelect.setImageResource(R.mipmap.vedio_select_d);
            }

            simpleDraweeView.setOnClickListener((View view) -> {
            });

            // Toggle this item and clear the selection of all others
            imSelect.setOnClickListener((View view) -> {
                // Only the tapped item, matched by id, flips; all others are cleared. E.g. with B
                // selected, tapping B leaves nothing selected, and tapping C selects C and clears
                // B.
                for (LocalVideo i : dataList) {
                    if (i.getId() == item.getId()) {
                        if (i.isSelect()) {
                            i.setSelect(false);
                        } else {
                            i.setSelect(true);
                        }
                    } else {
                        i.setSelect(false);
                    }
                }
                refreshView();
            });

        }
    }

    /**
     * Sets selectVideo to the first selected item in dataList, or to null when none is, then
     * rebinds every row so the select icons follow.
     */
    private void refreshView() {

        for (LocalVideo i : dataList) {
            if (i.isSelect()) {
                selectVideo = i;
                break;
            } else {
                selectVideo = null;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private LocalVideo selectVideo;

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.i("AAA", "uncaughtException   " + e);
        // Logs, then hands the exception to the previous handler so its usual handling still runs;
        // with none installed it is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the previous handler only if this fragment is still installed, so a handler set
        // later elsewhere is not replaced.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        }
    }
}
