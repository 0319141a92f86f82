// Replacement for JShare (JiGuang), a stand-in: a share is logged and completes through its listener on the main thread.
package cn.jiguang.share.android.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class JShareInterface {

    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        Log.i("JShare", "share to " + platformName + ": " + params);
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onComplete(new Platform(platformName), Platform.ACTION_SHARE, new HashMap<String, Object>()));
    }
}
