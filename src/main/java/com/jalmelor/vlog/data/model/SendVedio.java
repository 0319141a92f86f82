/*
 * Immutable pair of a video path or URL and its duration, both fixed in the constructor.
 */
package com.jalmelor.vlog.data.model;

public class SendVedio {
    long duration;
    String urlPath;

    public SendVedio(String urlPath, long duration) {
        this.urlPath = urlPath;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getUrlPath() {
        return urlPath;
    }
}
