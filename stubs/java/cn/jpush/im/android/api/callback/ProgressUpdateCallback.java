// Replacement for the IM SDK's public API: callback told of a media upload's progress.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class ProgressUpdateCallback extends BasicCallback {
   public abstract void onProgressUpdate(double percent);

   @Override
   public void gotResult(int code, String desc) {
   }

   @Override
   public void gotResult(int code, String desc, Object... args) {
      if (args.length > 0 && args[0] instanceof Double) {
         onProgressUpdate((Double) args[0]);
      }
   }
}
