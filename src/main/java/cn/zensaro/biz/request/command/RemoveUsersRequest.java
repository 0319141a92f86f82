/*
 * Carries the user ids to remove. The caller's list is kept by reference, so later changes to it
 * show through.
 */
package cn.zensaro.biz.request.command;

import java.util.List;

public final class RemoveUsersRequest extends BaseRequest {
   private final List<Long> userIds;

   public RemoveUsersRequest(final List<Long> userIds, final long requestId, final long uid) {
      super(requestId, uid);
      this.userIds = userIds;
   }
}
