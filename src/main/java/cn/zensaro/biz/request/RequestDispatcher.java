package cn.zensaro.biz.request;

import cn.zensaro.biz.request.command.BaseRequest;
import cn.zensaro.biz.util.RequestRegistry;
import cn.zensaro.common.log.Logger2;
import cn.zensaro.core.callback.SendListener;

public final class RequestDispatcher {
   public static void dispatch(final BaseRequest request, final SendListener listener) {
      if (listener != null) {
         RequestRegistry.getInstance().register(request.getRequestId(), listener);
      }
      // The transport to the IM server is not wired yet, so every request ends as undeliverable.
      Logger2.warn("RequestDispatcher", "no connection for " + request.getClass().getSimpleName() + " " + request.getRequestId());
      RequestManager.pendingTasks.remove(request.getRequestId());
      RequestRegistry.getInstance().remove(request.getRequestId());
      request.fail(871310, "no connection to the IM server");
   }
}
