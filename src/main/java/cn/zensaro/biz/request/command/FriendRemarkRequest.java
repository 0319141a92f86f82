/*
 * Command with one target id. Its callback receives code and message but no result value.
 */
package cn.zensaro.biz.request.command;

public final class FriendRemarkRequest extends BaseRequest {
   private final long targetId;

   public FriendRemarkRequest(final long targetId, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
   }
}
