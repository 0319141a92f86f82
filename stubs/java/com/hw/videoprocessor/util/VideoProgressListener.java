// Replacement for VideoProcessor (yellowcath, com.hw): receives the progress of one processing run, 1 at the end.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {
    void onProgress(float progress);
}
