/*
 * Command whose body carries a target id and a text. Replies report code and message only.
 */
package cn.zensaro.biz.request.command;

public final class FriendBatchRequest extends BaseRequest {
   private final long targetId;
   private final String text;

   public FriendBatchRequest(final long targetId, final String text, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
      this.text = text;
   }
}
