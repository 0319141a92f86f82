/*
 * Cache backed by a ConcurrentHashMap, so callers on different threads need no extra locking.
 */
package cn.zensaro.core.cache.impl;

import cn.zensaro.core.cache.Cache;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DefaultCache<K, V> implements Cache<K, V> {
   private final Map<K, V> map = new ConcurrentHashMap<>();

   @Override
   public void put(K key, V value) {
      // ConcurrentHashMap rejects null keys and values with NullPointerException, and get rejects
      // a null key too.
      map.put(key, value);
   }

   @Override
   public V get(K key) {
      return map.get(key);
   }

   @Override
   public Collection<V> values() {
      return map.values();
   }

   @Override
   public void clear() {
      map.clear();
   }
}
