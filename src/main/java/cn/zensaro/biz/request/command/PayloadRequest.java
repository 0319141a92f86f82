/*
 * Wraps a session data object with the user id and request id, and leaves reply handling to the
 * base request.
 */
package cn.zensaro.biz.request.command;

import cn.zensaro.biz.session.model.SessionData;

public final class PayloadRequest extends BaseRequest {
   private final SessionData sessionData;

   public PayloadRequest(final long uid, final SessionData sessionData, final long requestId) {
      super(requestId, uid);
      this.sessionData = sessionData;
   }
}
