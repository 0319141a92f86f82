/*
 * Records which event ids have been handled for each numeric key, keeping an in-memory set backed
 * by SetCacheDao under the name "event_" plus the key. Sets load lazily on first use, and new ids
 * are written through to storage.
 */
package cn.zensaro.biz.cache;

import cn.zensaro.biz.db.SetCacheDao;
import cn.zensaro.biz.sync.proto.event.Event;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class EventCache {
   private static final EventCache instance = new EventCache();
   private final Map<Long, Set<Long>> processed = new ConcurrentHashMap<>();

   public static EventCache getInstance() {
      return instance;
   }

   /**
    * Synchronized so two threads cannot load the same key's set twice. The set is concurrent, so
    * callers can check and add to it afterwards without this lock.
    */
   private synchronized Set<Long> events(long key) {
      Set<Long> set = processed.get(key);
      if (set == null) {
         set = ConcurrentHashMap.newKeySet();
         set.addAll(SetCacheDao.load("event_" + key));
         processed.put(key, set);
      }
      return set;
   }

   public boolean isProcessed(long key, long eventId) {
      return events(key).contains(eventId);
   }

   /**
    * The stored set is written only when add reports a new id, so marking the same event twice
    * persists it once.
    */
   public void markProcessed(long key, long eventId, long ctime) {
      if (events(key).add(eventId)) {
         SetCacheDao.add("event_" + key, eventId, ctime);
      }
   }

   /**
    * Marks each event in list order, one at a time, with no batched write.
    */
   public void markBatchProcessed(long key, List<Event> events) {
      for (Event event : events) {
         markProcessed(key, event.getEventId(), event.getCTime());
      }
   }
}
