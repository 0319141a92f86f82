/*
 * Names the user id to unblock; reply handling stays with the base request.
 */
package cn.zensaro.biz.request.command;

public final class UserUnblockRequest extends BaseRequest {
   private final long targetId;

   public UserUnblockRequest(final long targetId, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
   }
}
