/*
 * Fetches the member list of one group and stores it in MemberCache. A process-wide set of gids
 * lets tasks created with once skip the network after the first request for that group.
 */
package cn.zensaro.biz.httptask.task;

import com.google.gson.reflect.TypeToken;

import cn.zensaro.biz.cache.MemberCache;
import cn.zensaro.biz.conversation.InternalGroupMemberInfo;
import cn.zensaro.media.JsonUtils;
import cn.jpush.im.android.api.model.GroupMemberInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class GetGroupMembersTask extends AbstractTask {
   private static final Set<Long> fetchedGids = ConcurrentHashMap.newKeySet();
   private final long gid;
   private final boolean once;

   public GetGroupMembersTask(long gid, boolean sync, boolean once) {
      super(null, sync);
      this.gid = gid;
      this.once = once;
   }

   /**
    * Empties the shared set, so every group is fetched from the network again.
    */
   public static void clearGidCache() {
      fetchedGids.clear();
   }

   @Override
   protected Object cached() {
      // add returns true the first time a gid is seen, which forces a network fetch. A gid already
      // recorded with once true uses MemberCache instead, and once false always fetches. The gid
      // stays recorded even if that first fetch fails.
      return fetchedGids.add(gid) || !once ? null : MemberCache.getInstance().get(gid);
   }

   @Override
   protected String getPath() {
      return "/im/groups/" + gid + "/members";
   }

   @Override
   protected Object onResponse(String body) {
      List<InternalGroupMemberInfo> members = JsonUtils.fromJson2(body, new TypeToken<List<InternalGroupMemberInfo>>() {
      });
      List<GroupMemberInfo> list = new ArrayList<GroupMemberInfo>(members);
      MemberCache.getInstance().put(gid, list);
      return list;
   }
}
