/*
 * Command posted to /im/cmd/GroupQuitRequest with only a target id.
 */
package cn.zensaro.biz.request.command;

public final class GroupQuitRequest extends BaseRequest {
   private final long targetId;

   public GroupQuitRequest(final long targetId, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
   }
}
