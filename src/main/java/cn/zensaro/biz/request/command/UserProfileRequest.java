/*
 * Carries just the request id and the user id, with nothing added.
 */
package cn.zensaro.biz.request.command;

public final class UserProfileRequest extends BaseRequest {
   public UserProfileRequest(final long requestId, final long uid) {
      super(requestId, uid);
   }
}
