/*
 * State of one video upload job. It holds what the user entered (title, desc, address and the
 * category ids in ids), the local video path, two cover-image references, the upload target in
 * accessBody, and how far the job has got. Every field has a setter, so one instance is updated in
 * place as the job moves on; type and progress together say where it stands.
 */
package com.jalmelor.vlog.data.model;

import java.io.Serializable;

/**
 * type -1 waiting, 0 compressing, 1 uploading, 3 publishing; progress 0..1.
 */
public class VideoTask implements Serializable {
    /**
     * Stays null until setAccessBody is called. AccessBody is Serializable, so the whole task
     * stays serializable.
     */
    AccessBody accessBody;
    /**
     * An int here, while LocalVideo and SendVedio hold duration as a long, so copying a duration
     * from either of them needs a cast.
     */
    int duration;
    String desc;
    String ids;
    String uploadImageUrl;
    String localUploadImageUrl;
    String path;
    String title;
    String address;
    int type;
    float progress;

    public AccessBody getAccessBody() {
        return accessBody;
    }

    public void setAccessBody(AccessBody accessBody) {
        this.accessBody = accessBody;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getUploadImageUrl() {
        return uploadImageUrl;
    }

    public void setUploadImageUrl(String uploadImageUrl) {
        this.uploadImageUrl = uploadImageUrl;
    }

    public String getLocalUploadImageUrl() {
        return localUploadImageUrl;
    }

    public void setLocalUploadImageUrl(String localUploadImageUrl) {
        this.localUploadImageUrl = localUploadImageUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
