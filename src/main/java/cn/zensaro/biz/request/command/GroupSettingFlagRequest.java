/*
 * Command carrying a target id, an int type and a boolean. The reply data is unused, so only code
 * and message reach the callback.
 */
package cn.zensaro.biz.request.command;

public final class GroupSettingFlagRequest extends BaseRequest {
   private final long targetId;
   private final int type;
   private final boolean enabled;

   public GroupSettingFlagRequest(final long targetId, final int type, final boolean enabled, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
      this.type = type;
      this.enabled = enabled;
   }
}
