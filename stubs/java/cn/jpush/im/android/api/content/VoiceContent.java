// Replacement for the IM SDK's public API: a voice recording.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A voice file plus its duration, which asks to be downloaded automatically when received.
 */
public class VoiceContent extends MediaContent {
   private int duration;

   private VoiceContent() {
   }

   public VoiceContent(File file, int duration) throws FileNotFoundException {
      super(file);
      this.duration = duration;
   }

   @Override
   public boolean needAutoDownloadWhenRecv() {
      return true;
   }

   @Override
   public ContentType getContentType() {
      return ContentType.voice;
   }
}
