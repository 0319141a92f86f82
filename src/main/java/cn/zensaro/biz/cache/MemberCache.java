/*
 * Holds group member lists in memory by group id, with no backing store.
 */
package cn.zensaro.biz.cache;

import cn.jpush.im.android.api.model.GroupMemberInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MemberCache {
   private static final MemberCache instance = new MemberCache();
   private final Map<Long, List<GroupMemberInfo>> members = new ConcurrentHashMap<>();

   public static MemberCache getInstance() {
      return instance;
   }

   /**
    * A group with no entry yields an empty immutable list, never null.
    */
   public List<GroupMemberInfo> get(long gid) {
      List<GroupMemberInfo> list = members.get(gid);
      return list == null ? Collections.<GroupMemberInfo>emptyList() : list;
   }

   /**
    * Stores the caller's list itself, so later changes the caller makes to it show through get.
    */
   public void put(long gid, List<GroupMemberInfo> list) {
      members.put(gid, list);
   }

   public void clear() {
      members.clear();
   }
}
