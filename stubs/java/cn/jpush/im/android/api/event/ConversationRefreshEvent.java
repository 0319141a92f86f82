// Replacement for the IM SDK's public API: a conversation changed and should be redrawn.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

public class ConversationRefreshEvent {
   private final Conversation conversation;
   private final Reason reason;

   public ConversationRefreshEvent(Conversation conversation, Reason reason) {
      this.conversation = conversation;
      this.reason = reason;
   }

   public Conversation getConversation() {
      return conversation;
   }

   public Reason getReason() {
      return reason;
   }

   public enum Reason {
      UNREAD_CNT_UPDATED, MSG_ROAMING_COMPLETE, CONVERSATION_INFO_UPDATED
   }
}
