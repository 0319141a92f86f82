// Replacement for the IM SDK's public API: the client entry point, handing on to cn.zensaro.biz.
package cn.jpush.im.android.api;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.ClientConfig;
import cn.zensaro.biz.DatabaseType;
import cn.zensaro.biz.IMGlobal;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.cache.UserInfoCache;
import cn.zensaro.biz.conversation.ChatMessage;
import cn.zensaro.biz.conversation.ConversationImpl;
import cn.zensaro.biz.conversation.InternalUser;
import cn.zensaro.biz.httptask.task.AbstractTask;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.media.UploadManager;
import cn.zensaro.biz.message.MessageStateManager;
import cn.zensaro.biz.request.RequestManager;
import cn.zensaro.biz.util.BizHelper;
import cn.zensaro.biz.util.SqlUtils;
import cn.zensaro.common.event.EventBus2;
import cn.zensaro.network.nativehttp.client.NativeHttpClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class JMessageClient {
   public static void init(Context context) {
      Context app = context.getApplicationContext();
      IMGlobal.applicationContext = app;
      DatabaseType.appContext = app;
      DatabaseType.instance = app;
      JCoreInterface.init(app);
   }

   public static String getSdkVersionString() {
      return "2.9.0";
   }

   public static void register(String userName, String password, BasicCallback callback) {
      register(userName, password, null, callback);
   }

   public static void register(String userName, String password, RegisterOptionalUserInfo info, BasicCallback callback) {
      JsonObject body = info == null ? new JsonObject() : new Gson().toJsonTree(info).getAsJsonObject();
      body.addProperty("userName", userName);
      body.addProperty("password", SqlUtils.encode(password));
      body.addProperty("appKey", JCoreInterface.getAppKey());
      postJson("/im/users", body, callback);
   }

   private static void postJson(final String path, final JsonObject body, final BasicCallback callback) {
      AbstractTask.httpTaskExecutor.execute(new Runnable() {
         @Override
         public void run() {
            NativeHttpClient.Response response = BizHelper.getHttpClient().post(path, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
            BizHelper.dispatchResult(callback, response.code, response.code == 0 ? "" : response.text());
         }
      });
   }

   public static void login(String userName, String password, BasicCallback callback) {
      RequestManager.login(IMGlobal.applicationContext, userName, password, ClientConfig.nextRequestId(), callback);
   }

   public static void logout() {
      RequestManager.logoutUser(ClientConfig.getUserName(), ClientConfig.nextRequestId());
   }

   public static UserInfo getMyInfo() {
      long uid = ClientConfig.getUid();
      if (uid == 0L) {
         return null;
      }
      InternalUser user = UserInfoCache.getInstance().getUser(uid);
      InternalUser signedIn = ClientConfig.getMyInfo();
      return user == null && signedIn != null && signedIn.getUserID() == uid ? signedIn : user;
   }

   public static void updateMyInfo(final UserInfo.Field field, UserInfo info, final BasicCallback callback) {
      if (!BizHelper.checkInitAndLogin("updateMyInfo", callback)) {
         return;
      }
      if (info == null) {
         BizHelper.dispatchResult(callback, 871301, "no user info to update");
         return;
      }
      final InternalUser user = (InternalUser) info;
      final long uid = ClientConfig.getUid();
      final Object value;
      switch (field) {
         case nickname:
            value = user.getNickname();
            break;
         case gender:
            value = user.getGender();
            break;
         case signature:
            value = user.getSignature();
            break;
         case birthday:
            value = user.getBirthdayText();
            break;
         case region:
            value = user.getRegion();
            break;
         case address:
            value = user.getAddress();
            break;
         default:
            value = user.getExtrasText();
            break;
      }
      JsonObject body = new JsonObject();
      body.add(field.name(), new Gson().toJsonTree(value));
      postJson("/im/users/" + uid, body, new BasicCallback(false) {
         @Override
         public void gotResult(int code, String desc) {
            if (code == 0) {
               saveMyInfo(uid, field, value);
            }
            BizHelper.dispatchResult(callback, code, desc);
         }
      });
   }

   private static void saveMyInfo(long uid, UserInfo.Field field, Object value) {
      UserInfoCache cache = UserInfoCache.getInstance();
      switch (field) {
         case nickname:
            cache.updateNickname(uid, (String) value);
            break;
         case gender:
            cache.updateGender(uid, (UserInfo.Gender) value);
            break;
         case signature:
            cache.updateSignature(uid, (String) value);
            break;
         case birthday:
            cache.updateBirthday(uid, (String) value);
            break;
         case region:
            cache.updateRegion(uid, (String) value);
            break;
         case address:
            cache.updateAddress(uid, (String) value);
            break;
         default:
            break;
      }
   }

   public static void updateUserAvatar(final File avatar, final BasicCallback callback) {
      if (!BizHelper.checkInitAndLogin("updateUserAvatar", callback)) {
         return;
      }
      final long uid = ClientConfig.getUid();
      UploadManager.getInstance().upload("/im/users/" + uid + "/avatar", avatar, new BasicCallback(false) {
         @Override
         public void gotResult(int code, String desc) {
            if (code == 0) {
               UserInfoCache.getInstance().updateAvatarPath(uid, avatar.getAbsolutePath());
               InternalUser me = (InternalUser) getMyInfo();
               if (me != null) {
                  me.setAvatarPath(avatar.getAbsolutePath());
               }
            }
            BizHelper.dispatchResult(callback, code, desc);
         }
      });
   }

   public static void updateUserPassword(String oldPassword, String newPassword, BasicCallback callback) {
      RequestManager.requestPasswordUpdate(ClientConfig.getUid(), ClientConfig.getUserName(), oldPassword == null ? null : SqlUtils.encode(oldPassword), newPassword == null ? null : SqlUtils.encode(newPassword), ClientConfig.nextRequestId(), callback);
   }

   public static void getUserInfo(String userName, GetUserInfoCallback callback) {
      if (BizHelper.checkInitAndLogin("getUserInfo", callback)) {
         new GetUserInfoTask(userName, JCoreInterface.getAppKey(), callback, false, false, false).execute();
      }
   }

   public static List<Conversation> getConversationList() {
      return BizHelper.checkInitAndLogin("getConversationList", null) ? ConversationManager.getInstance().getConversationList() : null;
   }

   public static int getAllUnReadMsgCount() {
      return DatabaseType.getUnreadTotal();
   }

   public static Conversation getSingleConversation(String userName, String appKey) {
      return ConversationManager.getInstance().loadConversation(ConversationType.single, userName, appKey);
   }

   public static void sendMessage(Message message) {
      ChatMessage chatMessage = (ChatMessage) message;
      ConversationImpl conversation = ConversationManager.getInstance().loadConversation(chatMessage.getTargetType(), chatMessage.getTargetID(), chatMessage.getTargetAppKey());
      if (conversation == null || !MessageStateManager.onSendStarted(chatMessage.getTargetAppKey(), chatMessage.getTargetID(), chatMessage.getTargetType(), chatMessage.getId())) {
         return;
      }
      Object target = conversation.getTargetInfo();
      long targetId = target instanceof UserInfo ? ((UserInfo) target).getUserID() : target instanceof GroupInfo ? ((GroupInfo) target).getGroupID() : 0L;
      conversation.updateMessageStatus(chatMessage, MessageStatus.send_going);
      RequestManager.TaskResult result = RequestManager.sendMessage(targetId, chatMessage, ClientConfig.nextRequestId(), null);
      if (result.getCode() != 0) {
         conversation.updateMessageStatus(chatMessage, MessageStatus.send_fail);
         BizHelper.notifyConversationResult(chatMessage.getTargetAppKey(), chatMessage.getTargetID(), chatMessage.getTargetType(), chatMessage.getId(), result.getCode(), result.getMessage());
      }
   }

   public static void registerEventReceiver(Object receiver) {
      EventBus2.getInstance().register(receiver);
   }

   public static void unRegisterEventReceiver(Object receiver) {
      EventBus2.getInstance().unregister(receiver);
   }

   public static void enterSingleConversation(String userName, String appKey) {
      IMGlobal.currentConversationKey = userName + (TextUtils.isEmpty(appKey) ? JCoreInterface.getAppKey() : appKey);
   }

   public static void exitConversation() {
      IMGlobal.currentConversationKey = null;
   }
}
