/*
 * Sends a chatroom message through MessageSendRequest with null sending options.
 */
package cn.zensaro.biz.request.command;

import cn.jpush.im.android.api.model.Message;

public final class ChatRoomMessageRequest extends MessageSendRequest {
   /**
    * Takes uid before requestId and swaps them back for the super call.
    */
   public ChatRoomMessageRequest(final long targetId, final String body, final long uid, final long requestId, final Message message) {
      super(targetId, body, requestId, uid, null, message);
   }
}
