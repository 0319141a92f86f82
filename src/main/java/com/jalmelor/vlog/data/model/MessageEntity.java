/*
 * One notification row: who acted, their avatar, when it happened, and which kind of action it
 * was. Every field is read-only.
 */
package com.jalmelor.vlog.data.model;

/**
 * type 1 follow, 2 comment, 3 like.
 */
public class MessageEntity {
    String avatar;
    String nickName;
    String createTime;
    int type;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }
}
