/*
 * Command carrying one target id. Its constructor takes uid before requestId.
 */
package cn.zensaro.biz.request.command;

public final class GroupAvatarRequest extends BaseRequest {
   private final long targetId;

   public GroupAvatarRequest(final long targetId, final long uid, final long requestId) {
      super(requestId, uid);
      this.targetId = targetId;
   }
}
