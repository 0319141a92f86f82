/*
 * Command with a single target id. Its reply's data goes unread, so only code and message are
 * reported.
 */
package cn.zensaro.biz.request.command;

public final class GroupMembersAsyncRequest extends BaseRequest {
   private final long targetId;

   public GroupMembersAsyncRequest(final long targetId, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
   }
}
