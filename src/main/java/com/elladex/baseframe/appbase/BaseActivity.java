/*
 * Base for activities: onCreate sets the subclass layout, binds ButterKnife views, then runs the
 * subclass setup hooks in a fixed order and finally registers a HomeWatcherReceiver. onDestroy
 * releases the binding and unregisters that receiver. Helpers open another activity and size a
 * status-bar placeholder view on Android 6.0 and later.
 */
package com.elladex.baseframe.appbase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elladex.baseframe.utils.AppTools;
import com.elladex.baseframe.utils.CommonUtils;
import com.elladex.baseframe.utils.SystemUtils;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

public abstract class BaseActivity extends RxFragmentActivity {

    private Unbinder unbinder;
    /**
     * 实现Home监听
     */
    private HomeWatcherReceiver mHomeWatcherReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, since binding looks up the views by id
        // in the content view.
        setContentView(getLayoutId());

        unbinder = ButterKnife.bind(this);
        SystemUtils.setStatusBarTransDark(this);

        // initPresenter runs before setAdapter, setListener and getData, so those hooks can rely
        // on whatever it set up.
        doAfterCreateView();
        initPresenter();
        setAdapter();
        setListener();
        getData();
        registerReceiver();

    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        // An unregister failure is only printed, so super.onDestroy still runs.
        if (mHomeWatcherReceiver != null) {
            try {
                unregisterReceiver(mHomeWatcherReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    protected abstract void doAfterCreateView();

    /**
     * 加载布局
     */
    public abstract int getLayoutId();

    protected abstract void initPresenter();

    protected abstract void setAdapter();

    protected abstract void setListener();

    protected abstract void getData();

    /**
     * 工具类映射
     */
    public Activity toActivity(Class<?> clz) {
        // Starts clz without extras and returns this activity so the caller can chain on it.
        CommonUtils.ToActivity(this, clz);
        return this;
    }


    protected void setStatusBarView(int resId) {
        // From API 23 on, the view's height becomes the status bar height; resId must name a view
        // in this layout, else findViewById returns null.
        if (AppTools.isLargeAndroidM()) {
            //android 6.0以上
            View toolBar = findViewById(resId);
            ViewGroup.LayoutParams layoutParams = toolBar.getLayoutParams();
            layoutParams.height = SystemUtils.getStatusBarHeight(this);
            toolBar.setLayoutParams(layoutParams);
        }
    }

    protected void setStatusBarViewR(int resId) {
        if (AppTools.isLargeAndroidM()) {
            //android 6.0以上
            View toolBar = findViewById(resId);
            // Same as setStatusBarView, but the view's LayoutParams must be
            // RelativeLayout.LayoutParams, so the view must sit in a RelativeLayout or this cast
            // fails.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolBar.getLayoutParams();
            layoutParams.height = SystemUtils.getStatusBarHeight(this);
            toolBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * 监听Home键
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            Log.i("----", "intentAction =" + intentAction);
            // Only close-system-dialogs broadcasts are inspected; their "reason" extra equals
            // "homekey" when the Home key closed them.
            if (TextUtils.equals(intentAction, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                Log.i("----", "reason =" + reason);
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
                }
            }
        }
    }

    /**
     * 注册广播监听home键
     */
    private void registerReceiver() {
        mHomeWatcherReceiver = new HomeWatcherReceiver();
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeWatcherReceiver, intentFilter);
    }
}
