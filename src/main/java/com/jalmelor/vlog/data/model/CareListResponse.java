/*
 * Read-only row for one video from the server: its id, title, an image URL and a play URL, its
 * length and a count named careNim.
 */
package com.jalmelor.vlog.data.model;

/**
 * duration in ms.
 */
public class CareListResponse {
    int id;
    String title;
    String imageUrl;
    String url;
    int duration;
    int careNim;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public int getCareNim() {
        return careNim;
    }
}
