/*
 * Single entry point for resetting the session kept by ClientConfig.
 */
package cn.zensaro.biz.session;

import cn.zensaro.biz.ClientConfig;

public final class SessionHelper {
   public static void reset() {
      ClientConfig.resetSession();
   }
}
