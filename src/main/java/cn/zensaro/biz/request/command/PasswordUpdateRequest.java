/*
 * Holds a target id, a user name and both passwords for a password change, and adds no reply
 * handling of its own.
 */
package cn.zensaro.biz.request.command;

public final class PasswordUpdateRequest extends BaseRequest {
   private final long targetId;
   private final String userName;
   /**
    * Both passwords are stored exactly as given; nothing here encodes them.
    */
   private final String oldPassword;
   private final String newPassword;

   public PasswordUpdateRequest(final long targetId, final String userName, final String oldPassword, final String newPassword, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
      this.userName = userName;
      this.oldPassword = oldPassword;
      this.newPassword = newPassword;
   }
}
