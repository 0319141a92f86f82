/*
 * Holds a target id, a related id and a text for a registration request. Nothing is checked or
 * transformed here.
 */
package cn.zensaro.biz.request.command;

public final class UserRegisterRequest extends BaseRequest {
   private final long targetId;
   private final long relatedId;
   private final String text;

   public UserRegisterRequest(final long targetId, final long relatedId, final String text, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
      this.relatedId = relatedId;
      this.text = text;
   }
}
