/*
 * On success, rebuilds the retracted message's content as a prompt from the reply's "content"
 * member and stores it through the conversation passed in.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.JsonObject;

import cn.zensaro.biz.conversation.ChatMessage;
import cn.zensaro.biz.conversation.ConversationImpl;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;

public final class RetractMessageRequest extends BaseRequest {
   private final long serverMsgId;
   /**
    * The conversation and message are transient, so they stay out of serialized request fields.
    * They are needed only to update local state in succeed.
    */
   private final transient ConversationImpl conversation;
   private final transient ChatMessage message;

   public RetractMessageRequest(final long serverMsgId, final long uid, final long requestId, final ConversationImpl conversation, final ChatMessage message) {
      super(requestId, uid);
      this.serverMsgId = serverMsgId;
      this.conversation = conversation;
      this.message = message;
   }

   @Override
   protected void succeed(final JsonObject data) {
      conversation.updateMessageContent(message, MessageContent.fromJson(data.get("content"), ContentType.prompt));
   }
}
