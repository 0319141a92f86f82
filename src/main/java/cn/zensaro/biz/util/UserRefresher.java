/*
 * Records an updated user's id in the local index, which ignores null names, null keys and a zero
 * id.
 */
package cn.zensaro.biz.util;

public final class UserRefresher {
   public static void onUserUpdated(String userName, String appKey, long uid) {
      LocalIndex.putUserId(userName, appKey, uid);
   }
}
