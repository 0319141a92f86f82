/*
 * Logs a user in, sending uid 0. On success it stores the returned user, the credentials and the
 * token, records the user id, initializes local state and starts polling.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.JsonObject;

import cn.zensaro.biz.ClientConfig;
import cn.zensaro.biz.conversation.InternalUser;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.biz.request.state.StateInitializer;
import cn.zensaro.biz.util.LocalIndex;
import cn.zensaro.media.JsonUtils;

public final class LoginRequest extends BaseRequest {
   private final String userName;
   private final String password;
   private final String sdkVersion;

   public LoginRequest(final String userName, final String password, final String sdkVersion, final long requestId) {
      super(requestId, 0L);
      this.userName = userName;
      this.password = password;
      this.sdkVersion = sdkVersion;
   }

   @Override
   protected void succeed(final JsonObject data) {
      final InternalUser user = JsonUtils.fromJsonElementAs(data.get("user"), InternalUser.class);
      final String token = data.get("token").getAsString();
      ClientConfig.setMyInfo(user);
      ClientConfig.setUserName(userName);
      ClientConfig.setPassword(password);
      // The token must be stored before startPolling(), because the poll loop runs only while its
      // token matches the stored one. Storing it also stops any poller still running under an
      // earlier token.
      ClientConfig.setToken(token);
      ClientConfig.setUid(user.getUserID());
      LocalIndex.putUserId(user.getUserName(), user.getAppKey(), user.getUserID());
      StateInitializer.initialize(ClientConfig.getContext(), true);
      RequestDispatcher.startPolling(user.getUserID(), token);
   }
}
