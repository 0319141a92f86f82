/*
 * Fetches the friend list, marks each returned user as a friend, saves them through UserInfoCache,
 * and returns them copied into a list of UserInfo.
 */
package cn.zensaro.biz.httptask.task;

import com.google.gson.reflect.TypeToken;

import cn.zensaro.biz.cache.UserInfoCache;
import cn.zensaro.biz.conversation.InternalUser;
import cn.zensaro.media.JsonUtils;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public final class GetFriendListTask extends AbstractTask {
   public GetFriendListTask(GetUserInfoListCallback callback, boolean sync) {
      super(callback, sync);
   }

   @Override
   protected String getPath() {
      return "/im/friends";
   }

   @Override
   protected Object onResponse(String body) {
      List<InternalUser> users = JsonUtils.fromJson2(body, new TypeToken<List<InternalUser>>() {
      });
      for (InternalUser user : users) {
         // The friend mark is set before saving so the saved users carry it.
         user.setFriend(true);
      }
      UserInfoCache.getInstance().saveUsers(users, true, false, false, true);
      return new ArrayList<UserInfo>(users);
   }
}
