/*
 * Process-wide map from request ids to send listeners.
 */
package cn.zensaro.biz.util;

import cn.zensaro.core.callback.SendListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RequestRegistry {
   private static final RequestRegistry instance = new RequestRegistry();
   private final Map<Long, SendListener> listeners = new ConcurrentHashMap<>();

   public static RequestRegistry getInstance() {
      return instance;
   }

   public void register(long requestId, SendListener listener) {
      listeners.put(requestId, listener);
   }

   /**
    * Returns and drops the listener in one step, so a registered listener is handed out at most
    * once. An unknown id gives null.
    */
   public SendListener remove(long requestId) {
      return listeners.remove(requestId);
   }

   public void clear() {
      listeners.clear();
   }
}
