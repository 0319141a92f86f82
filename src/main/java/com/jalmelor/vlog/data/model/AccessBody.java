/*
 * Read-only upload target with no setters; it is Serializable so that VideoTask, which holds one
 * and is Serializable itself, can be serialized whole.
 */
package com.jalmelor.vlog.data.model;

import java.io.Serializable;

/**
 * Where and how the video file is uploaded.
 */
public class AccessBody implements Serializable {
    String videoId;
    String uploadAuth;
    String uploadAddress;

    public String getVideoId() {
        return videoId;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }
}
