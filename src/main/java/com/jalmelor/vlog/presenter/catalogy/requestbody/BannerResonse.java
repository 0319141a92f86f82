package com.jalmelor.vlog.presenter.catalogy.requestbody;

/**
 * type 0 opens the video whose id is url.
 */
public class BannerResonse {
    String imageUrl;
    int type;
    String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
