// Replacement for the IM SDK's public API: key/value content defined by the app.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.HashMap;
import java.util.Map;

public class CustomContent extends MessageContent {
   private Map<String, String> values = new HashMap<>();

   public void setAllValues(Map<? extends String, ? extends String> map) {
      values.putAll(map);
   }

   @Override
   public ContentType getContentType() {
      return ContentType.custom;
   }
}
