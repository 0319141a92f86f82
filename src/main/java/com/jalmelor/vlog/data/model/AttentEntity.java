/*
 * One user row in a follow list: an id, a nickname, an avatar and an intro, plus the follow flag.
 * Every field is read-only.
 */
package com.jalmelor.vlog.data.model;

/**
 * isAttent 1 when the asking user follows userId.
 */
public class AttentEntity {
    int userId;
    String nickName;
    String avatar;
    String intro;
    int isAttent;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsAttent() {
        return isAttent;
    }
}
