/*
 * Needs only the request id and the user id, with no extra fields.
 */
package cn.zensaro.biz.request.command;

public final class UserInfoRequest extends BaseRequest {
   public UserInfoRequest(final long requestId, final long uid) {
      super(requestId, uid);
   }
}
