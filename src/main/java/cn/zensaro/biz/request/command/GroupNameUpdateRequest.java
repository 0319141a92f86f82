/*
 * Command carrying a target id, an int type and a text. The reply's data is ignored, so callbacks
 * get only code and message.
 */
package cn.zensaro.biz.request.command;

public final class GroupNameUpdateRequest extends BaseRequest {
   private final long targetId;
   private final int type;
   private final String text;

   public GroupNameUpdateRequest(final long targetId, final int type, final String text, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
      this.type = type;
      this.text = text;
   }
}
