/*
 * Command with a single target id. No override reads its reply's data.
 */
package cn.zensaro.biz.request.command;

public final class FriendListRequest extends BaseRequest {
   private final long targetId;

   public FriendListRequest(final long targetId, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
   }
}
