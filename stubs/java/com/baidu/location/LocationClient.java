// Replacement for the Baidu location SDK, a stand-in: start() reports one location read from the system property vlog.location ("province,city[,district]").
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    /**
     * Unlike the Baidu client, this posts one fixed location per call to the main thread; without
     * setIsNeedAddress(true) all three address parts are null.
     */
    public void start() {
        String[] parts = System.getProperty("vlog.location", "广东省,深圳市").split(",", -1);
        final BDLocation location = mOption.isNeedAddress
                ? new BDLocation(parts[0].trim(), parts.length > 1 ? parts[1].trim() : "", parts.length > 2 ? parts[2].trim() : "")
                : new BDLocation(null, null, null);
        mHandler.post(() -> {
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
