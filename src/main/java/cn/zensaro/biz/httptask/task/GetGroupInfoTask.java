/*
 * Fetches one group by id, saves it to GroupDao and GroupInfoCache, and returns it, optionally
 * fetching the group's members as well.
 */
package cn.zensaro.biz.httptask.task;

import cn.zensaro.biz.cache.GroupInfoCache;
import cn.zensaro.biz.conversation.GroupEntity;
import cn.zensaro.biz.db.GroupDao;
import cn.zensaro.media.JsonUtils;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;

public final class GetGroupInfoTask extends AbstractTask {
   private final long gid;
   private final boolean withMembers;

   public GetGroupInfoTask(long gid, GetGroupInfoCallback callback, boolean sync) {
      this(gid, callback, sync, false);
   }

   public GetGroupInfoTask(long gid, GetGroupInfoCallback callback, boolean sync, boolean withMembers) {
      super(callback, sync);
      this.gid = gid;
      this.withMembers = withMembers;
   }

   @Override
   protected String getPath() {
      return "/im/groups/" + gid;
   }

   @Override
   protected Object onResponse(String body) {
      GroupEntity group = JsonUtils.fromJsonAs(body, GroupEntity.class);
      GroupDao.save(group);
      GroupInfoCache.getInstance().putGroupInfo(group);
      if (withMembers) {
         // Runs synchronously on this thread with once set to false, so it always hits the network
         // and finishes before this group's result is delivered.
         new GetGroupMembersTask(gid, true, false).execute();
      }
      return group;
   }
}
