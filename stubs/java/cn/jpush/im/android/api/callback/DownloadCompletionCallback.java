// Replacement for the IM SDK's public API: callback told when a media download ends.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

import java.io.File;

public abstract class DownloadCompletionCallback extends BasicCallback {
   public DownloadCompletionCallback(boolean runInUIThread) {
      super(runInUIThread);
   }

   public abstract void onComplete(int code, String desc, File file);

   @Override
   public void gotResult(int code, String desc) {
      onComplete(code, desc, null);
   }

   @Override
   public void gotResult(int code, String desc, Object... args) {
      onComplete(code, desc, args.length > 0 ? (File) args[0] : null);
   }
}
