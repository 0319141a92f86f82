/*
 * Command carrying a user name. Its reply reports code and message only.
 */
package cn.zensaro.biz.request.command;

public final class LogoutRequest extends BaseRequest {
   private final String userName;

   public LogoutRequest(final String userName, final long requestId, final long uid) {
      super(requestId, uid);
      this.userName = userName;
   }
}
