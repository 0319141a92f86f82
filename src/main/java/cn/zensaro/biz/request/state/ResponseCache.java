/*
 * Process-wide map from a long key to any object, open to concurrent access.
 */
package cn.zensaro.biz.request.state;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResponseCache {
   public static final Map<Long, Object> cache = new ConcurrentHashMap<>();
}
