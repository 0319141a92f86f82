/*
 * Classifies the device's active network connection into three integer states for callers.
 */
package com.jalmelor.vlog.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetwokUtil {

    /**
     * 1 on Wi-Fi, 0 on another connected network, -1 without a connection.
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network are both treated as having no
        // connection.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected network whose type is not Wi-Fi, such as mobile data or Ethernet, counts
        // as 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }
}
