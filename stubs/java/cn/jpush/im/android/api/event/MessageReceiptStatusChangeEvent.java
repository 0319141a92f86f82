// Replacement for the IM SDK's public API: read receipts of sent messages changed.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

import java.util.List;

public class MessageReceiptStatusChangeEvent {
   private final Conversation conversation;
   private final List receipts;

   public MessageReceiptStatusChangeEvent(Conversation conversation, List receipts) {
      this.conversation = conversation;
      this.receipts = receipts;
   }
}
