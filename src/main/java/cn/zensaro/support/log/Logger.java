/*
 * Funnels every message to Logger2 at debug level.
 */
package cn.zensaro.support.log;

import cn.zensaro.common.log.Logger2;

public final class Logger {
   public static void log(String tag, String msg) {
      Logger2.debug(tag, msg);
   }
}
