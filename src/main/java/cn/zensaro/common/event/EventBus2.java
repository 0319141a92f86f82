/*
 * Reflection-based event bus. post scans each registered receiver's public methods for a
 * one-argument onEvent or onEventMainThread method that accepts the event. onEvent runs at once on
 * the posting thread, and onEventMainThread is queued on a main-looper handler created on first
 * use. A failure is logged per call and does not stop delivery to other methods or receivers.
 */
package cn.zensaro.common.event;

import android.os.Handler;
import android.os.Looper;

import cn.zensaro.common.log.Logger2;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventBus2 {
   private static final EventBus2 instance = new EventBus2();
   private final List<Object> receivers = new CopyOnWriteArrayList<>();
   private Handler mainHandler;

   public static EventBus2 getInstance() {
      return instance;
   }

   public void register(Object receiver) {
      // Uses equals, so posting a duplicate registration is ignored.
      if (!receivers.contains(receiver)) {
         receivers.add(receiver);
      }
   }

   public void unregister(Object receiver) {
      receivers.remove(receiver);
   }

   public void post(final Object event) {
      for (final Object receiver : receivers) {
         for (final Method method : receiver.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // isInstance also matches supertypes, so a method taking Object receives every event.
            if (types.length != 1 || !types[0].isInstance(event)) {
               continue;
            }
            if ("onEvent".equals(method.getName())) {
               invoke(method, receiver, event);
            } else if ("onEventMainThread".equals(method.getName())) {
               // The lock only guards creating the handler once.
               synchronized (this) {
                  if (mainHandler == null) {
                     mainHandler = new Handler(Looper.getMainLooper());
                  }
               }
               mainHandler.post(new Runnable() {
                  @Override
                  public void run() {
                     invoke(method, receiver, event);
                  }
               });
            }
         }
      }
   }

   private static void invoke(Method method, Object receiver, Object event) {
      try {
         // Lets a public method declared in a non-public receiver class be invoked.
         method.setAccessible(true);
         method.invoke(receiver, event);
      } catch (Exception e) {
         Logger2.error("EventBus2", "receiver " + receiver + " failed on " + event + ": " + e);
      }
   }
}
