/*
 * Names the user id to block; reply handling stays with the base request.
 */
package cn.zensaro.biz.request.command;

public final class UserBlockRequest extends BaseRequest {
   private final long targetId;

   public UserBlockRequest(final long targetId, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
   }
}
