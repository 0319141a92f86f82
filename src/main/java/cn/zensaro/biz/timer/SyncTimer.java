/*
 * Shared handler on the main looper. stop cancels every callback and message still queued on it by
 * passing null as the token.
 */
package cn.zensaro.biz.timer;

import android.os.Handler;
import android.os.Looper;

public final class SyncTimer {
   private static final SyncTimer instance = new SyncTimer();
   private final Handler handler = new Handler(Looper.getMainLooper());

   public static SyncTimer getInstance() {
      return instance;
   }

   public void stop() {
      handler.removeCallbacksAndMessages(null);
   }
}
