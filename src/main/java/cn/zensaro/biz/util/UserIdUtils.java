/*
 * Reads a user id from the memory index and falls back to UserDao on a miss, caching its answer. A
 * zero result is not cached, so it is looked up again next time.
 */
package cn.zensaro.biz.util;

import cn.zensaro.biz.db.UserDao;

public final class UserIdUtils {
   public static long getUserId(String userName, String appKey) {
      long uid = LocalIndex.getUserId(userName, appKey);
      if (uid == 0L) {
         uid = UserDao.getUserIdByNameAndAppKey(userName, appKey);
         LocalIndex.putUserId(userName, appKey, uid);
      }
      return uid;
   }
}
