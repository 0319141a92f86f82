/*
 * Profile change for one user. sex, age and isPlan are boxed Integers, so they stay null until
 * their int setters run, while userId is a plain int that defaults to 0.
 */
package com.jalmelor.vlog.presenter.user.requestbody;

/**
 * Only the members set are sent, so the server changes only those.
 */
public class UpdateInfoRequest {
    int userId;
    Integer sex;
    Integer age;
    String nickName;
    String introdution;
    Integer isPlan;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Autoboxes the int into the nullable field, so once set it cannot be put back to null through
     * this class.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIntrodution(String introdution) {
        this.introdution = introdution;
    }

    public void setIsPlan(int isPlan) {
        this.isPlan = isPlan;
    }
}
