/*
 * Fetches several groups in one request, using the gids held as keys of a caller's map. Each
 * returned group is written to GroupDao and GroupInfoCache and stored in the matching map entry.
 * The same map is then handed to the batch callback instead of the base class callback.
 */
package cn.zensaro.biz.httptask.task;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import cn.zensaro.biz.cache.GroupInfoCache;
import cn.zensaro.biz.conversation.GroupEntity;
import cn.zensaro.biz.db.GroupDao;
import cn.zensaro.media.JsonUtils;

import java.util.List;
import java.util.Map;

public final class GetGroupInfoListTask extends AbstractTask {
   private final Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups;
   private final GetGroupInfoInBatchCallback callback;

   public GetGroupInfoListTask(String sessionKey, Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups, GetGroupInfoInBatchCallback callback, boolean sync) {
      super(null, sync);
      this.groups = groups;
      this.callback = callback;
   }

   @Override
   protected String getPath() {
      // Keys are joined with commas, so gids 11 and 12 give "/im/groups?gids=11,12".
      return "/im/groups?gids=" + TextUtils.join(",", groups.keySet());
   }

   @Override
   protected Object onResponse(String body) {
      List<GroupEntity> list = JsonUtils.fromJson2(body, new TypeToken<List<GroupEntity>>() {
      });
      for (GroupEntity group : list) {
         // Groups in the response that are not keys of the map are still saved and cached, just
         // not attached to an entry.
         GroupDao.save(group);
         GroupInfoCache.getInstance().putGroupInfo(group);
         GetGroupInfoListTaskMng.GroupEntity entry = groups.get(group.getGroupID());
         if (entry != null) {
            entry.info = group;
         }
      }
      return groups;
   }

   @Override
   protected void deliver(int code, String desc, Object result) {
      // The map is delivered whatever the code; after a failure its entries keep their earlier
      // info.
      callback.gotResult(code, desc, groups);
   }

   public interface GetGroupInfoInBatchCallback {
      void gotResult(int code, String desc, Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups);
   }
}
