/*
 * Tracks which sync ids are running, in one concurrent set shared by every caller through the
 * singleton.
 */
package cn.zensaro.biz.request.state;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SyncStateManager {
   private static final SyncStateManager instance = new SyncStateManager();
   private final Set<String> running = ConcurrentHashMap.newKeySet();

   public static SyncStateManager getInstance() {
      return instance;
   }

   /**
    * Returns false when the id is already present, so a second begin for the same id is refused.
    * After end removes the id, begin can succeed again. clear drops every running id at once.
    */
   public boolean begin(String syncId) {
      return running.add(syncId);
   }

   public void end(String syncId) {
      running.remove(syncId);
   }

   public void clear() {
      running.clear();
   }
}
