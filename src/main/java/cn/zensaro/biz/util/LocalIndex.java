/*
 * In-memory cache from a user name and app key pair to a user id, where 0 means no entry.
 */
package cn.zensaro.biz.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalIndex {
   private static final Map<String, Long> userIds = new ConcurrentHashMap<>();

   private static String key(String userName, String appKey) {
      return userName + '\n' + appKey;
   }

   public static long getUserId(String userName, String appKey) {
      Long uid = userIds.get(key(userName, appKey));
      return uid == null ? 0L : uid;
   }

   public static void putUserId(String userName, String appKey, long uid) {
      // Null names, null app keys and a zero id are never stored, so a 0 from getUserId always
      // means a miss.
      if (userName != null && appKey != null && uid != 0L) {
         userIds.put(key(userName, appKey), uid);
      }
   }

   public static void clear() {
      userIds.clear();
   }
}
