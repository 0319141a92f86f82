/*
 * Command carrying a target id, a user id list and a text. No override reads the reply data, so
 * the callback gets only code and message.
 */
package cn.zensaro.biz.request.command;

import java.util.List;

public final class ChatRoomJoinRequest extends BaseRequest {
   private final long targetId;
   private final List<Long> userIds;
   private final String text;

   public ChatRoomJoinRequest(final long targetId, final List<Long> userIds, final String text, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
      this.userIds = userIds;
      this.text = text;
   }
}
