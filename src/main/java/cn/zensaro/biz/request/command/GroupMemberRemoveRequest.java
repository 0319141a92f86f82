/*
 * Command carrying a target id and user ids. Unlike GroupMemberAddRequest, its constructor takes
 * requestId before uid.
 */
package cn.zensaro.biz.request.command;

import java.util.List;

public final class GroupMemberRemoveRequest extends BaseRequest {
   private final long targetId;
   private final List<Long> userIds;

   public GroupMemberRemoveRequest(final long targetId, final List<Long> userIds, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
      this.userIds = userIds;
   }
}
