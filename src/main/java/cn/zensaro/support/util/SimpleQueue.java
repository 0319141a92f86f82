/*
 * FIFO of arbitrary objects whose methods all lock the instance; size is refreshed after each
 * change.
 */
package cn.zensaro.support.util;

import java.util.LinkedList;

public final class SimpleQueue {
   /**
    * Public, so direct reads skip the lock that hasItems takes.
    */
   public int size;
   private final LinkedList<Object> items = new LinkedList<>();

   public synchronized boolean hasItems() {
      return size > 0;
   }

   public synchronized Object poll() {
      Object item = items.poll();
      size = items.size();
      return item;
   }

   public synchronized void offer(Object item) {
      items.offer(item);
      size = items.size();
   }

   public synchronized void clear() {
      items.clear();
      size = 0;
   }
}
