// Replacement for the IM SDK's public API: a user's profile.
package cn.jpush.im.android.api.model;

/**
 * Profile fields with getters. Gender.get turns an index into a constant and gives unknown for
 * null or out-of-range input: 1 gives male, 5 gives unknown.
 */
public abstract class UserInfo {
   protected long userID;
   protected String userName;
   protected String appKey;
   protected String nickname;
   protected String notename;
   protected Gender gender;
   protected int noDisturb;
   protected int mTime;

   public long getUserID() {
      return userID;
   }

   public String getUserName() {
      return userName;
   }

   public String getAppKey() {
      return appKey;
   }

   public String getNickname() {
      return nickname;
   }

   public void setNickname(String nickname) {
      this.nickname = nickname;
   }

   public String getNotename() {
      return notename;
   }

   public Gender getGender() {
      return gender;
   }

   public void setGender(Gender gender) {
      this.gender = gender;
   }

   public int getNoDisturb() {
      return noDisturb;
   }

   public int getmTime() {
      return mTime;
   }

   public enum Field {
      nickname, birthday, signature, gender, region, address, extras
   }

   public enum Gender {
      unknown, male, female;

      public static Gender get(Integer index) {
         return index == null || index < 0 || index >= values().length ? unknown : values()[index];
      }
   }
}
