/*
 * Process-wide singleton that drives the bottom upload panel indirectly. Instead of touching views
 * itself, it posts local broadcasts under UploadVideoService's action strings and keeps an
 * isShowView flag recording what it last requested. setContext must run first, because
 * showBottomView and clearBottomView broadcast through the stored context. showBottomView raises
 * the flag and sends the task under TASK_ACTION. clearBottomView and sendBrocastRecevier lower the
 * flag and send an IsShow extra under ACTION.
 */
package com.jalmelor.vlog.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.VideoTask;
import com.jalmelor.vlog.service.UploadVideoService;
import com.jalmelor.vlog.utils.GlideRoundTransform;

/**
 * 底部上传窗口
 */

public class BottomUploadWindow {
    private static BottomUploadWindow instance;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View mRootView;
    private Context context;
    private RequestOptions mRequestOptions = null;

    private BottomUploadWindow() {
    }


    private boolean isShowView;

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both passed the outer check from creating two
     * instances.
     */
    public static BottomUploadWindow getInstance() {
        if (instance == null) {
            synchronized (BottomUploadWindow.class) {
                if (instance == null) {
                    instance = new BottomUploadWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Broadcasts through the caller's context rather than the stored one, so it works before
     * setContext runs; the IsShow extra carries isShow exactly as passed.
     */
    public void sendBrocastRecevier(Context self, boolean isShow) {
        Intent intent = new Intent(UploadVideoService.ACTION);
        intent.putExtra("IsShow", isShow);
        LocalBroadcastManager.getInstance(self).sendBroadcast(intent);
        isShowView = false;
    }

    public boolean isShowView() {
        return isShowView;
    }

    private ImageView ivLogo;     //上传图片
    private TextView tvTip;       //提示
    private TextView tvProgress;  //进度
    private ProgressBar progress;

    public void showBottomView(VideoTask task) {
        // The flag is raised before the broadcast, so isShowView already reads true while
        // receivers handle the task.
        isShowView = true;
        Intent intent = new Intent(UploadVideoService.TASK_ACTION);
        intent.putExtra("TASK", task);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends the same hide broadcast as sendBrocastRecevier.
     */
    public void clearBottomView() {
        isShowView = false;
        Intent intent = new Intent(UploadVideoService.ACTION);
        intent.putExtra("IsShow", false);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void setContext(Context self) {
        // Keeping the application context rather than the caller's context stops this long-lived
        // static instance from holding an Activity alive.
        this.context = self.getApplicationContext();
        // Rebuilt on every call, so the latest setContext call decides the context used by the
        // round-corner transform.
        mRequestOptions = new RequestOptions().transform(new GlideRoundTransform(context, 5))
                .placeholder(R.mipmap.hold_ic);
    }

}
