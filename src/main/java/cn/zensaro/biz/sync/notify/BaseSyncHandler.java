package cn.zensaro.biz.sync.notify;

import cn.zensaro.biz.request.state.SyncStateManager;
import cn.zensaro.biz.sync.proto.event.Event;
import cn.zensaro.biz.util.BizHelper;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public abstract class BaseSyncHandler {
   protected boolean fetchOnly;

   public final void sync(String syncId, List<Event> events, int syncType, boolean fetchOnly, final BasicCallback callback) {
      final String key = getClass().getName() + '\n' + syncId;
      if (!SyncStateManager.getInstance().begin(key)) {
         BizHelper.dispatchResult(callback, 0, "");
         return;
      }
      this.fetchOnly = fetchOnly;
      handleEvents(syncId, events, syncType);
      requestSync(events, new BasicCallback(false) {
         @Override
         public void gotResult(int code, String desc) {
            SyncStateManager.getInstance().end(key);
            BizHelper.dispatchResult(callback, code, desc);
         }
      });
   }

   protected abstract void handleEvents(String syncId, List<Event> events, int syncType);

   protected abstract void requestSync(List<Event> events, BasicCallback callback);
}
