/*
 * One watch-history row: the record's own id, the viewed item's id under artcleId, its URL and
 * title, a nickname, when it was viewed and its total length.
 */
package com.jalmelor.vlog.data.model;

/**
 * totalLength in ms.
 */
public class ViewRecordResponse {
    int recordId;
    int artcleId;
    String url;
    String title;
    String nickName;
    String viewTime;
    int totalLength;

    public int getRecordId() {
        return recordId;
    }

    public int getArtcleId() {
        return artcleId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getNickName() {
        return nickName;
    }

    public String getViewTime() {
        return viewTime;
    }

    public int getTotalLength() {
        return totalLength;
    }
}
