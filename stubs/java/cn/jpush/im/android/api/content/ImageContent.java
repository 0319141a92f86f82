// Replacement for the IM SDK's public API: an image, with its size and thumbnail.
package cn.jpush.im.android.api.content;

import android.graphics.BitmapFactory;

import cn.jpush.im.android.api.enums.ContentType;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageContent extends MediaContent {
   private int width;
   private int height;
   private String localThumbnailPath;

   private ImageContent() {
   }

   public ImageContent(File file) throws FileNotFoundException {
      super(file);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(localPath, options);
      width = options.outWidth;
      height = options.outHeight;
      // The full image serves as its own thumbnail here; the SDK writes a scaled-down thumbnail
      // file instead.
      localThumbnailPath = localPath;
   }

   public int getWidth() {
      return width;
   }

   public int getHeight() {
      return height;
   }

   public void setLocalThumbnailPath(String path) {
      localThumbnailPath = path;
   }

   @Override
   public boolean needAutoDownloadWhenRecv() {
      return true;
   }

   @Override
   public ContentType getContentType() {
      return ContentType.image;
   }
}
