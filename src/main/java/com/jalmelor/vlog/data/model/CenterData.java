/*
 * Holds five int tallies for the personal center screen: articles, fens, attents, cares and likes.
 * Each is a plain field with a getter and a setter, and none of them is validated.
 */
package com.jalmelor.vlog.data.model;

/**
 * 我的个人中心
 */
public class CenterData {
    /**
     * All counters start at 0 and accept any int, including negatives; nothing keeps them
     * consistent with each other.
     */
    int myArtitleNums;
    int myFensNums;
    int myAttentsNums;
    int myCareNums;
    int myLikeNums;

    public int getMyArtitleNums() {
        return myArtitleNums;
    }

    public void setMyArtitleNums(int myArtitleNums) {
        this.myArtitleNums = myArtitleNums;
    }

    public int getMyFensNums() {
        return myFensNums;
    }

    public void setMyFensNums(int myFensNums) {
        this.myFensNums = myFensNums;
    }

    public int getMyAttentsNums() {
        return myAttentsNums;
    }

    public void setMyAttentsNums(int myAttentsNums) {
        this.myAttentsNums = myAttentsNums;
    }

    public int getMyCareNums() {
        return myCareNums;
    }

    public void setMyCareNums(int myCareNums) {
        this.myCareNums = myCareNums;
    }

    public int getMyLikeNums() {
        return myLikeNums;
    }

    public void setMyLikeNums(int myLikeNums) {
        this.myLikeNums = myLikeNums;
    }
}
