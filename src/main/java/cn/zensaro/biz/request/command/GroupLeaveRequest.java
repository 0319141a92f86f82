/*
 * Command posted to /im/cmd/GroupLeaveRequest carrying only a target id.
 */
package cn.zensaro.biz.request.command;

public final class GroupLeaveRequest extends BaseRequest {
   private final long targetId;

   public GroupLeaveRequest(final long targetId, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
   }
}
