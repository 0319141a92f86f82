package com.jalmelor.vlog.customview.video;

import android.content.Context;
import android.util.AttributeSet;

import com.jalmelor.vlog.customview.video.model.SwitchVideoModel;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.List;

/**
 * Detail-page player that takes its source as a list of SwitchVideoModel and plays the first.
 */
public class SampleVideo extends GSYVideoPlayer {

    public SampleVideo(Context context) {
        super(context);
    }

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, String title) {
        return setUp(url.get(0).getUrl(), cacheWithPlay, title);
    }
}
