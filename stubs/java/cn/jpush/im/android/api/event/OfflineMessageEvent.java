// Replacement for the IM SDK's public API: messages that arrived while offline.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import java.util.List;

public class OfflineMessageEvent {
   private final Conversation conversation;
   private final List<Message> messages;

   public OfflineMessageEvent(Conversation conversation, List<Message> messages) {
      this.conversation = conversation;
      this.messages = messages;
   }
}
