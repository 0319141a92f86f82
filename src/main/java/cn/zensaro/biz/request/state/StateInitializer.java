/*
 * Stores the application context if none is set yet, starts the message notifier, and starts the
 * heartbeat only when restore is true.
 */
package cn.zensaro.biz.request.state;

import android.content.Context;

import cn.zensaro.biz.IMGlobal;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.request.RequestManager;

public final class StateInitializer {
   public static void initialize(Context context, boolean restore) {
      // An existing context is kept, so only the first non-null context reaches the global field.
      if (IMGlobal.applicationContext == null) {
         IMGlobal.applicationContext = context.getApplicationContext();
      }
      MessageNotifier.getInstance().start2();
      if (restore) {
         RequestManager.startHeartbeat();
      }
   }
}
