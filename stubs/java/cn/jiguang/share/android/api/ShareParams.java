// Replacement for JShare (JiGuang), a stand-in: what is shared.
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

public class ShareParams {
    private String title;
    private String text;
    private String url;
    private Bitmap imageData;
    private int shareType;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    @Override
    public String toString() {
        return "ShareParams{type=" + shareType + ", title='" + title + "', text='" + text + "', url='" + url
                + "', image=" + (imageData != null) + "}";
    }
}
