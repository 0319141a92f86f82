/*
 * Command carrying a target id, a boolean and a user id list. Gson writes the list as a JSON array
 * of numbers, such as [1,2].
 */
package cn.zensaro.biz.request.command;

import java.util.List;

public final class GroupAdminFlagRequest extends BaseRequest {
   private final long targetId;
   private final boolean enabled;
   private final List<Long> userIds;

   public GroupAdminFlagRequest(final long targetId, final boolean enabled, final List<Long> userIds, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
      this.enabled = enabled;
      this.userIds = userIds;
   }
}
