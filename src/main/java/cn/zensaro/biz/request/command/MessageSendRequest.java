/*
 * Carries one outgoing message request and, when it ends, writes the outcome into the locally
 * stored conversation and notifies listeners. Both endings go through finish. Success passes the
 * server reply with code 0, and failure passes null with the given code and description. With a
 * reply, the message first gets its server id, time and unreceipt count, and then its status is
 * set to sent. Without a reply, it is only marked as failed.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.JsonObject;

import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.conversation.ChatMessage;
import cn.zensaro.biz.conversation.ConversationImpl;
import cn.zensaro.biz.util.BizHelper;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

public abstract class MessageSendRequest extends BaseRequest {
   private final long targetId;
   private final String body;
   private final MessageSendingOptions options;
   /**
    * Transient, so Gson and similar field-based serializers leave it out. finish casts it to
    * ChatMessage, so a plain Message here makes that cast throw.
    */
   private final transient Message message;

   protected MessageSendRequest(final long targetId, final String body, final long requestId, final long uid, final MessageSendingOptions options, final Message message) {
      super(requestId, uid);
      this.targetId = targetId;
      this.body = body;
      this.options = options;
      this.message = message;
   }

   @Override
   public void fail(final int code, final String desc) {
      finish(null, code, desc);
   }

   @Override
   protected void succeed(final JsonObject data) {
      finish(data, 0, "");
   }

   /**
    * The reply's ctime is used twice, as the message time and as the receipt time. The listener
    * notification still runs when the conversation cannot be loaded.
    */
   private void finish(final JsonObject data, final int code, final String desc) {
      final ChatMessage chatMessage = (ChatMessage) message;
      final ConversationImpl conversation = ConversationManager.getInstance().loadConversation(chatMessage.getTargetType(), chatMessage.getTargetID(), chatMessage.getTargetAppKey());
      if (conversation != null) {
         if (data != null) {
            final long time = data.get("ctime").getAsLong();
            conversation.updateServerMessageId(chatMessage, data.get("msgId").getAsLong());
            conversation.updateMessageTime(chatMessage, time);
            conversation.updateMessageReceipt(chatMessage, data.get("unreceiptCount").getAsInt(), time);
         }
         conversation.updateMessageStatus(chatMessage, data != null ? MessageStatus.send_success : MessageStatus.send_fail);
      }
      BizHelper.notifyConversationResult(chatMessage.getTargetAppKey(), chatMessage.getTargetID(), chatMessage.getTargetType(), chatMessage.getId(), code, desc);
   }
}
