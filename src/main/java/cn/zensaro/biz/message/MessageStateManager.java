/*
 * Tracks outgoing messages whose send is in progress, so that a second start for the same message
 * can be refused until the first one finishes.
 */
package cn.zensaro.biz.message;

import cn.jpush.im.android.api.enums.ConversationType;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageStateManager {
   private static final Set<String> sending = ConcurrentHashMap.newKeySet();

   private static String key(String appKey, String userName, ConversationType type, int id) {
      // The parts are joined with newlines: app key "k", user "u" and id 7 give "k\nu\n" + type +
      // "\n7".
      return appKey + '\n' + userName + '\n' + type + '\n' + id;
   }

   public static boolean onSendStarted(String appKey, String userName, ConversationType type, int id) {
      // Returns false if the same key is already in flight.
      return sending.add(key(appKey, userName, type, id));
   }

   public static void onSendFinished(String appKey, String userName, ConversationType type, int id) {
      sending.remove(key(appKey, userName, type, id));
   }
}
