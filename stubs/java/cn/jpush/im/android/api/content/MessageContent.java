// Replacement for the IM SDK's public API: the content of a message, kept as JSON.
package cn.jpush.im.android.api.content;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.HashMap;
import java.util.Map;

/**
 * Content converted to and from JSON through one shared Gson. fromJson picks the subclass for the
 * given type and gives null for video and unknown. Extras go into a map that is created on first
 * use.
 */
public abstract class MessageContent {
   private static final Gson gson = new Gson();
   protected Map<String, Object> extras;

   public static MessageContent fromJson(JsonElement json, ContentType type) {
      Class<? extends MessageContent> clazz;
      switch (type) {
         case text:
            clazz = TextContent.class;
            break;
         case image:
            clazz = ImageContent.class;
            break;
         case voice:
            clazz = VoiceContent.class;
            break;
         case file:
            clazz = FileContent.class;
            break;
         case location:
            clazz = LocationContent.class;
            break;
         case custom:
            clazz = CustomContent.class;
            break;
         case prompt:
            clazz = PromptContent.class;
            break;
         default:
            return null;
      }
      return gson.fromJson(json, clazz);
   }

   public JsonElement toJson() {
      return gson.toJsonTree(this);
   }

   public abstract ContentType getContentType();

   public boolean needAutoDownloadWhenRecv() {
      return false;
   }

   private void putExtra(String key, Object value) {
      if (extras == null) {
         extras = new HashMap<>();
      }
      extras.put(key, value);
   }

   public void setBooleanExtra(String key, Boolean value) {
      putExtra(key, value);
   }

   public void setNumberExtra(String key, Number value) {
      putExtra(key, value);
   }

   public void setStringExtra(String key, String value) {
      putExtra(key, value);
   }

   public void setExtras(Map<String, String> map) {
      for (Map.Entry<String, String> entry : map.entrySet()) {
         putExtra(entry.getKey(), entry.getValue());
      }
   }
}
