/*
 * Static wrappers over android.util.Log: each method passes its tag and message straight to one
 * Log priority, and the overloads taking a Throwable let Log append its stack trace. Several names
 * share a level, and the short names only delegate to the long ones, so v, t, d, i, w, ww and e
 * add no filtering or formatting of their own.
 */
package cn.zensaro.common.log;

import android.util.Log;

public final class Logger2 {
   public static void verbose(String tag, String msg) {
      Log.v(tag, msg);
   }

   /**
    * Logs at VERBOSE exactly like verbose, so logcat cannot tell the two apart.
    */
   public static void trace(String tag, String msg) {
      Log.v(tag, msg);
   }

   public static void debug(String tag, String msg) {
      Log.d(tag, msg);
   }

   public static void debug(String tag, String msg, Throwable t) {
      Log.d(tag, msg, t);
   }

   public static void info(String tag, String msg) {
      Log.i(tag, msg);
   }

   public static void notice(String tag, String msg) {
      Log.i(tag, msg);
   }

   public static void warn(String tag, String msg) {
      Log.w(tag, msg);
   }

   public static void warn(String tag, String msg, Throwable t) {
      Log.w(tag, msg, t);
   }

   public static void error(String tag, String msg) {
      Log.e(tag, msg);
   }

   public static void errorWithCause(String tag, String msg, Throwable t) {
      Log.e(tag, msg, t);
   }

   public static void v(String tag, String msg) {
      verbose(tag, msg);
   }

   public static void t(String tag, String msg) {
      trace(tag, msg);
   }

   public static void d(String tag, String msg) {
      debug(tag, msg);
   }

   public static void i(String tag, String msg) {
      info(tag, msg);
   }

   public static void w(String tag, String msg) {
      warn(tag, msg);
   }

   public static void ww(String tag, String msg) {
      warn(tag, msg);
   }

   public static void e(String tag, String msg) {
      error(tag, msg);
   }
}
