/*
 * Shared handler on the main looper. stop passes null to removeCallbacksAndMessages, which clears
 * every pending callback and message posted to it.
 */
package cn.zensaro.biz.timer;

import android.os.Handler;
import android.os.Looper;

public final class RetryTimer {
   private static final RetryTimer instance = new RetryTimer();
   private final Handler handler = new Handler(Looper.getMainLooper());

   public static RetryTimer getInstance() {
      return instance;
   }

   public void stop() {
      handler.removeCallbacksAndMessages(null);
   }
}
