// Replacement for the Aliyun VOD upload SDK: the title, description and category of an uploaded video.
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {
    private String title;
    private String desc;
    private Integer cateId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }

    @Override
    public String toString() {
        return "VodInfo{title='" + title + "', desc='" + desc + "', cateId=" + cateId + "}";
    }
}
