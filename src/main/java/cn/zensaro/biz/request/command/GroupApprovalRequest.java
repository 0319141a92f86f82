/*
 * Command whose body holds a collection of approval events, which Gson writes field by field.
 */
package cn.zensaro.biz.request.command;

import cn.jpush.im.android.api.event.GroupApprovalEvent;

import java.util.Collection;

public final class GroupApprovalRequest extends BaseRequest {
   private final Collection<GroupApprovalEvent> events;

   /**
    * Takes uid before requestId.
    */
   public GroupApprovalRequest(final Collection<GroupApprovalEvent> events, final long uid, final long requestId) {
      super(requestId, uid);
      this.events = events;
   }
}
