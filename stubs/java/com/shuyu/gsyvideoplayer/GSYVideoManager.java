// Replacement for GSYVideoPlayer (CarGuo): keeps the player that plays now, for the pause and resume calls of the hosting screens.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {
    private static GSYVideoPlayer sCurrent;

    public static GSYVideoPlayer current() {
        return sCurrent;
    }

    public static void setCurrent(GSYVideoPlayer player) {
        sCurrent = player;
    }

    public static void onPause() {
        if (sCurrent != null) {
            sCurrent.onVideoPause();
        }
    }

    public static void onResume() {
        if (sCurrent != null) {
            sCurrent.onVideoResume();
        }
    }
}
