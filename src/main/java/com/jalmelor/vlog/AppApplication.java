package com.jalmelor.vlog;

import android.app.Application;

import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.utils.UserSpUtil;

public class AppApplication extends Application {
    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public boolean isLogin() {
        return getUser() != null;
    }

    public AppUser getUser() {
        return UserSpUtil.getUser(this);
    }

    public AppUser getUser_2() {
        return getUser();
    }

    public AppUser getLoginUser() {
        return getUser();
    }

    public AppUser getCurrentUser() {
        return getUser();
    }
}
