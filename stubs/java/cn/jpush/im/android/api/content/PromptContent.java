// Replacement for the IM SDK's public API: a prompt shown in place of a message.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class PromptContent extends MessageContent {
   private String promptText;

   private PromptContent() {
   }

   public String getPromptText() {
      return promptText;
   }

   @Override
   public ContentType getContentType() {
      return ContentType.prompt;
   }
}
