/*
 * Fetches the ids of blocked groups, sets the shield column to 1 for those already stored in
 * group_info, and returns the id list.
 */
package cn.zensaro.biz.httptask.task;

import android.content.ContentValues;

import com.google.gson.reflect.TypeToken;

import cn.zensaro.biz.db.GroupDao;
import cn.zensaro.media.JsonUtils;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public final class GetBlockedGroupsTask extends AbstractTask {
   public GetBlockedGroupsTask(BasicCallback callback, boolean sync) {
      super(callback, sync);
   }

   @Override
   protected String getPath() {
      return "/im/groups/blocked";
   }

   @Override
   protected Object onResponse(String body) {
      List<Long> gids = JsonUtils.fromJson2(body, new TypeToken<List<Long>>() {
      });
      ContentValues values = new ContentValues();
      values.put(GroupDao.SHIELD, 1);
      // Only listed groups are changed; other rows keep their current shield value, and an empty
      // list writes nothing.
      GroupDao.updateGroups(gids, values);
      return gids;
   }
}
