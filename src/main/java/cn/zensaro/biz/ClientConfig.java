/*
 * Holds the signed-in client's state in static fields: user id, name, token, session key, this
 * user's profile, per-user sync cursors and a request counter. Any thread can read and write it,
 * because the plain fields are volatile and the cursor map is concurrent. resetSession clears the
 * session key, every sync cursor and the sync version. The application context comes from
 * DatabaseType, so isAvailable depends on DatabaseType.appContext having been set.
 */
package cn.zensaro.biz;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.zensaro.biz.conversation.InternalUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ClientConfig {
   /**
    * Process-wide counter: nextRequestId pre-increments it, so the first id handed out is 1 and
    * getLastId returns the last id issued, or 0 before any.
    */
   private static final AtomicLong requestId = new AtomicLong();
   /**
    * Per-user cursors in a three-slot array: slot 0 is read by getSyncKey, slot 1 by getEventKey,
    * slot 2 by getReceiptKey.
    */
   private static final Map<Long, long[]> syncKeys = new ConcurrentHashMap<>();
   private static volatile long uid;
   private static volatile String userName = "";
   private static volatile String password = "";
   private static volatile String token = "";
   private static volatile String sessionKey;
   private static volatile int syncVersion;
   private static volatile int noDisturbGlobal;
   private static volatile int notificationFlag;
   private static volatile long serverTime = System.currentTimeMillis();
   private static volatile long serverTimeUpdateTime = serverTime;
   private static volatile InternalUser myInfo;

   public static Context getContext() {
      return DatabaseType.appContext;
   }

   public static long getUid() {
      return uid;
   }

   public static void setUid(long value) {
      uid = value;
   }

   public static String getUserName() {
      return userName;
   }

   public static void setUserName(String value) {
      userName = value;
   }

   public static void setPassword(String value) {
      password = value;
   }

   public static void setToken(String value) {
      token = value;
   }

   public static String getToken() {
      return token;
   }

   public static InternalUser getMyInfo() {
      return myInfo;
   }

   public static void setMyInfo(InternalUser user) {
      myInfo = user;
   }

   public static String getSessionKey() {
      return sessionKey;
   }

   public static void resetSession() {
      sessionKey = null;
      syncKeys.clear();
      syncVersion = 0;
   }

   /**
    * On a miss this returns a new zeroed array without storing it, so readers see 0 and leave the
    * map unchanged.
    */
   private static long[] keys(long forUid) {
      long[] keys = syncKeys.get(forUid);
      return keys == null ? new long[3] : keys;
   }

   public static long getSyncKey(long forUid) {
      return keys(forUid)[0];
   }

   public static long getEventKey(long forUid) {
      return keys(forUid)[1];
   }

   public static long getReceiptKey(long forUid) {
      return keys(forUid)[2];
   }

   /**
    * Synchronized so that creating the array and the compare-and-raise happen as one step. index
    * must be 0, 1 or 2. Math.max means a cursor only moves forward: if the slot holds 500, a value
    * of 300 leaves it at 500, and 700 raises it to 700.
    */
   public static synchronized void setSyncKey(long forUid, int index, long value) {
      long[] keys = syncKeys.get(forUid);
      if (keys == null) {
         keys = new long[3];
         syncKeys.put(forUid, keys);
      }
      keys[index] = Math.max(keys[index], value);
   }

   public static int getSyncVersion() {
      return syncVersion;
   }

   public static long nextRequestId() {
      return requestId.incrementAndGet();
   }

   public static long getLastId() {
      return requestId.get();
   }

   /**
    * False when no context is set or there is no active network; otherwise it reports whether the
    * active network is connected.
    */
   public static boolean isAvailable() {
      Context context = getContext();
      if (context == null) {
         return false;
      }
      NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      return info != null && info.isConnected();
   }

   public static long getServerTime() {
      return serverTime;
   }

   public static long getServerTimeUpdateTime() {
      return serverTimeUpdateTime;
   }

   public static int getNoDisturbGlobal() {
      return noDisturbGlobal;
   }

   public static int getNotificationFlag() {
      return notificationFlag;
   }

   /**
    * Despite the name, this writes the value that getNoDisturbGlobal returns.
    */
   public static void setGroupFlag(int flag) {
      noDisturbGlobal = flag;
   }
}
