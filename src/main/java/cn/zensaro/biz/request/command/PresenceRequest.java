/*
 * Names one target id for a presence request and adds no reply handling.
 */
package cn.zensaro.biz.request.command;

public final class PresenceRequest extends BaseRequest {
   private final long targetId;

   public PresenceRequest(final long targetId, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
   }
}
