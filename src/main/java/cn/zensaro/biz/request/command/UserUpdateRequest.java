/*
 * Names the target user id for an update request and adds no reply handling.
 */
package cn.zensaro.biz.request.command;

public final class UserUpdateRequest extends BaseRequest {
   private final long targetId;

   public UserUpdateRequest(final long targetId, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
   }
}
