/*
 * Command whose body carries a single string value next to the inherited ids.
 */
package cn.zensaro.biz.request.command;

public final class CheckLoginRequest extends BaseRequest {
   private final String value;

   public CheckLoginRequest(final String value, final long requestId, final long uid) {
      super(requestId, uid);
      this.value = value;
   }
}
