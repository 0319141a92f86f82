/*
 * Application singleton: on startup it records itself as instance and initializes Fresco and
 * JMessageClient; login state is simply whether a stored user exists.
 */
package com.jalmelor.vlog;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.utils.UserSpUtil;

import cn.jpush.im.android.api.JMessageClient;

public class AppApplication extends Application {
    /**
     * Null until onCreate runs, so callers must not use getInstance before then.
     */
    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        JMessageClient.init(this);
    }

    public boolean isLogin() {
        return getUser() != null;
    }

    public AppUser getUser() {
        // Reads through UserSpUtil on each call; nothing is cached in this class.
        return UserSpUtil.getUser(this);
    }

    public AppUser getLoginUser() {
        return getUser();
    }

    public AppUser getCurrentUser() {
        return getUser();
    }
}
