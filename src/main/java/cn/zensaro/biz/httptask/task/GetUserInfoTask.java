/*
 * Looks up one user, either by uid or by user name and app key, answering from UserInfoCache
 * unless forceRemote is set. A server response is persisted and indexed name to id in LocalIndex.
 * It can also rename the single conversation with that user to the user's display name.
 */
package cn.zensaro.biz.httptask.task;

import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.cache.UserInfoCache;
import cn.zensaro.biz.conversation.InternalUser;
import cn.zensaro.biz.util.LocalIndex;
import cn.zensaro.media.JsonUtils;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.enums.ConversationType;

public final class GetUserInfoTask extends AbstractTask {
   private final String userName;
   private final String appKey;
   private final long uid;
   private final boolean forceRemote;
   private final boolean updateConversation;

   public GetUserInfoTask(String userName, String appKey, GetUserInfoCallback callback, boolean forceRemote, boolean sync, boolean updateConversation) {
      super(callback, sync);
      this.userName = userName;
      this.appKey = appKey;
      // A uid of 0 marks name mode, which both cached and getPath check for.
      this.uid = 0L;
      this.forceRemote = forceRemote;
      this.updateConversation = updateConversation;
   }

   public GetUserInfoTask(long uid, GetUserInfoCallback callback, boolean forceRemote, boolean sync, boolean updateConversation) {
      super(callback, sync);
      this.userName = null;
      this.appKey = null;
      this.uid = uid;
      this.forceRemote = forceRemote;
      this.updateConversation = updateConversation;
   }

   @Override
   protected Object cached() {
      if (forceRemote) {
         return null;
      }
      // A cache miss returns null, which sends fetch to the server.
      return uid != 0L ? UserInfoCache.getInstance().getUser(uid) : UserInfoCache.getInstance().getUserByName(userName, appKey);
   }

   @Override
   protected String getPath() {
      // Name and app key are URL-encoded, so a space becomes "+" and a null value becomes empty.
      return uid != 0L ? "/im/users?uid=" + uid : "/im/users?username=" + encode(userName) + "&appkey=" + encode(appKey);
   }

   @Override
   protected Object onResponse(String body) {
      InternalUser user = JsonUtils.fromJsonAs(body, InternalUser.class);
      UserInfoCache.getInstance().persistUserWithFlags(user);
      LocalIndex.putUserId(user.getUserName(), user.getAppKey(), user.getUserID());
      if (updateConversation) {
         ConversationManager.getInstance().setConversationName(ConversationType.single, user.getUserName(), user.getAppKey(), user.getDisplayName(true));
      }
      return user;
   }
}
