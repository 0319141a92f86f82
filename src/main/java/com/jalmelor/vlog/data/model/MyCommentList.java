/*
 * Read-only row saying who liked which video and when; titleId and title identify the video,
 * nickName and avatar the other user.
 */
package com.jalmelor.vlog.data.model;

/**
 * A like on one of the user's videos.
 */
public class MyCommentList {
    String titleId;
    String title;
    String nickName;
    String avatar;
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

    public String getCreateTime() {
        return createTime;
    }
}
