// Replacement for the IM SDK's public API: content backed by an uploaded file.
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class MediaContent extends MessageContent {
   protected String mediaID;
   protected String localPath;

   MediaContent() {
   }

   MediaContent(File file) throws FileNotFoundException {
      if (file == null || !file.isFile()) {
         throw new FileNotFoundException(String.valueOf(file));
      }
      localPath = file.getAbsolutePath();
   }

   public String getMediaID() {
      return mediaID;
   }

   public void setLocalPath(String localPath) {
      this.localPath = localPath;
   }
}
