/*
 * Persists one AppUser as a Gson JSON string in a private SharedPreferences file, reads it back,
 * and wipes that file. The three methods share the same file name and key, so a user saved by
 * saveUser is what getUser returns until clearUser runs.
 */
package com.jalmelor.vlog.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elladex.baseframe.utils.FkLog;
import com.google.gson.Gson;
import com.jalmelor.vlog.data.model.AppUser;

public class UserSpUtil {
    /**
     * These names are stored on the device, so changing them means getUser no longer finds users
     * saved earlier.
     */
    private static final String XML_NAME_USER = "xml_name_user";
    private static final String XML_KEY_USER = "xml_key_uer";
    private static final String XML_NAME_USER_INFO = "xml_name_user_info";
    private static final String XML_KEY_USER_INFO = "xml_key_uer_info";


    /**
     * 保存用户信息
     */
    public static void saveUser(Context context, AppUser user) {
        // A null user is ignored, leaving any earlier saved user in place.
        if (user != null) {
            Gson gson = new Gson();
            String userStr = gson.toJson(user);
            SharedPreferences sharedPreferences = context.getSharedPreferences(XML_NAME_USER, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(XML_KEY_USER, userStr);
            // The serialized user holds account data, so only the event is logged
            FkLog.d("sharedPreferences user info :", "saved");
            // commit writes synchronously on the calling thread before returning.
            edit.commit();
        }
    }

    /**
     * 获取用户的信息
     */
    public static AppUser getUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(XML_NAME_USER, Context.MODE_PRIVATE);
        String userStr = sharedPreferences.getString(XML_KEY_USER, "");
        AppUser user = null;
        // A missing key falls back to the empty default, so no saved user yields null.
        if (TextUtils.isEmpty(userStr)) {
            user = null;
        } else {
            Gson gson = new Gson();
            user = gson.fromJson(userStr, AppUser.class);
        }
        return user;
    }


    /**
     * 清理用户信息
     */
    public static void clearUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(XML_NAME_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // clear removes every key in this file, not only the user entry.
        edit.clear();
        edit.commit();
    }

}
