/*
 * Command carrying a target id and user ids. Note that the constructor takes uid before requestId,
 * the reverse of BaseRequest.
 */
package cn.zensaro.biz.request.command;

import java.util.List;

public final class GroupMemberAddRequest extends BaseRequest {
   private final long targetId;
   private final List<Long> userIds;

   public GroupMemberAddRequest(final long targetId, final List<Long> userIds, final long uid, final long requestId) {
      super(requestId, uid);
      this.targetId = targetId;
      this.userIds = userIds;
   }
}
