/*
 * Command carrying a target id, a string key and a boolean flag. The callback receives only the
 * reply's code and message.
 */
package cn.zensaro.biz.request.command;

public final class FlagUpdateRequest extends BaseRequest {
   private final long targetId;
   private final String key;
   private final boolean enabled;

   public FlagUpdateRequest(final long targetId, final String key, final boolean enabled, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
      this.key = key;
      this.enabled = enabled;
   }
}
