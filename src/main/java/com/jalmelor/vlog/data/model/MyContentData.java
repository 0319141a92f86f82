/*
 * Read-only row with the same fields as MyCommentList plus the comment text. titleId is a String
 * here too, unlike the int ids used by other models.
 */
package com.jalmelor.vlog.data.model;

/**
 * A comment on one of the user's videos.
 */
public class MyContentData {
    String titleId;
    String title;
    String nickName;
    String avatar;
    String comment;
    String createTime;

    public String getTitleId() {
        return titleId;
    }

    public String getTitle() {
        return title;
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
}
