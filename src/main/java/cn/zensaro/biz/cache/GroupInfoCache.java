/*
 * Read-through cache of group entities by group id, with GroupDao as the backing store.
 */
package cn.zensaro.biz.cache;

import cn.zensaro.biz.conversation.GroupEntity;
import cn.zensaro.biz.db.GroupDao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GroupInfoCache {
   private static final GroupInfoCache instance = new GroupInfoCache();
   private final Map<Long, GroupEntity> groups = new ConcurrentHashMap<>();

   public static GroupInfoCache getInstance() {
      return instance;
   }

   /**
    * A group that is absent from the database returns null and is not cached, so the next call
    * queries again.
    */
   public GroupEntity getGroupInfo(long gid) {
      GroupEntity group = groups.get(gid);
      if (group == null) {
         group = GroupDao.query(gid);
         if (group != null) {
            groups.put(gid, group);
         }
      }
      return group;
   }

   /**
    * Keyed by the entity's own group id; an existing entry for that id is replaced.
    */
   public void putGroupInfo(GroupEntity group) {
      groups.put(group.getGroupID(), group);
   }

   public void clear() {
      groups.clear();
   }
}
