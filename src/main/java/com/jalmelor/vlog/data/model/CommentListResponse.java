/*
 * One row of a comment list, which may hold either a comment or an ad. The comment fields,
 * including a nested parent comment, have only getters; type and the ad object have setters, so
 * list code can turn a row into an ad row. The ad is transient, so serializing a row drops it and
 * a deserialized row has a null ad.
 */
package com.jalmelor.vlog.data.model;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.io.Serializable;

/**
 * type 0 comment, 1 feed ad row, 2 express ad row.
 */
public class CommentListResponse implements Serializable {
    int id;
    int userId;
    String nickName;
    String avatar;
    String comment;
    String createTime;
    CommentListResponse parentComment;
    int type;
    transient TTFeedAd mTTFeedAd;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public CommentListResponse getParentComment() {
        return parentComment;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TTFeedAd getTTFeedAd() {
        return mTTFeedAd;
    }

    public void setTTFeedAd(TTFeedAd TTFeedAd) {
        this.mTTFeedAd = TTFeedAd;
    }
}
