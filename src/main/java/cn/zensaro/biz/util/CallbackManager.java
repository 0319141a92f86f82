/*
 * Registry of callbacks grouped under a key built from an app key, a user name and an int id.
 * addCallback appends to a group. The two getters split a group into progress callbacks and all
 * the others, and removeCallbacks drops the whole group. Each getter builds and returns a new
 * list, so changes to the registry after the call do not alter it.
 */
package cn.zensaro.biz.util;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CallbackManager {
   private static final Map<String, List<BasicCallback>> callbacks = new ConcurrentHashMap<>();

   private static String key(String appKey, String userName, int id) {
      // Parts are joined with newlines, and a null part appears as the text "null".
      return appKey + '\n' + userName + '\n' + id;
   }

   /**
    * Synchronized so that two first adds for one key cannot each create a list, with one replacing
    * the other. Later appends go to a copy-on-write list, which is open to concurrent reads.
    */
   public static synchronized void addCallback(String appKey, String userName, int id, BasicCallback callback) {
      List<BasicCallback> list = callbacks.get(key(appKey, userName, id));
      if (list == null) {
         list = new CopyOnWriteArrayList<>();
         callbacks.put(key(appKey, userName, id), list);
      }
      list.add(callback);
   }

   public static Collection<ProgressUpdateCallback> getProgressCallbacks(String appKey, String userName, int id) {
      List<ProgressUpdateCallback> result = new ArrayList<>();
      List<BasicCallback> list = callbacks.get(key(appKey, userName, id));
      if (list != null) {
         for (BasicCallback callback : list) {
            if (callback instanceof ProgressUpdateCallback) {
               result.add((ProgressUpdateCallback) callback);
            }
         }
      }
      return result;
   }

   public static Collection<BasicCallback> getCallbacks(String appKey, String userName, int id) {
      List<BasicCallback> result = new ArrayList<>();
      List<BasicCallback> list = callbacks.get(key(appKey, userName, id));
      if (list != null) {
         for (BasicCallback callback : list) {
            if (!(callback instanceof ProgressUpdateCallback)) {
               result.add(callback);
            }
         }
      }
      return result;
   }

   public static void removeCallbacks(String appKey, String userName, int id) {
      callbacks.remove(key(appKey, userName, id));
   }
}
