/*
 * Fetches a token once and stores the raw response body through ClientConfig.
 */
package cn.zensaro.biz.httptask.task;

import cn.zensaro.biz.ClientConfig;

public final class GetTokenTask extends AbstractTask {
   /**
    * Shared across instances: once set, cached returns TRUE and later tasks skip the request until
    * resetFlag clears it.
    */
   private static volatile boolean requested;

   public GetTokenTask(boolean sync) {
      super(null, sync);
   }

   public static void resetFlag() {
      requested = false;
   }

   @Override
   protected Object cached() {
      return requested ? Boolean.TRUE : null;
   }

   @Override
   protected String getPath() {
      return "/im/token";
   }

   @Override
   protected Object onResponse(String body) {
      ClientConfig.setToken(body);
      requested = true;
      return body;
   }
}
