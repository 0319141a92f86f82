/*
 * Supplies output formats to the android-transcoder library, which asks for one format per track.
 */
package com.jalmelor.vlog.utils;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

/**
 * Re-encodes the video track as H.264 at the given bitrate and the input's size; the audio track
 * is passed through.
 */
public class AndroidFormatStrategy implements MediaFormatStrategy {
    private final int mBitrate;

    public AndroidFormatStrategy(int bitrate) {
        mBitrate = bitrate;
    }

    @Override
    public MediaFormat createVideoOutputFormat(MediaFormat inputFormat) {
        // Width and height are copied from the input, so a 1280x720 source stays 1280x720;
        // getInteger throws if the input format lacks either key.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                inputFormat.getInteger(MediaFormat.KEY_WIDTH), inputFormat.getInteger(MediaFormat.KEY_HEIGHT));
        format.setInteger(MediaFormat.KEY_BIT_RATE, mBitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // A key frame every 3 seconds, i.e. every 90 frames at 30 fps.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
        // Surface color format, because the encoder takes its frames through an input Surface
        // rather than byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        return format;
    }

    @Override
    public MediaFormat createAudioOutputFormat(MediaFormat inputFormat) {
        return null;
    }
}
