/*
 * Enters a chatroom. On success it creates a chatroom conversation from the reply's roomID and
 * name, using an empty app key and 0, and passes that conversation to the callback as the result.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.JsonObject;

import cn.zensaro.biz.cache.ConversationManager;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.ChatRoomInfo;

public final class EnterChatRoomRequest extends BaseRequest {
   private final ChatRoomInfo chatRoomInfo;

   /**
    * Takes uid before requestId, the reverse of the super call.
    */
   public EnterChatRoomRequest(final ChatRoomInfo chatRoomInfo, final long uid, final long requestId) {
      super(requestId, uid);
      this.chatRoomInfo = chatRoomInfo;
   }

   @Override
   protected Object result(final JsonObject data) {
      return ConversationManager.getInstance().createConversation(ConversationType.chatroom, data.get("roomID").getAsString(), "", data.get("name").getAsString(), 0L);
   }
}
