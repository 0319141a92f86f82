/*
 * Resolves user ids to user records, taking each from the user cache and fetching any miss with a
 * synchronous task. The two list methods do this on the background executor and report either user
 * names or user objects. The single-user method answers from the cache straight away or starts an
 * asynchronous fetch. Users that cannot be loaded are left out of the lists, so a result can be
 * shorter than the ids given.
 */
package cn.zensaro.biz.util;

import cn.zensaro.biz.cache.UserInfoCache;
import cn.zensaro.biz.conversation.InternalUser;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.common.task.Task;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public final class UserInfoRequester {
   private static List<InternalUser> loadUsers(Collection<Long> uids) {
      List<InternalUser> users = new ArrayList<>();
      for (Long uid : uids) {
         InternalUser user = UserInfoCache.getInstance().getUser(uid);
         if (user == null) {
            user = (InternalUser) new GetUserInfoTask(uid, null, false, true, false).fetch();
         }
         if (user != null) {
            users.add(user);
         }
      }
      return users;
   }

   public static void requestUserInfos(final Collection<Long> uids, final ResultCallback callback) {
      Task.call(new Callable<Void>() {
         @Override
         public Void call() {
            List<String> userNames = new ArrayList<>();
            // Names follow the iteration order of the id collection.
            for (InternalUser user : loadUsers(uids)) {
               userNames.add(user.getUserName());
            }
            callback.gotResult(0, "", userNames);
            return null;
         }
      }, Task.BACKGROUND_EXECUTOR);
   }

   public static void requestUserInfos(final Collection<Long> uids, final GetUserInfoListCallback callback) {
      Task.call(new Callable<Void>() {
         @Override
         public Void call() {
            // The code is always 0, so a failed fetch shows only as a missing user.
            BizHelper.dispatchResult(callback, 0, "", new ArrayList<UserInfo>(loadUsers(uids)));
            return null;
         }
      }, Task.BACKGROUND_EXECUTOR);
   }

   public static void requestUserInfo(long uid, GetUserInfoCallback callback) {
      InternalUser user = UserInfoCache.getInstance().getUser(uid);
      // A cache hit answers without a task; on a miss, the fetch task delivers the result to the
      // callback.
      if (user != null) {
         BizHelper.dispatchResult(callback, 0, "", user);
      } else {
         new GetUserInfoTask(uid, callback, false, false, false).execute();
      }
   }

   public interface ResultCallback {
      void gotResult(int code, String desc, List<String> userNames);
   }
}
