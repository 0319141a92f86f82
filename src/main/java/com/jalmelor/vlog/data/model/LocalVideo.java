/*
 * Mutable record for one local video file, or for the special tile that shares its list. Every
 * field has a setter, and select holds a tick state that callers flip in place with setSelect, so
 * no separate collection of chosen items is needed.
 */
package com.jalmelor.vlog.data.model;

/**
 * duration in ms; vedioType 1 is the record tile.
 */
public class LocalVideo {
    int id;
    String path;
    long duration;
    int vedioType;
    boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getVedioType() {
        return vedioType;
    }

    public void setVedioType(int vedioType) {
        this.vedioType = vedioType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
