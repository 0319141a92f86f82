/*
 * Fetches the no-disturb users and groups, sets the no-disturb flag on the users and saves them,
 * sets no_disturb to 1 for the listed groups in group_info, then signals DatabaseType.
 */
package cn.zensaro.biz.httptask.task;

import android.content.ContentValues;

import cn.zensaro.biz.DatabaseType;
import cn.zensaro.biz.cache.UserInfoCache;
import cn.zensaro.biz.conversation.InternalUser;
import cn.zensaro.biz.db.GroupDao;
import cn.zensaro.media.JsonUtils;

import java.util.List;

public final class GetNoDisturbListTask extends AbstractTask {
   public GetNoDisturbListTask(boolean sync) {
      super(null, sync);
   }

   @Override
   protected String getPath() {
      return "/im/nodisturb";
   }

   @Override
   protected Object onResponse(String body) {
      NoDisturbList list = JsonUtils.fromJsonAs(body, NoDisturbList.class);
      for (InternalUser user : list.users) {
         user.setNoDisturb(1);
      }
      UserInfoCache.getInstance().saveUsers(list.users, true, false, true, false);
      ContentValues values = new ContentValues();
      values.put(GroupDao.NO_DISTURB, 1);
      // Only rows already in group_info are changed; an empty group list writes nothing.
      GroupDao.updateGroups(list.groups, values);
      DatabaseType.onNoDisturbChanged();
      return list;
   }

   /**
    * Gson fills users and groups from the matching keys of the response JSON.
    */
   private static final class NoDisturbList {
      List<InternalUser> users;
      List<Long> groups;
   }
}
