/*
 * Command naming a target by id and numeric type, plus a count. The reply's data is not read, so
 * only code and message reach the callback.
 */
package cn.zensaro.biz.request.command;

public final class ConversationMessageRequest extends BaseRequest {
   private final long targetId;
   private final int targetType;
   private final int count;

   public ConversationMessageRequest(final long targetId, final int targetType, final int count, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
      this.targetType = targetType;
      this.count = count;
   }
}
