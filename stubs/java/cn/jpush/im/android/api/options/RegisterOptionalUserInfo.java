// Replacement for the IM SDK's public API: the optional profile sent with a registration.
package cn.jpush.im.android.api.options;

public class RegisterOptionalUserInfo {
   private String nickname;
   private String avatar;

   public void setNickname(String nickname) {
      this.nickname = nickname;
   }

   public void setAvatar(String avatar) {
      this.avatar = avatar;
   }
}
