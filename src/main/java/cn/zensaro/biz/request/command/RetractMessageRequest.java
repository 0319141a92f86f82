package cn.zensaro.biz.request.command;

import cn.zensaro.biz.conversation.ChatMessage;
import cn.zensaro.biz.conversation.ConversationImpl;

public final class RetractMessageRequest extends BaseRequest {
   private final long serverMsgId;
   private final ConversationImpl conversation;
   private final ChatMessage message;

   public RetractMessageRequest(final long serverMsgId, final long uid, final long requestId, final ConversationImpl conversation, final ChatMessage message) {
      super(requestId, uid);
      this.serverMsgId = serverMsgId;
      this.conversation = conversation;
      this.message = message;
   }
}
