/*
 * Profile of the signed-in account with a getter for every field; only password and token have
 * setters, so those are the only fields that can change after construction. LoginUser nests one of
 * these beside a token field of its own.
 */
package com.jalmelor.vlog.data.model;

/**
 * 登录用户
 */
public class AppUser {
    int id;
    String phone;
    String password;
    String nickName;
    String avatar;
    String intro;
    int sex;
    int age;
    int isPlan;
    String token;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getIsPlan() {
        return isPlan;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
