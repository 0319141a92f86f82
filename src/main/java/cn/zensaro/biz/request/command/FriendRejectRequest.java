/*
 * Command posted to /im/cmd/FriendRejectRequest, carrying only a target id besides the inherited
 * ids.
 */
package cn.zensaro.biz.request.command;

public final class FriendRejectRequest extends BaseRequest {
   private final long targetId;

   public FriendRejectRequest(final long targetId, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
   }
}
