/*
 * Extends the SDK user model with profile fields (signature, region, avatar paths, star,
 * blacklist, friend state, extras), plus setters for inherited fields. It also has text forms of
 * gender and extras for storage as strings. updateFrom copies another user's profile, with flags
 * deciding whether blacklist, no-disturb and friend data are copied too.
 */
package cn.zensaro.biz.conversation;

import android.text.TextUtils;

import cn.zensaro.media.JsonUtils;
import cn.jpush.im.android.api.model.UserInfo;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.Map;

public class InternalUser extends UserInfo {
   private String noteText;
   private String signature;
   private String birthday;
   private String region;
   private String address;
   private String avatar;
   private String avatarPath;
   private String thumbnail;
   private int star;
   private int blacklist;
   private boolean friend;
   private Map<String, String> extras;
   private int status;

   public void setUserID(long userID) {
      this.userID = userID;
   }

   public void setUserName(String userName) {
      this.userName = userName;
   }

   public void setAppKey(String appKey) {
      this.appKey = appKey;
   }

   public void setNotename(String notename) {
      this.notename = notename;
   }

   public String getNoteText() {
      return noteText;
   }

   public void setNoteText(String noteText) {
      this.noteText = noteText;
   }

   public String getSignature() {
      return signature;
   }

   public void setSignature(String signature) {
      this.signature = signature;
   }

   /**
    * setBirthday and setBirthdayText write the same field.
    */
   public void setBirthday(String birthday) {
      this.birthday = birthday;
   }

   public String getBirthdayText() {
      return birthday;
   }

   public void setBirthdayText(String birthday) {
      this.birthday = birthday;
   }

   public String getRegion() {
      return region;
   }

   public void setRegion(String region) {
      this.region = region;
   }

   public String getAddress() {
      return address;
   }

   public void setAddress(String address) {
      this.address = address;
   }

   public String getAvatar() {
      return avatar;
   }

   public void setAvatar(String avatar) {
      this.avatar = avatar;
   }

   public void setAvatarPath(String avatarPath) {
      this.avatarPath = avatarPath;
   }

   public void setThumbnail(String thumbnail) {
      this.thumbnail = thumbnail;
   }

   /**
    * Checks avatarPath first, then thumbnail. It returns the first one that is non-empty and
    * exists on disk, or null if neither does.
    */
   public File getAvatarFile() {
      for (String path : new String[] {avatarPath, thumbnail}) {
         if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return new File(path);
         }
      }
      return null;
   }

   public int getStar() {
      return star;
   }

   public void setStar(int star) {
      this.star = star;
   }

   public int getBlacklist() {
      return blacklist;
   }

   public void setBlacklist(int blacklist) {
      this.blacklist = blacklist;
   }

   public void setNoDisturb(int noDisturb) {
      this.noDisturb = noDisturb;
   }

   public boolean isFriend() {
      return friend;
   }

   public void setFriend(boolean friend) {
      this.friend = friend;
   }

   /**
    * Extras as JSON text, or null when there are none.
    */
   public String getExtrasText() {
      return extras == null ? null : JsonUtils.toJson(extras);
   }

   /**
    * Empty or null text clears the extras instead of parsing.
    */
   public void setExtrasText(String text) {
      this.extras = TextUtils.isEmpty(text) ? null : JsonUtils.<Map<String, String>>fromJson2(text, new TypeToken<Map<String, String>>() {
      });
   }

   public void setUserExtras(Map<String, String> extras) {
      this.extras = extras;
   }

   /**
    * The gender's ordinal as a decimal string, e.g. ordinal 1 gives "1", and "" when no gender is
    * set.
    */
   public String getGenderText() {
      return gender == null ? "" : String.valueOf(gender.ordinal());
   }

   /**
    * Empty or non-digit text sets gender to null; otherwise the number goes to Gender.get.
    */
   public void setGenderText(String text) {
      this.gender = TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text) ? null : Gender.get(Integer.valueOf(text));
   }

   public void setmTime(int mTime) {
      this.mTime = mTime;
   }

   public void setStatus(int status) {
      this.status = status;
   }

   /**
    * Order of preference: the note name when withNote is true and it is non-empty, then the
    * nickname, then the user name.
    */
   public String getDisplayName(boolean withNote) {
      if (withNote && !TextUtils.isEmpty(notename)) {
         return notename;
      }
      return TextUtils.isEmpty(nickname) ? userName : nickname;
   }

   /**
    * Profile fields are always overwritten. userID, avatarPath, thumbnail and status are never
    * copied. Blacklist, no-disturb, and friend together with both note fields are copied only when
    * their flag is true.
    */
   public void updateFrom(InternalUser user, boolean withBlacklist, boolean withNoDisturb, boolean withFriendInfo) {
      userName = user.userName;
      appKey = user.appKey;
      nickname = user.nickname;
      gender = user.gender;
      mTime = user.mTime;
      signature = user.signature;
      birthday = user.birthday;
      region = user.region;
      address = user.address;
      avatar = user.avatar;
      star = user.star;
      extras = user.extras;
      if (withBlacklist) {
         blacklist = user.blacklist;
      }
      if (withNoDisturb) {
         noDisturb = user.noDisturb;
      }
      if (withFriendInfo) {
         friend = user.friend;
         notename = user.notename;
         noteText = user.noteText;
      }
   }
}
