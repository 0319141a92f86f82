/*
 * Turns client calls into protocol requests and hands them to RequestDispatcher. Most request
 * methods follow one path. They read the current user id from ClientConfig and report code 871300
 * through the callback when it is zero; otherwise they build a request carrying that id, attach
 * the callback, store it in pendingTasks under its request id and dispatch it. Logout, and login
 * under a different user name, reset shared state: queued executor work, the session, the caches
 * and the stored credentials, with the user id zeroed last. A heartbeat on the main looper
 * periodically sends a delivery receipt built from the per-user sync keys, and TaskResult carries
 * the immediate outcome of a message send.
 */
package cn.zensaro.biz.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.api.MultiSpHelper;
import cn.zensaro.biz.ClientConfig;
import cn.zensaro.biz.DatabaseType;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.cache.GroupInfoCache;
import cn.zensaro.biz.cache.MemberCache;
import cn.zensaro.biz.cache.UserInfoCache;
import cn.zensaro.biz.conversation.ChatMessage;
import cn.zensaro.biz.conversation.ConversationImpl;
import cn.zensaro.biz.storage.DatabaseProvider;
import cn.zensaro.biz.httptask.task.AbstractTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.httptask.task.GetTokenTask;
import cn.zensaro.biz.download.MediaDownloader;
import cn.zensaro.biz.media.UploadManager;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.request.command.AddUsersRequest;
import cn.zensaro.biz.request.command.BaseRequest;
import cn.zensaro.biz.request.command.BlockListRequest;
import cn.zensaro.biz.request.command.ChatRoomJoinRequest;
import cn.zensaro.biz.request.command.ChatRoomMessageRequest;
import cn.zensaro.biz.request.command.CheckLoginRequest;
import cn.zensaro.biz.request.command.ConversationMessageRequest;
import cn.zensaro.biz.request.command.DeliveryReceiptRequest;
import cn.zensaro.biz.request.command.EnterChatRoomRequest;
import cn.zensaro.biz.request.command.RetractMessageRequest;
import cn.zensaro.biz.request.command.FlagUpdateRequest;
import cn.zensaro.biz.request.command.FriendAcceptRequest;
import cn.zensaro.biz.request.command.FriendBatchRequest;
import cn.zensaro.biz.request.command.FriendDeleteRequest;
import cn.zensaro.biz.request.command.FriendInvitationRequest;
import cn.zensaro.biz.request.command.FriendListRequest;
import cn.zensaro.biz.request.command.FriendRejectRequest;
import cn.zensaro.biz.request.command.FriendRemarkRequest;
import cn.zensaro.biz.request.command.GroupAdminFlagRequest;
import cn.zensaro.biz.request.command.GroupAdminUpdateRequest;
import cn.zensaro.biz.request.command.GroupApprovalRequest;
import cn.zensaro.biz.request.command.GroupAvatarRequest;
import cn.zensaro.biz.request.command.GroupBatchAsyncRequest;
import cn.zensaro.biz.request.command.GroupCreateRequest;
import cn.zensaro.biz.request.command.GroupInfoUpdateRequest;
import cn.zensaro.biz.request.command.GroupInviteRequest;
import cn.zensaro.biz.request.command.GroupKickRequest;
import cn.zensaro.biz.request.command.GroupLeaveRequest;
import cn.zensaro.biz.request.command.GroupMemberAddRequest;
import cn.zensaro.biz.request.command.GroupMemberRemoveRequest;
import cn.zensaro.biz.request.command.GroupMembersAsyncRequest;
import cn.zensaro.biz.request.command.GroupMembersRequest;
import cn.zensaro.biz.request.command.GroupMembersUpdateRequest;
import cn.zensaro.biz.request.command.GroupMessageRequest;
import cn.zensaro.biz.request.command.GroupNameUpdateRequest;
import cn.zensaro.biz.request.command.GroupNoticeRequest;
import cn.zensaro.biz.request.command.GroupOwnerTransferRequest;
import cn.zensaro.biz.request.command.GroupQuitRequest;
import cn.zensaro.biz.request.command.GroupSettingFlagRequest;
import cn.zensaro.biz.request.command.GroupSettingRequest;
import cn.zensaro.biz.request.command.LoginRequest;
import cn.zensaro.biz.request.command.LogoutRequest;
import cn.zensaro.biz.request.command.MemberListUpdateRequest;
import cn.zensaro.biz.request.command.MessageSendRequest;
import cn.zensaro.biz.request.command.NewGroupRequest;
import cn.zensaro.biz.request.command.PasswordUpdateRequest;
import cn.zensaro.biz.request.command.PayloadRequest;
import cn.zensaro.biz.request.command.PresenceRequest;
import cn.zensaro.biz.request.command.RemoveUsersRequest;
import cn.zensaro.biz.request.command.SingleMessageRequest;
import cn.zensaro.biz.request.command.TargetOperationRequest;
import cn.zensaro.biz.request.command.TextOperationRequest;
import cn.zensaro.biz.request.command.TypingStatusRequest;
import cn.zensaro.biz.request.command.UploadFileRequest;
import cn.zensaro.biz.request.command.UserBlockRequest;
import cn.zensaro.biz.request.command.UserInfoRequest;
import cn.zensaro.biz.request.command.UserProfileRequest;
import cn.zensaro.biz.request.command.UserRegisterRequest;
import cn.zensaro.biz.request.command.UserUnblockRequest;
import cn.zensaro.biz.request.command.UserUpdateRequest;
import cn.zensaro.biz.request.state.ResponseCache;
import cn.zensaro.biz.request.state.StateInitializer;
import cn.zensaro.biz.request.state.SyncStateManager;
import cn.zensaro.biz.session.SessionHelper;
import cn.zensaro.biz.session.model.SessionData;
import cn.zensaro.biz.timer.RetryTimer;
import cn.zensaro.biz.timer.SyncTimer;
import cn.zensaro.biz.util.BizHelper;
import cn.zensaro.biz.util.LocalIndex;
import cn.zensaro.biz.util.RequestRegistry;
import cn.zensaro.biz.util.SqlUtils;
import cn.zensaro.core.callback.SendListener;
import cn.zensaro.common.task.Task;
import cn.zensaro.common.log.Logger2;
import cn.zensaro.data.db.DbSession;
import com.google.protobuf.ByteString;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * All members are static, so the class is used without instances; its shared state lives in the
 * static fields below and in ClientConfig.
 */
public final class RequestManager {
   /**
    * Log tags and messages looked up by index throughout the class. Index 2 is the tag for almost
    * every log call, index 0 is the message paired with code 871300, and index 14 is the message
    * paired with code 871317.
    */
   private static final String[] strings;
   /**
    * Reported with code 0 when login is asked for the user name already held by ClientConfig; in
    * that case no login request is sent.
    */
   private static final String SAME_USER_MESSAGE = decode("", 108, 61, 7, 50, 41);
   /**
    * Main-looper handler that drives the heartbeat; it is assigned only in the static block below.
    */
   private static Handler handler;
   /**
    * Requests awaiting their outcome, keyed by request id. The synchronized wrapper makes single
    * put, get and clear calls atomic across threads, but iterating it needs a lock on the map
    * itself. A second put with the same id replaces the earlier request, and clearAllCaches
    * empties the map.
    */
   public static Map<Long, BaseRequest> pendingTasks;

   static {
      // Each entry is run through decode with one shared five-value key, so strings[i] always
      // corresponds to encoded[i] and every index used elsewhere must stay below the table length.
      final String[] encoded = {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", ""
      };
      strings = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         strings[i] = decode(encoded[i], 87, 72, 50, 125, 51);
      }
      // The static initializer runs before any static method of the class, so the map exists
      // before the first request can be registered.
      RequestManager.pendingTasks = Collections.synchronizedMap(new HashMap<Long, BaseRequest>());
      // Bound to the main looper, so heartbeat messages are handled on the main thread whichever
      // thread posts them; the handler itself only logs and schedules, and moves the real work
      // onto Task.
      RequestManager.handler = new PollHandler(Looper.getMainLooper());
   }

   // Decodes an obfuscated string literal by XOR-ing each char with a repeating key.
   private static String decode(final String encoded, final int... key) {
      // The key index cycles with i % key.length: with a five-value key, character 5 reuses
      // key[0], character 6 key[1], and so on. Applying the same key twice returns the input,
      // because XOR is its own inverse.
      final char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         chars[i] = (char) (key[i % key.length] ^ chars[i]);
      }
      // intern() makes equal results share one String instance, so repeated decodes of the same
      // input yield the same object.
      return new String(chars).intern();
   }

   /**
    * Type 1 selects UserInfoRequest, and any other value, 0 included, selects UserProfileRequest.
    * Both are built from the current user id and the request id only; no target id is involved.
    */
   public static void requestUserInfo(final int type, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      // A zero user id means no one is logged in: the caller gets code 871300 and nothing is
      // registered or sent. The other guarded methods below apply this same check first.
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(RequestManager.strings[2], RequestManager.strings[78]);
         BizHelper.dispatchResult(basicCallback, 871300, RequestManager.strings[0]);
      } else {
         final BaseRequest request;
         if (type == 1) {
            request = new UserInfoRequest(requestId, msgId);
         }
         else {
            request = new UserProfileRequest(requestId, msgId);
         }
         request.setCallback(basicCallback);
         // Registered before dispatch so the request is already in pendingTasks when dispatching
         // starts; reusing a requestId that is still pending overwrites the earlier entry.
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Builds a FriendAcceptRequest for targetId under the common guard; there is no check that
    * targetId differs from the current user.
    */
   public static void requestFriendAccept(final long targetId, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[58]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final FriendAcceptRequest request = new FriendAcceptRequest(targetId, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Passes the caller's list, the text and targetId into a ChatRoomJoinRequest after ordering the
    * ids.
    */
   public static void requestChatRoomJoin(final long targetId, final List<Long> userIds, final String text, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[1]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         // Sorts the caller's list in place with BizHelper.LongComparator, so the caller sees the
         // new order afterwards. An unmodifiable list throws UnsupportedOperationException here,
         // and a null list throws NullPointerException, both before anything is registered.
         Collections.sort(userIds, new BizHelper.LongComparator());
         final ChatRoomJoinRequest request = new ChatRoomJoinRequest(targetId, userIds, text, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Fire-and-forget: no user-id check, no callback and no pendingTasks entry, so the request is
    * built and dispatched even while the id is 0.
    */
   public static void requestGroupMembersAsync(final long targetId, final long requestId) {
      RequestDispatcher.dispatch(new GroupMembersAsyncRequest(targetId, requestId, ClientConfig.getUid()), null);
   }

   /**
    * Unlike most guarded methods, this one logs nothing when no user is logged in. The message is
    * cast to ChatMessage, so a Message of another class fails with ClassCastException before
    * anything is registered.
    */
   public static void retractMessage(final long targetId, final long requestId, final ConversationImpl conversationImpl, final Message message, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final RetractMessageRequest request = new RetractMessageRequest(targetId, msgId, requestId, conversationImpl, (ChatMessage)message);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * This overload builds GroupSettingRequest from targetId and type only; the overload taking a
    * boolean below builds a different request class, so the argument list decides which request is
    * sent.
    */
   public static void requestGroupSetting(final long targetId, final int type, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[19]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupSettingRequest request = new GroupSettingRequest(targetId, type, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * The id list reaches BlockListRequest as given, unlike requestChatRoomJoin, which sorts it
    * first.
    */
   public static void requestBlockList(final long targetId, final List<Long> userIds, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[26]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final BlockListRequest request = new BlockListRequest(targetId, userIds, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * The extra boolean selects GroupSettingFlagRequest and is passed along with type unchanged.
    */
   public static void requestGroupSetting(final long targetId, final int type, final boolean enabled, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[57]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupSettingFlagRequest request = new GroupSettingFlagRequest(targetId, type, enabled, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * On the no-user path the log line carries targetId rather than the user id.
    */
   public static void requestUserBlock(final long targetId, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[59]) + targetId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final UserBlockRequest request = new UserBlockRequest(targetId, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Hands targetId and the list to GroupOwnerTransferRequest under the common guard; the list is
    * neither sorted nor checked for the current user.
    */
   public static void requestGroupOwnerTransfer(final long targetId, final List<Long> userIds, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[27]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupOwnerTransferRequest request = new GroupOwnerTransferRequest(targetId, userIds, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Fire-and-forget, like sendTypingStatus below: the current user id is read but never checked,
    * so a zero id is sent as is.
    */
   public static void sendPresence(final long targetId, final long requestId) {
      RequestDispatcher.dispatch(new PresenceRequest(targetId, requestId, ClientConfig.getUid()), null);
   }

   /**
    * Not registered in pendingTasks, so nothing keyed by requestId is left behind for this
    * request.
    */
   public static void sendTypingStatus(final long targetId, final long requestId) {
      RequestDispatcher.dispatch(new TypingStatusRequest(targetId, requestId, ClientConfig.getUid()), null);
   }

   /**
    * Reports through a RequestCallback typed on Conversation rather than a BasicCallback. The ids
    * reach EnterChatRoomRequest as (info, user id, request id), an order that differs from most
    * constructors in this class.
    */
   public static void enterChatRoom(final ChatRoomInfo chatRoomInfo, final long requestId, final RequestCallback<Conversation> requestCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], strings[66]);
         BizHelper.dispatchResult(requestCallback, 871300, strings[0]);
      } else {
         final EnterChatRoomRequest request = new EnterChatRoomRequest(chatRoomInfo, msgId, requestId);
         request.setCallback(requestCallback);
         RequestManager.pendingTasks.put(requestId, request);
         final Context context = DatabaseType.appContext;
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Same guard and registration as the other friend requests; only targetId identifies the
    * friend.
    */
   public static void requestFriendRemark(final long targetId, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[9]) + targetId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final FriendRemarkRequest request = new FriendRemarkRequest(targetId, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Carries free text along with targetId; the text is passed unchanged and may be null as far as
    * this method is concerned.
    */
   public static void requestFriendBatch(final long targetId, final String text, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[46]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final FriendBatchRequest request = new FriendBatchRequest(targetId, text, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Needs both a user id and a non-zero count; otherwise it only logs a warning with both values.
    * The request carries no callback and is not put into pendingTasks. Example: a group
    * conversation whose group id is 77 and count 5 sends targetId 77, type 4, count 5.
    */
   public static void sendConversationMessage(final Conversation conversation, final int count, final long requestId) {
      long msgId = ClientConfig.getUid();
      if (msgId != 0L && count != 0) {
         long targetId = 0L;
         int targetType = 0;
         // getTargetInfo is cast according to the conversation type, so its class must match:
         // UserInfo for single, GroupInfo for group.
         final Object targetInfo = conversation.getTargetInfo();
         switch (conversation.getType()) {
            case single: {
               targetId = ((UserInfo) targetInfo).getUserID();
               // Type 3 marks a single-user target and type 4 below a group target.
               targetType = 3;
               break;
            }
            case group: {
               targetId = ((GroupInfo) targetInfo).getGroupID();
               targetType = 4;
               break;
            }
            // Chat rooms are logged and skipped; the method returns before any request is built.
            case chatroom: {
               Logger2.info(RequestManager.strings[2], RequestManager.strings[41]);
               return;
            }
            default:
               break;
         }
         final ConversationMessageRequest request = new ConversationMessageRequest(targetId, targetType, count, requestId, msgId);
         final Context context = DatabaseType.appContext;
         RequestDispatcher.dispatch(request, null);
      } else {
         Logger2.warn(strings[2], String.valueOf(strings[42]) + msgId + strings[40] + count);
      }
   }

   /**
    * A targetId equal to the current user id is refused with code 871317 before anything is built.
    * Example: user id 1001 with targetId 1001 fails, while targetId 1002 is registered and sent.
    */
   public static void requestFriendList(final long targetId, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], strings[35]);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else if (targetId == msgId) {
         Logger2.debug(strings[2], String.valueOf(strings[34]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871317, strings[14]);
      } else {
         final FriendListRequest request = new FriendListRequest(targetId, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Identifies the friend by userName and appKey alongside targetId; no self-check is made here,
    * unlike requestFriendList and requestFriendInvitation.
    */
   public static void requestFriendDelete(final String userName, final String appKey, final long targetId, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], strings[61]);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final FriendDeleteRequest request = new FriendDeleteRequest(targetId, userName, appKey, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Rejects an invitation to oneself with code 871317, as requestFriendList does; type and text
    * pass through to FriendInvitationRequest unchanged.
    */
   public static void requestFriendInvitation(final long targetId, final int type, final String text, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], strings[20]);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else if (targetId == msgId) {
         Logger2.debug(strings[2], String.valueOf(strings[21]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871317, strings[14]);
      } else {
         final FriendInvitationRequest request = new FriendInvitationRequest(targetId, type, text, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Common guard and registration; on the no-user path the log carries targetId.
    */
   public static void requestFriendReject(final long targetId, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[4]) + targetId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final FriendRejectRequest request = new FriendRejectRequest(targetId, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Builds UserUpdateRequest from targetId, request id and user id only; any changed fields come
    * from elsewhere.
    */
   public static void requestUserUpdate(final long targetId, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[5]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final UserUpdateRequest request = new UserUpdateRequest(targetId, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Old and new password text are passed as given; unlike login, no SqlUtils.encode step is
    * applied here.
    */
   public static void requestPasswordUpdate(final long targetId, final String userName, final String oldPassword, final String newPassword, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[39]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final PasswordUpdateRequest request = new PasswordUpdateRequest(targetId, userName, oldPassword, newPassword, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Two ids and a text go to UserRegisterRequest, but the request is still sent only while a user
    * id is set.
    */
   public static void requestUserRegister(final long targetId, final long relatedId, final String text, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[6]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final UserRegisterRequest request = new UserRegisterRequest(targetId, relatedId, text, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Builds GroupInfoUpdateRequest from targetId and an int type under the common guard.
    */
   public static void requestGroupInfoUpdate(final long targetId, final int type, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[37]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupInfoUpdateRequest request = new GroupInfoUpdateRequest(targetId, type, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * GroupKickRequest takes the user id before the request id, the reverse of
    * GroupMemberRemoveRequest; keep each constructor's own order when editing these calls.
    */
   public static void requestGroupKick(final long targetId, final List<Long> userIds, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[60]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupKickRequest request = new GroupKickRequest(targetId, userIds, msgId, requestId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         final Context context = DatabaseType.appContext;
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * type and text travel together into GroupNameUpdateRequest; the method itself checks neither.
    */
   public static void requestGroupNameUpdate(final long targetId, final int type, final String text, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[29]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupNameUpdateRequest request = new GroupNameUpdateRequest(targetId, type, text, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Here the request id comes before the user id in the constructor call.
    */
   public static void requestGroupMemberRemove(final long targetId, final List<Long> userIds, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[22]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupMemberRemoveRequest request = new GroupMemberRemoveRequest(targetId, userIds, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Two ids plus a member list; GroupCreateRequest receives the user id before the request id.
    */
   public static void requestGroupCreate(final long targetId, final long relatedId, final List<Long> userIds, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[18]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupCreateRequest request = new GroupCreateRequest(targetId, relatedId, userIds, msgId, requestId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         final Context context = DatabaseType.appContext;
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Despite its name, this request is registered in pendingTasks with a callback like the
    * blocking ones; the user id again precedes the request id.
    */
   public static void requestGroupBatchAsync(final long targetId, final List<Long> userIds, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[47]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupBatchAsyncRequest request = new GroupBatchAsyncRequest(targetId, userIds, msgId, requestId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         final Context context = DatabaseType.appContext;
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Common guard; request id before user id in the constructor.
    */
   public static void requestGroupMembersUpdate(final long targetId, final List<Long> userIds, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[12]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupMembersUpdateRequest request = new GroupMembersUpdateRequest(targetId, userIds, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * User id before request id in GroupMemberAddRequest, as in the kick and invite requests.
    */
   public static void requestGroupMemberAdd(final long targetId, final List<Long> userIds, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[13]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupMemberAddRequest request = new GroupMemberAddRequest(targetId, userIds, msgId, requestId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         final Context context = DatabaseType.appContext;
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Same shape as requestGroupMemberAdd, building GroupMembersRequest instead.
    */
   public static void requestGroupMembers(final long targetId, final List<Long> userIds, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[33]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupMembersRequest request = new GroupMembersRequest(targetId, userIds, msgId, requestId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         final Context context = DatabaseType.appContext;
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * The overload without a boolean builds GroupAdminUpdateRequest; the one with a boolean further
    * down builds GroupAdminFlagRequest.
    */
   public static void requestGroupAdminUpdate(final long targetId, final List<Long> userIds, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[36]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupAdminUpdateRequest request = new GroupAdminUpdateRequest(targetId, userIds, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Refuses a targetId equal to the current user id with 871317; the no-user log carries
    * targetId, the self-check log the user id.
    */
   public static void requestGroupLeave(final long targetId, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[75]) + targetId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else if (msgId == targetId) {
         Logger2.debug(strings[2], String.valueOf(strings[74]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871317, strings[14]);
      } else {
         final GroupLeaveRequest request = new GroupLeaveRequest(targetId, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * User id before request id in GroupNoticeRequest.
    */
   public static void requestGroupNotice(final long targetId, final List<Long> userIds, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[65]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupNoticeRequest request = new GroupNoticeRequest(targetId, userIds, msgId, requestId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         final Context context = DatabaseType.appContext;
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Same self-check and codes as requestGroupLeave, building GroupQuitRequest.
    */
   public static void requestGroupQuit(final long targetId, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[16]) + targetId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else if (msgId == targetId) {
         Logger2.debug(strings[2], String.valueOf(strings[15]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871317, strings[14]);
      } else {
         final GroupQuitRequest request = new GroupQuitRequest(targetId, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * The logout request is built first, while ClientConfig still holds the user id; the resets
    * after it then clear the session, queued work, caches and credentials, and finally
    * DatabaseType. No callback is taken and the request is not registered, and clearAllCaches
    * would empty pendingTasks anyway.
    */
   public static void logoutUser(final String userName, final long requestId) {
      RequestDispatcher.dispatch(new LogoutRequest(userName, requestId, ClientConfig.getUid()), null);
      SessionHelper.reset();
      clearTaskQueues();
      clearAllCaches();
      DatabaseType.reset();
   }

   /**
    * Generates its own request id through ClientConfig.nextRequestId instead of taking one, so the
    * caller cannot look the request up by id.
    */
   public static void uploadFile(final ByteString data, final boolean enabled, final RequestCallback<ByteString> requestCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], strings[43]);
         BizHelper.dispatchResult(requestCallback, 871300, strings[0]);
      } else if (data == null) {
         Logger2.error(strings[2], strings[44]);
         BizHelper.dispatchResult(requestCallback, 871301, strings[45]);
      } else {
         final long requestId = ClientConfig.nextRequestId();
         final UploadFileRequest request = new UploadFileRequest(msgId, requestId, enabled, data);
         request.setCallback(requestCallback);
         RequestManager.pendingTasks.put(requestId, request);
         final Context context = DatabaseType.appContext;
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Common guard and registration; the no-user log carries targetId.
    */
   public static void requestUserUnblock(final long targetId, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[30]) + targetId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final UserUnblockRequest request = new UserUnblockRequest(targetId, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Moves the next heartbeat to 30 s from now. Any pending message 1 is removed first so that
    * only one stays queued. Does nothing while no user id is set.
    */
   public static void rescheduleHeartbeat() {
      if (0L != ClientConfig.getUid()) {
         RequestManager.handler.removeMessages(1);
         Logger2.trace(strings[2], strings[63]);
         RequestManager.handler.sendEmptyMessageDelayed(1, 30000L);
      }
   }

   /**
    * User id before request id in GroupInviteRequest; the list is passed unsorted.
    */
   public static void requestGroupInvite(final long targetId, final List<Long> userIds, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[17]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupInviteRequest request = new GroupInviteRequest(targetId, userIds, msgId, requestId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         final Context context = DatabaseType.appContext;
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Called by the heartbeat with the stored keys; there is no user-id check, no callback and no
    * registration.
    */
   public static void sendDeliveryReceipt(final long syncKey, final long eventKey, final long receiptKey, final int syncVersion, final long requestId) {
      RequestDispatcher.dispatch(new DeliveryReceiptRequest(syncKey, eventKey, receiptKey, syncVersion, requestId, ClientConfig.getUid()), null);
   }

   /**
    * Shared body of the three send methods. It prepares a serializable form of the message without
    * local file paths, refuses it when the serialized text lacks the marker at strings[67], picks
    * the request class from the message's target type, registers it and dispatches it with the
    * listener. It returns at once with a code and message instead of using a callback.
    */
   private static TaskResult buildSendResult(final long targetId, final MessageSendingOptions messageSendingOptions, final Message message, final long requestId, final SendListener sendListener) {
      final TaskResult taskResult = new TaskResult();
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(RequestManager.strings[2], RequestManager.strings[72] + msgId);
         return taskResult.setCode(871300).setMessage(RequestManager.strings[0]);
      }
      // The local paths are cleared on the object returned by clone(), not on the message passed
      // in; a message that is not a ChatMessage fails this cast with ClassCastException.
      final ChatMessage clone = (ChatMessage)((ChatMessage) message).clone();
      // Image content loses its thumbnail and local path, voice and file content their local path;
      // other content types pass unchanged.
      switch (clone.getContentType()) {
         case image: {
            ((ImageContent) clone.getContent()).setLocalThumbnailPath((String) null);
            ((ImageContent) clone.getContent()).setLocalPath((String) null);
            break;
         }
         case voice: {
            ((VoiceContent) clone.getContent()).setLocalPath((String) null);
            break;
         }
         case file: {
            ((FileContent) clone.getContent()).setLocalPath((String) null);
            break;
         }
      }
      // Compound content clears its own local information, checked separately because it is tested
      // by class rather than by content type.
      if (clone.getContent() instanceof CompoundContent) {
         ((CompoundContent) clone.getContent()).clearLocalInfosWhenSend();
      }
      String serialized = null;
      if (clone != null) {
         Logger2.verbose(RequestManager.strings[70], RequestManager.strings[68] + clone.toString());
         serialized = clone.serialize();
         Logger2.verbose(RequestManager.strings[70], RequestManager.strings[71] + serialized);
      }
      Logger2.debug(RequestManager.strings[2], RequestManager.strings[69] + serialized.length());
      // A serialized message lacking the marker at strings[67] is refused with code 871318, and
      // nothing is registered or dispatched.
      if (!serialized.contains(RequestManager.strings[67])) {
         return taskResult.setCode(871318).setMessage(RequestManager.strings[73]);
      }
      MessageSendRequest request = null;
      final ConversationType targetType;
      // The switch reads the target type from the original message, not the clone.
      switch (targetType = message.getTargetType()) {
         case single: {
            // Single and group sends pass the options through, which are null when the call came
            // from sendMessage.
            request = new SingleMessageRequest(targetId, serialized, requestId, msgId, messageSendingOptions, message);
            break;
         }
         case group: {
            request = new GroupMessageRequest(targetId, serialized, requestId, msgId, messageSendingOptions, message);
            break;
         }
         case chatroom: {
            // Chat-room sends drop the options, and their constructor takes the user id before the
            // request id.
            request = new ChatRoomMessageRequest(targetId, serialized, msgId, requestId, message);
            break;
         }
      }
      RequestManager.pendingTasks.put(requestId, request);
      final Context context = DatabaseType.appContext;
      // The only dispatch in this class that hands over a listener; every other call passes null.
      RequestDispatcher.dispatch(request, sendListener);
      // Code 0 means the request was handed to the dispatcher, not that delivery succeeded.
      return taskResult.setCode(0).setMessage(RequestManager.strings[53]);
   }

   /**
    * Sends without options; the options argument reaches buildSendResult as null.
    */
   public static TaskResult sendMessage(final long targetId, final Message message, final long requestId, final SendListener sendListener) {
      return buildSendResult(targetId, null, message, requestId, sendListener);
   }

   /**
    * Same as sendMessageOptionsFirst; only the parameter order differs.
    */
   public static TaskResult sendMessageWithOptions(final long targetId, final Message message, final MessageSendingOptions messageSendingOptions, final long requestId, final SendListener sendListener) {
      return buildSendResult(targetId, messageSendingOptions, message, requestId, sendListener);
   }

   /**
    * Same as sendMessageWithOptions, with options placed before the message.
    */
   public static TaskResult sendMessageOptionsFirst(final long targetId, final MessageSendingOptions messageSendingOptions, final Message message, final long requestId, final SendListener sendListener) {
      return buildSendResult(targetId, messageSendingOptions, message, requestId, sendListener);
   }

   /**
    * Wipes client state in a fixed order: storage, notifier, caches, heartbeat, token flag,
    * registries and pending requests, and last the stored credentials. Login and logout both call
    * it.
    */
   public static void clearAllCaches() {
      DatabaseProvider.reset();
      MessageNotifier.getInstance().stop();
      ResponseCache.cache.clear();
      ConversationManager.getInstance().clear();
      UserInfoCache.getInstance().clearCache();
      LocalIndex.clear();
      GroupInfoCache.getInstance().clear();
      // Must run before setUid(0L) below, because stopHeartbeat does nothing once the user id is
      // zero; moved after it, the heartbeat and both timers would keep running.
      stopHeartbeat();
      GetTokenTask.resetFlag();
      MemberCache.getInstance().clear();
      SyncStateManager.getInstance().clear();
      GetGroupMembersTask.clearGidCache();
      RequestRegistry.getInstance().clear();
      UploadManager.getInstance().clear();
      RequestManager.pendingTasks.clear();
      // Credentials are emptied and the user id zeroed last; from here on every guarded request
      // method answers 871300.
      ClientConfig.setUserName("");
      ClientConfig.setPassword("");
      ClientConfig.setToken("");
      ClientConfig.setUid(0L);
   }

   /**
    * Blocks until the stored init status leaves -1 or the wait ends, then maps that status to a
    * result. It returns true only for status 0; every failure is reported once through the
    * callback and the method returns false.
    */
   public static boolean checkInitialized(final Context context, final BasicCallback basicCallback) {
      boolean failed = true;
      int status;
      long waited;
      // Waits up to 30 seconds for the init status to be written.
      for (status = MultiSpHelper.getInt(context, RequestManager.strings[50], -1), waited = 0L; -1 == status && waited < 30000L; waited += 2000L) {
         // Polls every 2 s, at most 15 times (waited 0 through 28000) before giving up with the
         // status still -1. An interrupt is caught and printed and the wait goes on. Because it
         // blocks the calling thread, login runs it inside Task.execute.
         try {
            Thread.sleep(2000L);
         }
         catch (InterruptedException e) {
            e.printStackTrace();
         }
         status = MultiSpHelper.getInt(context, RequestManager.strings[50], -1);
      }
      int code;
      String string;
      // Example: status 1005 gives code 871501 with strings[49]; a status still -1 after the wait
      // gives 871504.
      switch (status) {
         case 0: {
            failed = false;
            code = 0;
            string = RequestManager.strings[53];
            break;
         }
         case -1: {
            code = 871504;
            string = RequestManager.strings[48];
            break;
         }
         case 1009: {
            code = 871503;
            string = RequestManager.strings[51];
            break;
         }
         case 1005: {
            code = 871501;
            string = RequestManager.strings[49];
            break;
         }
         case 1007: {
            code = 871506;
            string = RequestManager.strings[52];
            break;
         }
         case 1006: {
            code = 871505;
            string = RequestManager.strings[55];
            break;
         }
         case 1008: {
            code = 871502;
            string = RequestManager.strings[56];
            break;
         }
         // Any status not listed is passed through as the code itself, with one shared message.
         default: {
            code = status;
            string = RequestManager.strings[54];
            break;
         }
      }
      // On success nothing is reported here; the caller's own request reports later.
      if (failed) {
         BizHelper.dispatchResult(basicCallback, code, string);
      }
      return !failed;
   }

   /**
    * Returns false and sends nothing when no user id is set. Otherwise it may initialize state,
    * then registers and dispatches a CheckLoginRequest, which carries no callback, and returns
    * true.
    */
   public static boolean checkLogin(final Context context, final String value, final long requestId) {
      final long c = ClientConfig.getUid();
      if (c != 0L) {
         final boolean flag = MultiSpHelper.getBoolean(context.getApplicationContext(), RequestManager.strings[8], false);
         // State is initialized only when BizHelper.checkInitialized passes for strings[7] and the
         // stored flag at strings[8] is false, the default when the flag was never written.
         if (BizHelper.checkInitialized(RequestManager.strings[7]) && !flag) {
            StateInitializer.initialize(context, true);
         }
         final CheckLoginRequest request = new CheckLoginRequest(value, requestId, c);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
         return true;
      }
      return false;
   }

   /**
    * Runs entirely on Task's executor because checkInitialized can block for up to 30 s. A login
    * for the user name already held gets code 0 with SAME_USER_MESSAGE and sends nothing; a null
    * userName throws NullPointerException inside the task.
    */
   public static void login(final Context context, final String userName, final String password, final long requestId, final BasicCallback basicCallback) {
      Task.execute(new Callable<Object>() {
         @Override
         public final Object call() throws Exception {
            if (RequestManager.checkInitialized(context, basicCallback)) {
               if (!userName.equals(ClientConfig.getUserName())) {
                  // Clears queued work, the session and all caches before the new request, so no
                  // earlier user's state survives; clearAllCaches also sets the user id to 0.
                  RequestManager.clearTaskQueues();
                  SessionHelper.reset();
                  RequestManager.clearAllCaches();
                  // No user id is passed, since it was zeroed just above; the password is encoded
                  // with SqlUtils.encode and the SDK version string is sent alongside it.
                  final LoginRequest request = new LoginRequest(userName, SqlUtils.encode(password), JMessageClient.getSdkVersionString(), requestId);
                  request.setCallback(basicCallback);
                  RequestManager.pendingTasks.put(requestId, request);
                  RequestDispatcher.dispatch(request, null);
               }
               else {
                  BizHelper.dispatchResult(basicCallback, 0, SAME_USER_MESSAGE);
               }
            }
            return null;
         }
      });
   }

   /**
    * Empties the waiting queues of three executors and the pending work in DbSession. Tasks
    * already running keep running, including a login task that calls this from Task's own
    * executor. Each executor must be a ThreadPoolExecutor, or the cast throws ClassCastException.
    */
   private static void clearTaskQueues() {
      ((ThreadPoolExecutor)Task.executor).getQueue().clear();
      DbSession.clearPending();
      ((ThreadPoolExecutor)MediaDownloader.executor).getQueue().clear();
      ((ThreadPoolExecutor)AbstractTask.httpTaskExecutor).getQueue().clear();
   }

   /**
    * GroupAvatarRequest takes the user id before the request id.
    */
   public static void requestGroupAvatar(final long targetId, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], strings[77]);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupAvatarRequest request = new GroupAvatarRequest(targetId, msgId, requestId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         final Context context = DatabaseType.appContext;
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * The boolean selects GroupAdminFlagRequest over the list-only overload above; enabled and the
    * list go in as given.
    */
   public static void requestGroupAdminUpdate(final long targetId, final boolean enabled, final List<Long> userIds, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[11]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupAdminFlagRequest request = new GroupAdminFlagRequest(targetId, enabled, userIds, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Cancels the pending heartbeat message and stops both timers, but only while a user id is set.
    */
   public static void stopHeartbeat() {
      if (0L != ClientConfig.getUid()) {
         Logger2.trace(strings[2], strings[10]);
         RequestManager.handler.removeMessages(1);
         RetryTimer.getInstance().stop();
         SyncTimer.getInstance().stop();
      }
   }

   /**
    * Starts polling 2 s from now unless a heartbeat is already queued, so repeated calls never
    * stack messages. With no user id it does nothing.
    */
   public static void startHeartbeat() {
      if (!RequestManager.handler.hasMessages(1) && 0L != ClientConfig.getUid()) {
         Logger2.trace(strings[2], strings[31]);
         RequestManager.handler.sendEmptyMessageDelayed(1, 2000L);
      }
   }

   /**
    * Four ids, a type and a text pass unchanged into TextOperationRequest; this method checks none
    * of them.
    */
   public static void requestTextOperation(final long targetId, final long relatedId, final long referenceId, final long extraId, final int type, final String text, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[38]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final TextOperationRequest request = new TextOperationRequest(targetId, relatedId, referenceId, extraId, type, text, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Two ids into TargetOperationRequest under the common guard.
    */
   public static void requestTargetOperation(final long targetId, final long relatedId, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[64]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final TargetOperationRequest request = new TargetOperationRequest(targetId, relatedId, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * The key string and flag travel unchanged into FlagUpdateRequest.
    */
   public static void requestFlagUpdate(final long targetId, final String key, final boolean enabled, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[62]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final FlagUpdateRequest request = new FlagUpdateRequest(targetId, key, enabled, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Logs nothing when no user id is set. Null session data is refused with 871320, after the
    * login check.
    */
   public static void requestWithPayload(final SessionData sessionData, final BasicCallback basicCallback, final long requestId) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else if (sessionData == null) {
         Logger2.warn(strings[2], strings[24]);
         BizHelper.dispatchResult(basicCallback, 871320, strings[25]);
      } else {
         final PayloadRequest request = new PayloadRequest(msgId, sessionData, requestId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         final Context context = DatabaseType.appContext;
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * groupType is handed to NewGroupRequest before flag, the reverse of this method's parameter
    * order; keep that mapping if either side changes. groupLevel is an Integer and goes through
    * unchanged, null included.
    */
   public static void createGroup(final String groupName, final String groupDesc, final Integer groupLevel, final int flag, final int groupType, final String avatarMediaId, final long requestId, final CreateGroupCallback createGroupCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[3]) + msgId);
         BizHelper.dispatchResult(createGroupCallback, 871300, strings[0]);
      } else {
         final NewGroupRequest request = new NewGroupRequest(groupName, groupDesc, groupLevel, groupType, flag, avatarMediaId, requestId, msgId);
         request.setCallback(createGroupCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * The whole collection of approval events goes into one GroupApprovalRequest.
    */
   public static void requestGroupApproval(final Collection<GroupApprovalEvent> events, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[28]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final GroupApprovalRequest request = new GroupApprovalRequest(events, msgId, requestId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * A list that contains the current user id is refused with 871317; the same log message is used
    * for both failures. The Long in the list is matched by value, so an id of 1001 in the list
    * blocks user 1001.
    */
   public static void requestAddUsers(final List<Long> userIds, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[32]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else if (userIds.contains(msgId)) {
         Logger2.debug(strings[2], String.valueOf(strings[32]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871317, strings[14]);
      } else {
         final AddUsersRequest request = new AddUsersRequest(userIds, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Two ids and a list; MemberListUpdateRequest receives the user id before the request id.
    */
   public static void requestMemberListUpdate(final long targetId, final long relatedId, final List<Long> userIds, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[76]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else {
         final MemberListUpdateRequest request = new MemberListUpdateRequest(targetId, relatedId, userIds, msgId, requestId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         final Context context = DatabaseType.appContext;
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Mirrors requestAddUsers: the same self-check with code 871317, building RemoveUsersRequest
    * instead.
    */
   public static void requestRemoveUsers(final List<Long> userIds, final long requestId, final BasicCallback basicCallback) {
      long msgId;
      if ((msgId = ClientConfig.getUid()) == 0L) {
         Logger2.debug(strings[2], String.valueOf(strings[23]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871300, strings[0]);
      } else if (userIds.contains(msgId)) {
         Logger2.debug(strings[2], String.valueOf(strings[23]) + msgId);
         BizHelper.dispatchResult(basicCallback, 871317, strings[14]);
      } else {
         final RemoveUsersRequest request = new RemoveUsersRequest(userIds, requestId, msgId);
         request.setCallback(basicCallback);
         RequestManager.pendingTasks.put(requestId, request);
         RequestDispatcher.dispatch(request, null);
      }
   }

   /**
    * Main-looper handler for heartbeat message 1; any other message is ignored apart from the base
    * handling.
    */
   private static final class PollHandler extends Handler {
      /**
       * Log tag and message for the heartbeat, kept apart from the outer table.
       */
      private static final String[] strings;

      static {
         strings = new String[] {
            decode("", 98, 113, 37, 101, 64),
            decode("", 98, 113, 37, 101, 64)
         };
      }

      PollHandler(final Looper looper) {
         super(looper);
      }

      @Override
      public final void handleMessage(final android.os.Message message) {
         // Only what == 1 carries a heartbeat; startHeartbeat, rescheduleHeartbeat and this
         // handler post that value.
         switch (message.what) {
            case 1: {
               Logger2.debug(PollHandler.strings[1], PollHandler.strings[0]);
               // Moves the receipt work onto Task's executor; the main thread only logs.
               Task.execute(new Callable<Object>() {
                  @Override
                  public final Object call() throws Exception {
                     // The user id is read when the task runs, not when the message was posted.
                     final long c = ClientConfig.getUid();
                     final Context context = DatabaseType.appContext;
                     // The sync, event and receipt keys are read per user id and the version
                     // globally, then sent with a fresh request id.
                     sendDeliveryReceipt(ClientConfig.getSyncKey(c), ClientConfig.getEventKey(c), ClientConfig.getReceiptKey(c), ClientConfig.getSyncVersion(), ClientConfig.nextRequestId());
                     // Reposts message 1 five minutes out; the handler stays bound to the main
                     // looper although the post comes from the task thread. Example:
                     // startHeartbeat at t = 0 gives a poll at about 2 s, then about every 300 s
                     // after that.
                     PollHandler.this.sendEmptyMessageDelayed(1, 300000L);
                     return null;
                  }
               });
               break;
            }
            default:
               break;
         }
         // The base Handler.handleMessage does nothing, so this call adds no behavior.
         super.handleMessage(message);
      }
   }

   /**
    * Holds the immediate result of buildSendResult: code 0 when the message was dispatched,
    * otherwise the refusal code and message. Until set, code is 0 and message null.
    */
   public static final class TaskResult {
      private int code;
      private String message;

      public final String getMessage() {
         return this.message;
      }

      public final int getCode() {
         return this.code;
      }

      /**
       * Returns this so that code and message can be set in one chained expression.
       */
      public final TaskResult setCode(final int code) {
         this.code = code;
         return this;
      }

      public final TaskResult setMessage(final String message) {
         this.message = message;
         return this;
      }
   }
}
