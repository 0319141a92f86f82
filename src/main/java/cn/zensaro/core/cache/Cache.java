/*
 * Minimal key-value cache contract: store, look up, list values, empty.
 */
package cn.zensaro.core.cache;

import java.util.Collection;

public interface Cache<K, V> {
   void put(K key, V value);

   V get(K key);

   Collection<V> values();

   void clear();
}
