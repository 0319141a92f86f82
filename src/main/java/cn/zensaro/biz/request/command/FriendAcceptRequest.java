/*
 * Command posted to /im/cmd/FriendAcceptRequest with only a target id beyond the inherited ids.
 */
package cn.zensaro.biz.request.command;

public final class FriendAcceptRequest extends BaseRequest {
   private final long targetId;

   public FriendAcceptRequest(final long targetId, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
   }
}
