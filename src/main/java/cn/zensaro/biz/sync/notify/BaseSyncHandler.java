/*
 * Runs event syncs so that the same handler class and sync id never run twice at the same time.
 * dispatch picks a handler from the event type and blocks for up to 30 seconds until it finishes.
 * sync claims a key, handles the events, requests the sync, and releases the key inside the
 * completion callback.
 */
package cn.zensaro.biz.sync.notify;

import cn.zensaro.biz.request.state.SyncStateManager;
import cn.zensaro.biz.sync.proto.event.Event;
import cn.zensaro.biz.util.BizHelper;
import cn.jpush.im.api.BasicCallback;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class BaseSyncHandler {
   protected boolean fetchOnly;

   public static void dispatch(final Event event) {
      // Only contact and group-approval event types get a handler; any other type returns at once.
      final BaseSyncHandler handler = ContactSyncHandler.isContactEventType(event.getEventType()) ? new ContactSyncHandler()
            : GroupApprovalHandler.isGroupApprovalType(event.getEventType()) ? new GroupApprovalHandler() : null;
      if (handler == null) {
         return;
      }
      final CountDownLatch done = new CountDownLatch(1);
      handler.sync(String.valueOf(event.getEventId()), Collections.singletonList(event), event.getEventType(), false, new BasicCallback(false) {
         @Override
         public void gotResult(int code, String desc) {
            done.countDown();
         }
      });
      try {
         // The wait ends after 30 seconds even if the callback never fires. An interrupt restores
         // the thread's interrupted flag and returns.
         done.await(30, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
      }
   }

   public final void sync(String syncId, List<Event> events, int syncType, boolean fetchOnly, final BasicCallback callback) {
      // Joining the class name and the id means different handler classes can sync the same id
      // side by side.
      final String key = getClass().getName() + '\n' + syncId;
      if (!SyncStateManager.getInstance().begin(key)) {
         // A caller that arrives while a sync is already running under this key gets code 0 at
         // once, and nothing runs again.
         BizHelper.dispatchResult(callback, 0, "");
         return;
      }
      // Set before handleEvents, so subclasses can read it while handling the events.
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
