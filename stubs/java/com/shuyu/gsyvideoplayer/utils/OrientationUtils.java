// Replacement for GSYVideoPlayer (CarGuo): turns the screen between portrait and landscape for a player, by click or by the sensor.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {
    private final Activity mActivity;
    private final OrientationEventListener mListener;
    private boolean mLand;

    /**
     * The player argument is ignored here, while the library keeps it and consults it when turning
     * the screen.
     */
    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        mActivity = activity;
        mListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                if (!mLand && ((degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300))) {
                    setLand(true);
                } else if (mLand && (degrees < 30 || degrees > 330)) {
                    setLand(false);
                }
            }
        };
        mListener.enable();
    }

    private void setLand(boolean land) {
        mLand = land;
        mActivity.setRequestedOrientation(land ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setEnable(boolean enable) {
        if (enable) {
            mListener.enable();
        } else {
            mListener.disable();
        }
    }

    public void releaseListener() {
        mListener.disable();
    }

    public void resolveByClick() {
        setLand(!mLand);
    }

    public int backToProtVideo() {
        if (!mLand) {
            return 0;
        }
        setLand(false);
        return 500;
    }
}
