/*
 * Describes one published video by address, duration, title, owner user id, vedioId, a single
 * catagoryIds string and a local filePath. The int fields default to 0 and the String fields to
 * null when their setters are not called.
 */
package com.jalmelor.vlog.presenter.publish.requestbody;

public class ArtitleBodyRequest {
    String address;
    int duration;
    String title;
    int userId;
    String vedioId;
    String catagoryIds;
    String filePath;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVedioId(String vedioId) {
        this.vedioId = vedioId;
    }

    public void setCatagoryIds(String catagoryIds) {
        this.catagoryIds = catagoryIds;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
