// Replacement for the IM SDK's public API: a file of at most 100 MB.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.exceptions.JMFileSizeExceedException;

import java.io.File;
import java.io.FileNotFoundException;

public class FileContent extends MediaContent {
   private static final long MAX_SIZE = 100L * 1024 * 1024;
   private String fileName;
   private long fileSize;

   private FileContent() {
   }

   public FileContent(File file, String fileName) throws FileNotFoundException, JMFileSizeExceedException {
      super(file);
      if (file.length() > MAX_SIZE) {
         throw new JMFileSizeExceedException(file + " is larger than " + MAX_SIZE + " bytes");
      }
      this.fileName = fileName;
      this.fileSize = file.length();
   }

   @Override
   public ContentType getContentType() {
      return ContentType.file;
   }
}
