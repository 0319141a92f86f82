/*
 * Mutable Serializable bean for one feed entry: author details, title and description, category,
 * media location, engagement counters and flags, plus an optional TTFeedAd reference. Every
 * accessor is a plain field read or write except getImageUrl, which builds a cover address from
 * imageUrl and falls back to url. Fields are package-private and declared in three separate groups
 * (top, middle and bottom of the class), so any change to the member set must be checked against
 * all three.
 */
package com.jalmelor.vlog.data.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.io.Serializable;

/**
 * 文章，或视频信息
 */
public class ArticleListResponse implements Serializable {
    /**
     * Package-private fields with no initializers: ints start at 0 and Strings at null until a
     * setter or same-package code assigns them.
     */
    int id;
    int userId;
    String phone;
    String avatar;      //头像
    String nickName;   //姓名
    String intro;      //简介
    String title;      //标题
    String decript;    //描述
    int catalogyId;
    String catalogyName;
    String url;
    int vedeoLength;
    int duration;      //时长
    String filePath;   //视频地址
    /**
     * Kept as raw ints rather than booleans; nothing in this class checks or maps their values.
     */
    int isAttent;      // 是否关注
    int shareNum;
    int careNim;
    int contentNum;
    int isCare;        //是否喜欢
    int allCareNums;   //喜欢的数量
    String address;
    String createTime;
    /**
     * catalogyIds is one String, not a list; no splitting or parsing happens here.
     */
    String catalogyIds;
    int type;
    String imageUrl;
    int viewNum;

    public String getCatalogyIds() {
        return catalogyIds;
    }

    public void setCatalogyIds(String catalogyIds) {
        this.catalogyIds = catalogyIds;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * sourceType and mTTFeedAd are declared here, after their accessors, which Java allows
     * anywhere in the class body.
     */
    int sourceType;
    /**
     * Holds the ad SDK's feed-ad object next to the entry data; its accessor names drop the m
     * prefix.
     */
    TTFeedAd mTTFeedAd;

    public TTFeedAd getTTFeedAd() {
        return mTTFeedAd;
    }

    public void setTTFeedAd(TTFeedAd TTFeedAd) {
        mTTFeedAd = TTFeedAd;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCatalogyId() {
        return catalogyId;
    }

    public void setCatalogyId(int catalogyId) {
        this.catalogyId = catalogyId;
    }

    public String getCatalogyName() {
        return catalogyName;
    }

    public void setCatalogyName(String catalogyName) {
        this.catalogyName = catalogyName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVedeoLength() {
        return vedeoLength;
    }

    public void setVedeoLength(int vedeoLength) {
        this.vedeoLength = vedeoLength;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIsAttent() {
        return isAttent;
    }

    public void setIsAttent(int isAttent) {
        this.isAttent = isAttent;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getCareNim() {
        return careNim;
    }

    public void setCareNim(int careNim) {
        this.careNim = careNim;
    }

    public String getDecript() {
        return decript;
    }

    public void setDecript(String decript) {
        this.decript = decript;
    }

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    public int getAllCareNums() {
        return allCareNums;
    }

    public void setAllCareNums(int allCareNums) {
        this.allCareNums = allCareNums;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Resolves the cover address in three cases: a non-empty imageUrl starting with "http" (which
     * also matches "https") is returned as is; any other non-empty value is treated as a relative
     * name; null or empty falls back to url.
     */
    public String getImageUrl() {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.startsWith("http")) {
                return imageUrl;
            } else {
                return "http://media.example/files/" + imageUrl;
            }
        } else {
            // The fallback url is returned unchanged with no prefixing, so if url is also null the
            // result is null.
            return url;
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getIsPlan() {
        return isPlan;
    }

    public void setIsPlan(int isPlan) {
        this.isPlan = isPlan;
    }

    public String getCatalogyNames() {
        return catalogyNames;
    }

    public void setCatalogyNames(String catalogyNames) {
        this.catalogyNames = catalogyNames;
    }

    /**
     * A third group of fields declared after their accessors.
     */
    int shareType;
    int isPlan;
    String catalogyNames;

    @Override
    public String toString() {
        // Prints raw field values, not getImageUrl's resolved address, and leaves out catalogyIds,
        // imageUrl, shareType, isPlan and catalogyNames.
        return "ArticleListResponse{" +
                "id=" + id +
                ", userId=" + userId +
                ", phone='" + phone + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", intro='" + intro + '\'' +
                ", title='" + title + '\'' +
                ", decript='" + decript + '\'' +
                ", catalogyId=" + catalogyId +
                ", catalogyName='" + catalogyName + '\'' +
                ", url='" + url + '\'' +
                ", vedeoLength=" + vedeoLength +
                ", duration=" + duration +
                ", filePath='" + filePath + '\'' +
                ", isAttent=" + isAttent +
                ", shareNum=" + shareNum +
                ", careNim=" + careNim +
                ", contentNum=" + contentNum +
                ", isCare=" + isCare +
                ", allCareNums=" + allCareNums +
                ", address='" + address + '\'' +
                ", createTime='" + createTime + '\'' +
                ", viewNum=" + viewNum +
                ", type=" + type +
                ", sourceType=" + sourceType +
                ", mTTFeedAd=" + mTTFeedAd +
                '}';
    }
}
