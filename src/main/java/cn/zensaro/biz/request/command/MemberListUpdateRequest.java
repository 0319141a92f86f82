/*
 * Command carrying a target id, a relatedId and user ids. Its constructor takes uid before
 * requestId, the reverse of the super call.
 */
package cn.zensaro.biz.request.command;

import java.util.List;

public final class MemberListUpdateRequest extends BaseRequest {
   private final long targetId;
   private final long relatedId;
   private final List<Long> userIds;

   public MemberListUpdateRequest(final long targetId, final long relatedId, final List<Long> userIds, final long uid, final long requestId) {
      super(requestId, uid);
      this.targetId = targetId;
      this.relatedId = relatedId;
      this.userIds = userIds;
   }
}
