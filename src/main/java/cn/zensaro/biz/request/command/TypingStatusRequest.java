/*
 * Names a single target id for a typing-status request and adds nothing else.
 */
package cn.zensaro.biz.request.command;

public final class TypingStatusRequest extends BaseRequest {
   private final long targetId;

   public TypingStatusRequest(final long targetId, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
   }
}
