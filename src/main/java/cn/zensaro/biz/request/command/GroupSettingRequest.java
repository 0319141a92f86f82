/*
 * Command carrying a target id and an int type. Only code and message are reported.
 */
package cn.zensaro.biz.request.command;

public final class GroupSettingRequest extends BaseRequest {
   private final long targetId;
   private final int type;

   public GroupSettingRequest(final long targetId, final int type, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
      this.type = type;
   }
}
