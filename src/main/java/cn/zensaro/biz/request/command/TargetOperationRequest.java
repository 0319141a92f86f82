/*
 * Holds a target id and a related id for an operation on that target, with no reply handling of
 * its own.
 */
package cn.zensaro.biz.request.command;

public final class TargetOperationRequest extends BaseRequest {
   private final long targetId;
   private final long relatedId;

   public TargetOperationRequest(final long targetId, final long relatedId, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
      this.relatedId = relatedId;
   }
}
