/*
 * Receives chat messages from three sources (sync payloads, single message infos and conversation
 * batches) and turns each into a ChatMessage. For image, voice and compound content it first
 * starts a media download, and MediaDownloadCallback resumes the flow once the download finishes.
 * Every path ends in enqueueNotification. While the shared running flag is false, that method
 * parks the message in messageQueue, and start2 later drains the queue on its own thread; once the
 * flag is true, messages are handled at once on the caller's thread. handleReceivedMessage fetches
 * missing user or group data, records the message id, posts an event and may call notifyUser to
 * post a system notification.
 */
package cn.zensaro.biz.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import cn.zensaro.biz.ClientConfig;
import cn.zensaro.biz.IMGlobal;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.cache.GroupInfoCache;
import cn.zensaro.biz.cache.UserInfoCache;
import cn.zensaro.biz.download.MediaDownloader;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.conversation.ChatMessage;
import cn.zensaro.biz.conversation.ConversationImpl;
import cn.zensaro.biz.conversation.GroupEntity;
import cn.zensaro.biz.conversation.InternalUser;
import cn.zensaro.biz.message.build.MessageFactory;
import cn.zensaro.biz.request.proto.ConversationProto;
import cn.zensaro.biz.request.proto.MessageProto;
import cn.zensaro.biz.request.proto.sync.ProtoPayload;
import cn.zensaro.biz.util.BizHelper;
import cn.zensaro.common.event.EventBus2;
import cn.zensaro.common.log.Logger2;
import cn.zensaro.common.task.Task;
import cn.zensaro.common.task.TaskContinuation;
import cn.zensaro.support.util.SimpleQueue;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageBaseEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.helpers.IMReceiver;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 消息统一接收中心
 *
 * 接收消息 -> 后台下载资源  -> 通知(更新会话，发布消息事件等).
 *
 */
public final class MessageNotifier {

    /**
     * Created lazily by getInstance; that method is synchronized, so concurrent first calls still
     * produce one instance.
     */
    private static MessageNotifier instance;

    /**
     * Table indexed by position and filled once by the static initializer, before any instance
     * exists. Log texts, intent extra keys, format strings and resource names are all read from it
     * by index, so reordering entries changes every use.
     */
    private static final String[] strings;

    /**
     * False means notices are held in messageQueue; true means they are handled immediately.
     * start2 sets it and stop clears it, and it is read from caller threads, download callbacks
     * and the drain thread.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Time of the last notification allowed to carry sound, vibration or light. It is only moved
     * forward when a notification falls outside the five second window in notifyUser.
     */
    private long lastNotifyTime = 0L;

    /**
     * Holds QueuedNotice items offered while running is false. start2 drains it and stop discards
     * it.
     */
    private SimpleQueue messageQueue = new SimpleQueue();

    /**
     * Field initializers run before the constructor body, so the manager is already set when the
     * constructor registers the channel through it.
     */
    private NotificationManager notificationManager =
            (NotificationManager) IMGlobal.applicationContext.getSystemService(strings[50]);

    /**
     * Shared by fetchMessageAsync. Builds the message from a MessageInfo and, unless a media
     * download was started, enqueues it with persist set to true. Returns null when the user is
     * not logged in or the factory cannot build a message.
     */
    private ChatMessage processMessage(
            MessageProto.MessageInfo info,
            boolean shouldNotify,
            int direction) {

        MessageProto.ContentInfo contentInfo;

        ChatMessage message = null;

        // When not logged in, it logs a warning and nothing is built or queued, so the caller gets
        // null.
        if (!BizHelper.checkLoggedIn(strings[14])) {
            Logger2.ww(strings[1], strings[12]);
        } else {

            contentInfo = info.getContent();
            Logger2.d(strings[1], strings[13] + contentInfo.getBody().toStringUtf8());
            Logger2.d(strings[1],
                     strings[16] + info.getTarget().getType() +
                            strings[11] + info.getTarget().getId() +
                            strings[15] + info.getTarget().getAppKey());

            // A null result from the factory skips the download and notification steps entirely.
            message = (ChatMessage) MessageFactory.fromMessageInfo(info, direction);
            if (message != null) {
                // True means a download was issued, and its callback will enqueue the message
                // later; enqueuing here as well would handle the message twice.
                boolean toDownloadContent = autoDownloadContent(message, shouldNotify, true, false);
                if (!toDownloadContent) {
                    enqueueNotification(message, shouldNotify, true);
                }
            }
        }

        return message;
    }

    /**
     * The check and assignment sit inside one synchronized method, so two threads cannot each
     * create an instance.
     */
    public static synchronized MessageNotifier getInstance() {
        if (null == instance) {
            instance = new MessageNotifier();
        }
        return instance;
    }

    /**
     * On Android O and later, it registers a notification channel through reflection: it loads a
     * class named in the table, builds it from (id, name, importance), then invokes a named method
     * on the manager with it. No compile-time reference to the channel type is needed.
     */
    private MessageNotifier() {
        // One table entry serves as both channel id and channel name, and notifyUser assigns that
        // same entry as the builder's channel id, so the two must stay equal.
        String channelId = strings[18];
        String channel = strings[18];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Class channelClazz = Class.forName(strings[51]);
                Constructor constructor = channelClazz.getConstructor(String.class, CharSequence.class, int.class);
                Object obj = constructor.newInstance(channelId, channel, NotificationManager.IMPORTANCE_DEFAULT);

                Method method = notificationManager.getClass().getMethod(strings[52],
                        channelClazz);
                method.invoke(notificationManager, obj);

            } catch (NoSuchMethodException e) {
                // Each reflection failure is only printed, and construction still completes
                // without a registered channel.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用于接收统一消息同步.
     */
    public final ChatMessage receiveMessage(ProtoPayload payload,
                                            boolean toDownloadContent,
                                            boolean toPersistDB,
                                            int direction) {

        ChatMessage message = null;

        // Without a login, it returns null after a warning and queues nothing.
        if (!BizHelper.checkLoggedIn(strings[0])) {
            Logger2.ww(strings[1], strings[3]);

        } else {
            String content = payload.getBody().toStringUtf8();
            Logger2.d(strings[1], strings[2] + content);

            // If this yields null, fgToDownloadContent below is false and null is enqueued;
            // handleReceivedMessage then logs and returns, so the null is harmless.
            message = (ChatMessage) MessageFactory.fromSyncPacket(payload, direction);

            // 是否后台下载资源，否则直接通知; 下载完成后再通知.
            boolean fgToDownloadContent = message != null && autoDownloadContent(message, toDownloadContent,
                    toPersistDB, false);

            // Only non-downloading messages are enqueued here. Downloading ones are enqueued by
            // MediaDownloadCallback with the same two flags.
            if (!fgToDownloadContent) {
                // notify the receive of a new message.
                enqueueNotification(message, toDownloadContent, toPersistDB);
            }
        }

        return message;
    }

    /**
     * 构建会话消息, 按需后台下载资源, 并通知最后一条需要通知的消息.
     */
    public final Task<Collection<ChatMessage>> fetchMessages(
            final long conversationId,
            final List<MessageProto.MessageInfo> infos,
            final Map<Long, ConversationProto.ConversationInfo> uinfoList,
            final Collection<Long> msgIds,
            final Collection<Long> unreadIds) {

        // Without a login, it returns an already completed task whose result is null, so callers
        // must handle a null collection.
        if (!BizHelper.checkLoggedIn(strings[4])) {
            Logger2.ww(strings[1], strings[5]);
            return Task.forResult(null);
        }

        // Builds all messages of one conversation. The continuation walks them in order, remembers
        // the latest one asking for a notification, starts downloads for the newest messages and
        // enqueues at most one notification at the end.
        return MessageFactory.buildConversationMessages(conversationId,
                                                                       infos,
                                                                       uinfoList,
                                                                       msgIds,
                                                                       unreadIds)
                             .continueWith(
                                     new TaskContinuation<List<ChatMessage>,
                                             Collection<ChatMessage>>() {

                                    @Override
                                    public final Collection<ChatMessage> then(
                                            Task<List<ChatMessage>> task) throws Exception {

                                         // A null batch from the factory passes through as a null
                                         // result, and nothing is downloaded or notified.
                                         if (null == task.getResult()) {
                                             return null;
                                         }

                                         // Holds the latest message whose sending options request
                                         // a notification; it stays null if none does.
                                         ChatMessage notification = null;

                                         Object[] array = task.getResult().toArray();

                                         // True when msgIds has entries. Only then is a
                                         // notification produced for the batch, and only at the
                                         // last index.
                                         boolean skipNotification = !msgIds.isEmpty();

                                         // Only the newest MAX_COUNTER messages of a batch may
                                         // download media automatically.
                                         final int MAX_COUNTER = 20;

                                         int counter = array.length;

                                         for (int index = 0; index < counter; index++) {
                                             ChatMessage message = (ChatMessage) array[index];
                                             if (message.getSendingOptions().isShowNotification()) {
                                                 notification = message;
                                             }
                                             // Example: with 25 messages, 25 - 20 = 5, so indexes
                                             // 0 to 4 never download and indexes 5 to 24 use
                                             // needAutoDownloadWhenRecv. With 20 or fewer
                                             // messages, every index uses the content's own
                                             // answer.
                                             boolean toDownloadMediaContent =
                                                     (counter > MAX_COUNTER
                                                     && (counter - MAX_COUNTER > index))
                                                     ? false
                                                     : (message.getContent().needAutoDownloadWhenRecv());

                                             // Marks the final array element, the only point where
                                             // a notification may be triggered.
                                             boolean isLast = ((counter - 1) == index);

                                             // 1. need to download media, download asynchronously.
                                             //     Otherwise, notify UI to update.
                                             if (toDownloadMediaContent) {
                                                 // For the last message, the callback enqueues that
                                                 // message itself with showNotify equal to
                                                 // skipNotification, not the remembered notification
                                                 // message; every other message gets showNotify
                                                 // false. Persist is false because the factory has
                                                 // already built these messages, and inExecution is
                                                 // true.
                                                 autoDownloadContent(
                                                         message,
                                                         skipNotification && isLast,
                                                         false,
                                                         true);
                                             } else {

                                                 // The remembered message may be earlier than the
                                                 // last one, or null; handleReceivedMessage drops
                                                 // null. Persist is false, so no event is posted and
                                                 // only notifyUser can fire.
                                                 if (skipNotification && isLast) {
                                                     enqueueNotification(
                                                             notification,
                                                             true,
                                                             false);
                                                 }

                                             }
                                         }

                                         // Returns the same list the factory produced, typed as a
                                         // Collection.
                                         Collection<ChatMessage> messages = (Collection<ChatMessage>) task.getResult();

                                         return messages;
                                }
                });
    }

    /**
     * Drains notices gathered while stopped on a new thread, which ends once the queue is empty.
     * Messages arriving after running becomes true are handled on their own threads, so they may
     * be processed alongside, or before, queued ones.
     */
    public final void start2() {
        running.set(true);
        if (running.get()) {
            Logger2.d(strings[1], strings[17] + messageQueue.size);
            new Thread(new Runnable() {

                @Override
                public final void run() {

                    while (messageQueue.hasItems()) {
                        Logger2.d(RunnerStrings.VALUES[0],
                                 RunnerStrings.VALUES[1] + messageQueue.size);

                        // Only enqueueNotification offers to this queue, and it always offers
                        // QueuedNotice, so the cast holds.
                        QueuedNotice queued = (QueuedNotice) messageQueue.poll();

                        handleReceivedMessage(
                                queued.message,
                                queued.showNotify,
                                queued.persist);
                    }
                }
            }).start();
        }
    }

    /**
     * Cancels every notification this manager posted, sends later messages back to the queue and
     * drops pending notices without handling them.
     */
    public final void stop() {
        if (notificationManager != null) notificationManager.cancelAll();
        running.set(false);
        messageQueue.clear();
    }

    /**
     * The id is the hash of targetId followed by appKey, the same id notifyUser posts under. For
     * example, "42" and "k" both cancel the id "42k".hashCode(). Both arguments must be non-null.
     */
    public final void cancelNotification(String targetId, String appKey) {
        if (targetId != null && appKey != null && notificationManager != null) {
            notificationManager.cancel((targetId + appKey).hashCode());
        }
    }

    /**
     * Skips conversation updates and events; the message only goes through notifyUser's checks.
     * Null is ignored.
     */
    public final void showNotification(ChatMessage message) {
        if (null != message) {
            notifyUser(message);
        }
    }

    /**
     * Carries a message and its two flags across an asynchronous download. When the download
     * finishes, it writes the result into the stored conversation and then enqueues the message.
     */
    private final class MediaDownloadCallback extends DownloadCompletionCallback {

        private boolean showNotify = true;
        private boolean persist = true;
        /**
         * The download message that onComplete receives has the same name, so the code uses
         * this.message to reach the chat message.
         */
        private ChatMessage message;

        MediaDownloadCallback(ChatMessage message,
                              boolean showNotify,
                              boolean persist) {
            super(false);
            this.message = message;
            this.showNotify = showNotify;
            this.persist = persist;
        }

        @Override
        public final void onComplete(int code,
                               String message,
                               File file) {

            // The conversation is loaded again by target type, id and app key. If none is found,
            // the message is logged and never enqueued.
            String targetID = this.message.getTargetID();
            ConversationType targetType = this.message.getTargetType();
            ConversationImpl conversation =
                    ConversationManager.getInstance().loadConversation(
                            targetType, targetID, this.message.getTargetAppKey());
            if (null == conversation) {
                Logger2.w(DownloadCallbackStrings.VALUES[0],
                         DownloadCallbackStrings.VALUES[1]);

            } else {

                // Compound content gets no path or status update here, but is still enqueued
                // below.
                if (!(this.message.getContent() instanceof CompoundContent)) {
                    MessageStatus status = MessageStatus.receive_success;
                    // Code 0 counts as success. The file path goes into the voice local path or
                    // the image thumbnail path, and the content is saved for every content type.
                    if (code == 0) {
                        switch (this.message.getContentType()) {
                            case voice:
                                VoiceContent vc = (VoiceContent) this.message.getContent();
                                vc.setLocalPath(file.getAbsolutePath());
                                break;
                            case image:
                                ImageContent imgCx = (ImageContent) this.message.getContent();
                                imgCx.setLocalThumbnailPath(file.getAbsolutePath());
                                break;
                            default:
                                break;
                        }

                        conversation.updateMessageContent(this.message, this.message.getContent());

                    } else {
                        // Any non-zero code marks receive_fail. Status is written only for
                        // received messages, so sent messages keep their own status.
                        status = MessageStatus.receive_fail;
                    }
                    if (MessageDirect.receive == this.message.getDirect()) {
                        conversation.updateMessageStatus(this.message, status);
                    }
                }
                // notification the received message.
                enqueueNotification(
                        this.message,
                        showNotify,
                        persist);

            }
        }
    }

    /**
     * The second and third arguments become the show-notification and persist flags of
     * handleReceivedMessage. While stopped, the call returns at once; while running, the whole
     * handling, including notifyUser, runs on the calling thread.
     */
    private void enqueueNotification(ChatMessage message,
                                     boolean toDownloadContent,
                                     boolean toPersistDB) {

        if (!running.get()) {
            Logger2.d(strings[1], strings[54] + messageQueue.size);
            messageQueue.offer(new QueuedNotice(message, toDownloadContent, toPersistDB));
        } else {
            Logger2.d(strings[1], strings[53]);
            handleReceivedMessage(
                    message,
                    toDownloadContent,
                    toPersistDB);
        }
    }

    /**
     * Returns true only for image, voice or compound content, after a download has been requested
     * whose callback will enqueue the message. Any other content returns false and must be
     * enqueued by the caller. Each call creates its own MediaDownloader.
     */
    private boolean autoDownloadContent(ChatMessage message,
                                        boolean shouldNotify,
                                        boolean persist,
                                        boolean inExecution) {
        MediaDownloader downloadManager = new MediaDownloader();

        MediaDownloadCallback callback = new MediaDownloadCallback(message, shouldNotify, persist);

        // Images fetch only a thumbnail, sized from the width and height stored in the content.
        if (message.getContent() instanceof ImageContent) {
            ImageContent imgCx = (ImageContent) message.getContent();
            int width = imgCx.getWidth();
            int height = imgCx.getHeight();
            downloadManager.downloadThumbnail(
                    message,
                    width, height,
                    imgCx.getMediaID(),
                    callback,
                    inExecution);
        } else if (message.getContent() instanceof VoiceContent) {
            downloadManager.downloadVoice(
                    message,
                    ((VoiceContent) message.getContent()).getMediaID(),
                    callback,
                    inExecution);
        } else if (message.getContent() instanceof CompoundContent) {
            ((CompoundContent) message.getContent()).autoDownloadWhenMsgReceived(
                    message,
                    callback);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Holds the arguments of one deferred enqueueNotification call until start2 replays them in
     * the same order.
     */
    private final class QueuedNotice {
        public ChatMessage message;
        boolean showNotify;
        boolean persist;

        public QueuedNotice(ChatMessage message,
                            boolean showNotify,
                            boolean persist) {
            this.message = message;
            this.showNotify = showNotify;
            this.persist = persist;
        }
    }

    /**
     * Null messages and messages without a local conversation are dropped after a log line.
     * Otherwise the order is: request missing target data, then, if persisting, refresh the
     * sender, record the id and post the event, then notify for received messages when the flag
     * allows it.
     */
    private void handleReceivedMessage(ChatMessage message,
                                       boolean toDownloadContent,
                                       boolean toPersistDB) {

        if (null == message) {
            Logger2.i(strings[1], strings[10]);
            return;
        }

        String targetID = message.getTargetID();
        ConversationImpl conversation =
                ConversationManager.getInstance().loadConversation(
                        message.getTargetType(),
                        targetID,
                        message.getTargetAppKey());
        if (null != conversation) {

            // fetch message missed group or user info
            switch (conversation.getType()) {
                // Group conversations need a numeric target id. A non-numeric id logs an error and
                // returns before any id is recorded, event posted or notification shown.
                case group:

                    long result = 0;
                    try {
                        result = Long.parseLong(conversation.getTargetId());
                    } catch (NumberFormatException e) {
                        Logger2.e(strings[1], strings[6]);
                        return;
                    }

                    final long groupID = result;

                    GroupEntity entity = GroupInfoCache.getInstance().getGroupInfo(groupID);
                    // Only one fetch happens per call: group info when no entity is cached,
                    // otherwise members when the cached member list is empty.
                    if (entity == null) {
                        // Need to check if need to download this group info from server
                        GetGroupInfoTask getGroupInfoTask = new GetGroupInfoTask(groupID, null, false, false);
                        getGroupInfoTask.execute();
                    } else {
                        if (entity.getMemberList().isEmpty()) {
                            // Need to check if need to download this group members from server
                            GetGroupMembersTask getGroupMembersTask = new GetGroupMembersTask(groupID, false, true);
                            getGroupMembersTask.execute();
                        }
                    }

                    break;

                case single:

                    // Single conversations fetch user info when no cached user matches the target
                    // id and app key.
                    if (UserInfoCache.getInstance().getUserByName(
                            conversation.getTargetId(),
                            conversation.getTargetAppKey()) == null) {
                        // Need to check if need to download this user info from server
                        GetUserInfoTask getUserInfoTask = new GetUserInfoTask(conversation.getTargetId(),
                                conversation.getTargetAppKey(), null, false, false, true);
                        getUserInfoTask.execute();
                    }

                    break;
                default:
                    break;
            }

            if (toPersistDB) {
                // first, if sender's user info has newer version, we'll pull it and update local data.
                // this is a asynchronously request to get user info from server.
                UserInfo sender = message.getFromUser();
                // A message carrying a newer sender modification time than the cached sender
                // triggers an asynchronous user info refresh. Handling carries on without waiting
                // for it.
                if (sender != null && message.getSenderUserInfoMTime() > sender.getmTime()) {
                    // issue the request async
                    Logger2.d(strings[1], strings[8]);
                    new GetUserInfoTask(sender.getUserID(), null, true, false, false).execute();
                }
                // NOTE: 1. add new message id in conversation info. 2. And post event or notification.
                conversation.addMessageId(
                        message.getServerMessageId(),
                        message.getCreateTime());

                // 发布消息更新事件
                postMessageEvent(0, strings[9], message);
            }

            // Sent messages never reach notifyUser here, even with the flag set.
            if (toDownloadContent
                    && message.getDirect() == MessageDirect.receive) {
                notifyUser(message);
            }

        } else {

            Logger2.d(strings[1], strings[7]);

        }
    }

    /**
     * The do-while(false) block lets any failed check break out. The first part decides whether to
     * notify, the second builds the notification and posts it under the conversation's id.
     */
    private void notifyUser(ChatMessage message) {

        /********************************************* 检测是否通知 *******************************/
        do
        {
            // A global suppression flag stops every notification before any other check.
            if (IMGlobal.suppressNotification)
            {
                Logger2.d(strings[1], strings[40]);
                break;
            }
            // A value of 1 means global do-not-disturb; the same rule applies to the per-user and
            // per-group getNoDisturb values below.
            final boolean disturbGlobal = 1 == ClientConfig.getNoDisturbGlobal();

            boolean disturbUser = false;
            final String key;
            final ConversationType messageType = message.getTargetType();
            // The key is target id plus app key for single chats and target id alone otherwise. It
            // is matched against currentConversationKey so the conversation on screen does not
            // notify. Example: target "a1" with app key "k" gives "a1k".
            if (ConversationType.single == messageType) {
                key = message.getTargetID() + message.getTargetAppKey();
                UserInfo userInfo = (UserInfo) message.getTargetInfo();
                disturbUser = null != userInfo && 1 == userInfo.getNoDisturb();
            } else {
                key = message.getTargetID();
                GroupInfo groupInfo = (GroupInfo) message.getTargetInfo();
                disturbUser = null != groupInfo && 1 == groupInfo.getNoDisturb();
            }
            // Messages without sending options notify by default.
            boolean showNotification = true;
            if (message.getSendingOptions() != null) {
                showNotification = message.getSendingOptions().isShowNotification();
            }
            final boolean fgCurrentConv = key.equals(IMGlobal.currentConversationKey);

            int customTerminal = ClientConfig.getNotificationFlag();
            // Bit 31 of the notification flag word acts as a device-level do-not-disturb switch.
            boolean disturbDevice = (customTerminal & 0x80000000) != 0;
            // Custom content may notify only when its sending options enable a custom
            // notification.
            final boolean canNotifySDK = (message.getContentType() != ContentType.custom)
                    || (message.getSendingOptions() != null
                    && message.getSendingOptions().isCustomNotficationEnabled());

            // All six conditions must hold for a notification to be shown.
            final boolean notification = !disturbGlobal
                    && !disturbUser
                    && showNotification
                    && !fgCurrentConv
                    && !disturbDevice
                    && canNotifySDK;

            if (!notification) {
                break;
            }

            long now = System.currentTimeMillis();
            // The same flag word supplies the sound, vibrate and light bits. Within five seconds
            // of the last accepted notification, it is zeroed and lastNotifyTime stays put.
            // Example: at 0 s, 3 s and 6 s, the first and third carry effects and the second is
            // silent. Math.abs also handles a clock that moved backwards.
            int interval = ClientConfig.getNotificationFlag();
            if (Math.abs(now - lastNotifyTime) < 1000 * 5) { // in 5 seconds
                interval = 0;
            } else {
                lastNotifyTime = now;
            }

            /********************************************* 组装 Notification 消息 *******************************/

            Notification notice;

            ConversationImpl conversation = ConversationManager.getInstance().loadConversation(
                    message.getTargetType(),
                    message.getTargetID(),
                    message.getTargetAppKey());

            // Without a conversation, there is nothing to build a notification from, so the method
            // returns.
            if (null == conversation) {
                Logger2.w(strings[1], strings[47]);
                notice = null;
                break;
            }

            // The unread count only feeds the title suffix, which is added when the count is above
            // 1.
            final int nUnreadMessages = conversation.getUnReadMsgCnt();

            InternalUser fromUser = (InternalUser) message.getFromUser();
            String fromName = message.getFromName();

            // notice title
            // -- set fromName
            if (TextUtils.isEmpty(fromName) || message.getFromNameFlag() != 1) {
                if (fromUser != null && !TextUtils.isEmpty(fromUser.getNotename())) {
                    fromName = fromUser.getNotename();
                }else if (TextUtils.isEmpty(fromName)) {
                    if (fromUser != null) {
                        fromName = fromUser.getDisplayName(false);
                    }else {
                        fromName = message.getFromID();
                    }
                }
            }

            // The format entry receives the unread count as its single argument; a count of 0 or 1
            // leaves the title unchanged.
            String additionalTip = nUnreadMessages > 1 ?  String.format(
                    Locale.CHINA, strings[35], nUnreadMessages) : "";
            // start to build notification.
            String noticeTitle = fromName;

            // Group notifications are titled by the group name, then the conversation title, then
            // a fixed table entry, never by the sender.
            if (ConversationType.group == conversation.getType()) {
                GroupEntity groupEntity = (GroupEntity)conversation.getTargetInfo();
                // 以群为单位通知
                if (groupEntity != null
                        && !TextUtils.isEmpty(groupEntity.getGroupName())) {
                    noticeTitle = groupEntity.getGroupName();
                } else if (!TextUtils.isEmpty(conversation.getTitle())) {
                    noticeTitle = conversation.getTitle();
                } else {
                    noticeTitle = strings[48];
                }
            }

            noticeTitle += additionalTip;

            String contentText;
            String tip;
            // Prompts show their own text, custom notifications show the sender-supplied title and
            // text, and all others show the sender name with a suffix for the content type.
            if (ContentType.prompt == message.getContentType()) {

                contentText = ((PromptContent) message.getContent()).getPromptText();
                tip = contentText;

            } else if (message.getSendingOptions() != null
                    && message.getSendingOptions().isCustomNotficationEnabled()) {
                // This replaces the title built above, unread suffix included.
                noticeTitle = message.getSendingOptions().getNotificationTitle();

                String prefixAt = "";
                // The sender's at-prefix is added once when the message mentions this user or
                // everyone.
                if (message.isAtMe() || message.isAtAll()) {
                    prefixAt += message.getSendingOptions().getNotificationAtPrefix();
                }

                String at = strings[36] + message.isAtMe()
                        + strings[25] + message.isAtAll()
                        + strings[39] + message.getSendingOptions().getNotificationAtPrefix();
                Logger2.d(strings[1], at);

                contentText = prefixAt + message.getSendingOptions().getNotificationText();
                String text = strings[41] + contentText;
                Logger2.d(strings[1], text);

                tip = contentText;
            } else {
                // When both mention flags are set, the at-all prefix wins because it is assigned
                // second.
                String prefixAt = message.isAtMe() ? strings[27] : "";
                prefixAt = message.isAtAll() ? strings[32] : prefixAt;

                contentText = prefixAt + fromName;
                tip = contentText;
                // The notification body and ticker start with the same text, but each non-text
                // type appends a different table suffix to each. Text messages use the message
                // text for both.
                switch (message.getContentType()) {
                    case image:
                        contentText += strings[49];
                        tip += strings[33];
                        break;
                    case location:
                        contentText += strings[20];
                        tip += strings[22];
                        break;
                    case file:
                        contentText += strings[37];
                        tip += strings[43];
                        break;
                    case voice:
                        contentText += strings[45];
                        tip += strings[23];
                        break;
                    case video:
                        contentText += strings[34];
                        tip += strings[31];
                        break;
                    case text:
                        contentText += ((TextContent) (message.getContent())).getText();
                        tip = contentText;
                        break;
                    default:
                        contentText += strings[44];
                        tip += strings[28];
                        break;
                }
            }

            // intent action: make intent
            ApplicationInfo applicationInfo = IMGlobal.applicationContext.getApplicationInfo();
            // The tap intent is a broadcast to IMReceiver, restricted by the app's package
            // category, with extras giving target id, app key, conversation type and server
            // message id.
            Intent intent = new Intent(IMGlobal.applicationContext, IMReceiver.class);
            intent.addCategory(IMGlobal.applicationContext.getPackageName());
            intent.putExtra(strings[38], strings[29]);
            intent.putExtra(strings[46], message.getTargetID());
            intent.putExtra(strings[42], message.getTargetAppKey());
            intent.putExtra(strings[21], conversation.getType().toString());
            intent.putExtra(strings[30], message.getServerMessageId());

            // The request code equals the notification id. With FLAG_UPDATE_CURRENT, each
            // conversation reuses one pending intent whose extras point to its newest message.
            int requestCode = (message.getTargetID() + message.getTargetAppKey()).hashCode();
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    IMGlobal.applicationContext, requestCode,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The pre-3.0 branch sets the icon, time, ticker and auto-cancel directly on the
            // Notification object.
            if (Build.VERSION.SDK_INT < 11) { // < 3.0，使用Notification构造方法
                notice = new Notification.Builder(IMGlobal.applicationContext).setContentTitle(noticeTitle)
                        .setContentText(contentText).setContentIntent(pendingIntent).getNotification();
                notice.icon = applicationInfo.icon;
                notice.when = System.currentTimeMillis();
                notice.tickerText = tip;
                notice.flags = Notification.FLAG_AUTO_CANCEL;
            } else { // 3.0 使用 Notification.Builder
                // Looks up a named resource in the app package. A result of 0 means it was not
                // found, and the app icon is used instead.
                int icon = IMGlobal.applicationContext.getResources().getIdentifier(
                        strings[26], strings[24],
                        IMGlobal.applicationContext.getPackageName());
                if (0 == icon) {
                    icon = applicationInfo.icon;
                }
                Notification.Builder builder = new Notification.Builder(IMGlobal.applicationContext)
                        .setContentTitle(noticeTitle)
                        .setContentText(contentText)
                        .setTicker(tip)
                        .setSmallIcon(icon)
                        .setLargeIcon(
                                BitmapFactory.decodeResource(IMGlobal.applicationContext.getResources(),
                                        applicationInfo.icon))
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

                String channelId = strings[18];
                // The channel is set by reflection with the same id the constructor registered; a
                // failure is printed and the notification is still built.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        Method method = builder.getClass().getMethod(strings[19],
                                String.class);
                        method.invoke(builder, channelId);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                if (Build.VERSION.SDK_INT < 16) {
                    // Builds with getNotification below API 16 and with build from API 16.
                    notice = builder.getNotification();
                } else notice = builder.build(); // >= 16
            }

            // 声音
            if ((interval & Notification.DEFAULT_SOUND) != 0) {
                // Inside the five second window, interval is 0, so none of these three effects is
                // added.
                notice.defaults |= Notification.DEFAULT_SOUND;
            }
            // 震动
            if ((interval & Notification.DEFAULT_VIBRATE) != 0) {
                notice.defaults |= Notification.DEFAULT_VIBRATE;
            }
            // 闪光
            if ((interval & Notification.DEFAULT_LIGHTS) != 0) {
                // Lights need both the flag and the default bit.
                notice.flags |= Notification.FLAG_SHOW_LIGHTS;
                notice.defaults |= Notification.DEFAULT_LIGHTS;
            }

            // 通知栏消息
            if (null != notice && null != notificationManager
                    && 0L != ClientConfig.getUid()) {
                // Posting also needs a non-zero uid. The id is the same target-plus-app-key hash
                // used by cancelNotification, so each conversation replaces its own notification.
                notificationManager.notify(
                        (message.getTargetID() + message.getTargetAppKey()).hashCode(),
                        notice);
            }
        } while (false);
        /********************************************* 检测是否通知 *******************************/
    }

    /**
     * Chatroom messages are wrapped as a one-element list in a ChatRoomMessageEvent. Any other
     * message, or null, goes into a MessageEvent before being posted on the shared bus.
     */
    public static void postMessageEvent(final int code,
                               final String desc,
                               final Message message) {

        MessageBaseEvent event;
        if ((null != message
                && message.getTargetType() == ConversationType.chatroom)) {
            event = new ChatRoomMessageEvent(
                    code,
                    desc,
                    Collections.singletonList(message));
        } else {
            event = new MessageEvent(code, desc, message);
        }

        EventBus2.getInstance().post(event);
    }

    /**
     * Runs processMessage off the caller's thread with notification enabled; the built message is
     * not returned.
     */
    public final void fetchMessageAsync(final MessageProto.MessageInfo msgInfo,
                                        final int direction) {
        Task.runInBackground(new Runnable() {
            @Override
            public void run() {
                processMessage(msgInfo, true, direction);
            }});
    }

    /**
     * Runs receiveMessage in the background with the notify and persist flags set and direction 0.
     */
    public final void receiveMessageAsync(final ProtoPayload payload) {
        Task.runInBackground(new Runnable() {
            @Override
            public void run() {
                receiveMessage(payload, true, true, 0);
            }});
    }

    // XOR-decodes an obfuscated string.
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        // Each character is XORed with one of five keys, picked by its position modulo 5; for
        // example, position 7 uses key2. The result is interned, so equal results share one String
        // instance.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        }
        return new String(chars).intern();
    }

    static {
        // Each entry is decoded with one fixed set of five keys. An entry's position is the index
        // used throughout the class.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index], 17, 30, 43, 101, 72);
        }
        // Assigned once, when the class initializes and before any instance can be built.
        strings = decoded;
    }

    // Strings of the queue runner, decoded when the runner first uses them.
    private static final class RunnerStrings {
        /**
         * Has its own key set, decoded by the shared decode method.
         */
        static final String[] VALUES;

        static {
            String[] encoded = {"", ""};
            String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                decoded[index] = decode(encoded[index], 17, 27, 39, 26, 38);
            }
            VALUES = decoded;
        }
    }

    // Strings of the download callback, decoded when the callback first uses them.
    private static final class DownloadCallbackStrings {
        /**
         * Has its own key set, unlike the main table and RunnerStrings.
         */
        static final String[] VALUES;

        static {
            String[] encoded = {"", ""};
            String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                decoded[index] = decode(encoded[index], 79, 41, 12, 92, 125);
            }
            VALUES = decoded;
        }
    }
}
