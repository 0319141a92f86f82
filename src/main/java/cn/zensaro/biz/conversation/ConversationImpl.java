package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.core.model.ConversationApi;
import cn.zensaro.biz.ClientConfig;
import cn.zensaro.biz.DatabaseType;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.cache.GroupInfoCache;
import cn.zensaro.biz.cache.UserInfoCache;
import cn.zensaro.biz.db.ConversationDao;
import cn.zensaro.biz.db.DbUtils;
import cn.zensaro.biz.db.MessageDao;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.request.RequestManager;
import cn.zensaro.biz.request.proto.receipt.ConversationInfo;
import cn.zensaro.biz.util.BizHelper;
import cn.zensaro.biz.util.SqlUtils;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.exceptions.JMFileSizeExceedException;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.zensaro.common.task.Task;
import cn.zensaro.common.task.TaskContinuation;
import cn.zensaro.common.event.EventBus2;
import cn.zensaro.common.log.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ConversationImpl extends Conversation implements ConversationApi, Serializable {
    private static final int[] STRING_KEY = {82, 18, 49, 13, 82};
    private static final int[] TASK_STRING_KEY = {113, 21, 67, 19, 74};
    private static final String[] stringTable;
    private static final String[] taskStringTable;
    private static final Object unreadLock;
    protected String tableName;
    private String sessionKey;
    private Set<Long> pendingMessageIds = null;
    private String fallbackTitle = "";
    protected String targetAppKey = "";
    private long readMarkerId = 0;

    static {
        String[] table = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        for (int index = 0; index < table.length; index++) {
            table[index] = decode(table[index], STRING_KEY);
        }
        stringTable = table;
        unreadLock = new Object();

        String[] taskTable = {"", ""};
        for (int index = 0; index < taskTable.length; index++) {
            taskTable[index] = decode(taskTable[index], TASK_STRING_KEY);
        }
        taskStringTable = taskTable;
    }

    public ConversationImpl() {
        this.id = UUID.randomUUID().toString();
    }

    private Task recordReceivedMessages(Collection messages) {
        Task task;
        if (messages != null && !messages.isEmpty()) {
            if (this.pendingMessageIds == null) {
                this.pendingMessageIds = ConversationDao.loadMessageIds(this.sessionKey);
            }
            BizHelper.trimLargeSet(this.pendingMessageIds, this.sessionKey);
            task = ConversationDao.saveMessageIds(this, messages, this.sessionKey);
        } else {
            task = Task.forResult(null);
        }
        return task;
    }

    private ChatMessage buildMessage(MessageDirect direction, MessageContent content, String fromName, String from, String fromAppKey, long msgTime, long serverMsgId, String rawMessage, List<Long> atList) {
        if (TextUtils.isEmpty(this.fallbackTitle)) {
            this.fallbackTitle = resolveTitle();
        }
        ChatMessage newMessage = new ChatMessage(direction, content, from, fromAppKey, fromName, this.targetId, this.targetAppKey, this.fallbackTitle, this.type, atList);
        newMessage.initialize();
        newMessage.setServerMessageId(Long.valueOf(serverMsgId));
        newMessage.rawMessage = rawMessage;
        if (0 == msgTime) {
            newMessage.setCreateTime(BizHelper.getServerTimeMillis());
        } else {
            newMessage.setCreateTime(msgTime);
        }
        newMessage.setTargetInfo(getTargetInfo());
        return newMessage;
    }

    private Message buildSendMessage(MessageContent content, List<UserInfo> atList, boolean atAllFlag, String customFromName) {
        ChatMessage msg = null;
        if (BizHelper.checkInitAndLogin(stringTable[40], null)) {
            if (content == null) {
                Logger2.error(stringTable[2], stringTable[39]);
            } else {
                List<Long> atUserIds = null;
                if (!(atList == null || atList.isEmpty() || this.type != ConversationType.group)) {
                    atUserIds = new ArrayList<>();
                    for (UserInfo user : atList) {
                        atUserIds.add(Long.valueOf(user.getUserID()));
                    }
                }
                if (atAllFlag) {
                    atUserIds = new ArrayList<>();
                    atUserIds.add(Long.valueOf(1));
                }
                boolean hasCustomName = !TextUtils.isEmpty(customFromName);
                long localShowTime = BizHelper.getServerTimeMillis();
                if (BizHelper.checkInitAndLogin(stringTable[40], null)) {
                    String myName = null;
                    if (content == null) {
                        Logger2.error(stringTable[2], stringTable[39]);
                    } else {
                        if (!TextUtils.isEmpty(customFromName)) {
                            myName = customFromName;
                        } else {
                            InternalUser myInfo = (InternalUser) JMessageClient.getMyInfo();
                            if (myInfo != null) {
                                myName = myInfo.getDisplayName(false);
                            }
                        }
                        String userName = ClientConfig.getUserName();
                        if (TextUtils.isEmpty(this.fallbackTitle)) {
                            this.fallbackTitle = resolveTitle();
                        }
                        ChatMessage sendMsg = buildMessage(MessageDirect.send, content, myName, userName, JCoreInterface.getAppKey(), localShowTime, 0, "", atUserIds);
                        sendMsg.setCustomNameFlag(Integer.valueOf(hasCustomName ? 1 : 0));
                        msg = (ChatMessage) insertMessage(sendMsg);
                    }
                }
            }
        }
        return msg;
    }

    private void applyUnreadCount(int oldCnt, int newCnt) {
        setUnReadMessageCnt(newCnt);
        if (oldCnt != newCnt) {
            EventBus2.getInstance().post(new ConversationRefreshEvent(this, ConversationRefreshEvent.Reason.UNREAD_CNT_UPDATED));
        }
        if (newCnt <= 0) {
            MessageNotifier.getInstance().cancelNotification(getTargetId(), getTargetAppKey());
        }
        Logger2.debug(stringTable[2], stringTable[69] + this.unReadMsgCnt);
    }

    private boolean updateReceipt(long serverMsgId, int receiptCnt, long time) {
        if (!BizHelper.checkInitAndLogin(stringTable[14], null)) {
            return false;
        }
        boolean result = false;
        try {
            result = MessageDao.updateUnreceipt(this.tableName, serverMsgId, receiptCnt, time);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }

    private List<Long> getUnreadIdsPage(int offset) {
        List<Long> messageIds = null;
        if (BizHelper.checkInitAndLogin(stringTable[4], null)) {
            try {
                messageIds = MessageDao.queryServerMessageIds(offset, this.tableName);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return messageIds;
    }

    public Task<Long> addMessageId(long serverMsgId, long ctime) {
        if (this.pendingMessageIds == null) {
            this.pendingMessageIds = ConversationDao.loadMessageIds(this.sessionKey);
        }
        BizHelper.trimLargeSet(this.pendingMessageIds, this.sessionKey);
        return this.pendingMessageIds.add(Long.valueOf(serverMsgId)) ? ConversationDao.saveMessageId(serverMsgId, ctime, this.sessionKey) : null;
    }

    public final Task<Boolean> saveMessages(long uid, List<ChatMessage> messages, Collection<Long> offlineMsgIds, Collection<Long> roamingMsgIds, ChatMessage latestMsg, int deltaCount) {
        if (!BizHelper.checkInitAndLogin(stringTable[3], null)) {
            return Task.forResult(null);
        }
        increaseUnreadCount(deltaCount);
        Task insertTask = MessageDao.insertMessages(uid, messages, this.tableName);
        if (latestMsg.getCreateTime() >= getLastMsgDate()) {
            ConversationManager.getInstance().updateLastMessage(this.type, this.targetId, this.targetAppKey, latestMsg);
        }
        return insertTask.continueWith(new TaskContinuation() {
            @Override
            public final Object then(Task task) throws Exception {
                // The login may have changed while the messages were written.
                if (uid != ClientConfig.getUid()) {
                    Logger2.warn(taskStringTable[0], taskStringTable[1]);
                    return Boolean.valueOf(false);
                }
                if (task.getResult() != null && ((Boolean) task.getResult()).booleanValue()) {
                    recordReceivedMessages(messages);
                    if (!offlineMsgIds.isEmpty() && messages != null) {
                        List<Message> offlineMsgList = new ArrayList<>();
                        for (ChatMessage message : messages) {
                            if (offlineMsgIds.contains(message.getServerMessageId())) {
                                offlineMsgList.add(message);
                            }
                        }
                        EventBus2.getInstance().post(new OfflineMessageEvent(ConversationImpl.this, offlineMsgList));
                    }
                    if (!roamingMsgIds.isEmpty()) {
                        EventBus2.getInstance().post(new ConversationRefreshEvent(ConversationImpl.this, ConversationRefreshEvent.Reason.MSG_ROAMING_COMPLETE));
                    }
                }
                return (Boolean) task.getResult();
            }
        });
    }

    public Task<Void> updateReceipts(Collection<ConversationInfo> conversationInfos) {
        if (!BizHelper.checkInitAndLogin(stringTable[68], null)) {
            return null;
        }
        for (ConversationInfo info : conversationInfos) {
            ChatMessage latestMsg = (ChatMessage) getLatestMessage();
            if (latestMsg != null && info.getServerMsgId() == latestMsg.getServerMessageId().longValue()) {
                latestMsg.setUnreceiptCnt(info.getUnreceiptCount());
                latestMsg.setUnreceiptMtime(info.getUnreceiptMtime());
            }
        }
        try {
            return MessageDao.updateReceipts(this.tableName, conversationInfos).continueWith(new TaskContinuation() {
                @Override
                public final Object then(Task task) throws Exception {
                    List msgs = (List) task.getResult();
                    if (!(msgs == null || msgs.isEmpty())) {
                        EventBus2.getInstance().post(new MessageReceiptStatusChangeEvent(ConversationImpl.this, msgs));
                    }
                    return null;
                }
            });
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final ChatMessage addMessage(ChatMessage message, boolean countUnread) {
        if (countUnread) {
            increaseUnreadCount(1);
        }
        return (ChatMessage) insertMessage(message);
    }

    protected Message insertMessage(ChatMessage message) {
        long insertId = MessageDao.insertMessage(message, this.tableName);
        if (0 >= insertId) {
            return null;
        }
        if (message.getCreateTime() >= getLastMsgDate()) {
            ConversationManager.getInstance().updateLastMessage(this.type, this.targetId, this.targetAppKey, message);
        }
        return message;
    }

    public final Message createReceiveMessage(MessageContent content, String fromName, String from, String fromAppKey, long msgTime, long serverMsgId, String rawMessage) {
        ChatMessage msg = null;
        if (BizHelper.checkInitAndLogin(stringTable[45], null)) {
            if (content == null || TextUtils.isEmpty(from)) {
                Logger2.error(stringTable[2], stringTable[46] + content + stringTable[44] + from);
            } else {
                ChatMessage newMessage = buildMessage(MessageDirect.receive, content, fromName, from, fromAppKey, msgTime, serverMsgId, rawMessage, null);
                newMessage.setCustomNameFlag(Integer.valueOf(0));
                msg = (ChatMessage) insertMessage(newMessage);
            }
        }
        return msg;
    }

    protected String resolveTitle() {
        String title = "";
        if (ConversationType.single == this.type) {
            InternalUser user = UserInfoCache.getInstance().getUserByName(this.targetId, this.targetAppKey);
            title = user != null ? user.getDisplayName(false) : this.targetId;
        } else if (ConversationType.group == this.type) {
            try {
                GroupInfo group = GroupInfoCache.getInstance().getGroupInfo(Long.parseLong(this.targetId));
                if (group != null && !TextUtils.isEmpty(group.getGroupName())) {
                    title = group.getGroupName();
                }
            } catch (NumberFormatException e) {
                Logger2.error(stringTable[2], stringTable[1]);
            }
        }
        return title;
    }

    public final void setLastMsgDate(long lastMsgDate) {
        this.lastMsgDate = lastMsgDate;
    }

    public final void setLatestType(ContentType latestType) {
        this.latestType = latestType;
    }

    public final void setType(ConversationType type) {
        this.type = type;
    }

    public final void setLatestMessage(Message msg) {
        this.latestMessage = msg;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    protected boolean increaseUnreadCount(int deltaCnt) {
        boolean result = false;
        if (BizHelper.checkInitAndLogin(stringTable[6], null) && deltaCnt != 0) {
            synchronized (unreadLock) {
                ConversationManager.getInstance();
                this.unReadMsgCnt = ConversationManager.getUnreadCount(this.type, this.targetId, this.targetAppKey) + deltaCnt;
                if (this.unReadMsgCnt < 0) {
                    this.unReadMsgCnt = 0;
                }
                Logger2.debug(stringTable[2], stringTable[5] + this.unReadMsgCnt);
                if (!isNoDisturb()) {
                    DatabaseType.adjustUnreadTotal(deltaCnt);
                }
                result = ConversationManager.getInstance().setUnreadCount(this.type, this.targetId, this.targetAppKey, this.unReadMsgCnt, false);
            }
        }
        return result;
    }

    public boolean updateMessageReceipt(Message message, int receiptCnt, long time) {
        if (!BizHelper.checkInitAndLogin(stringTable[14], null)) {
            return false;
        }
        boolean ret = false;
        ChatMessage chatMessage = (ChatMessage) message;
        if (time > chatMessage.getUnreceiptMtime()) {
            chatMessage.setUnreceiptCnt(receiptCnt);
            chatMessage.setUnreceiptMtime(time);
            ret = updateReceipt(message.getServerMessageId().longValue(), receiptCnt, time);
        }
        return ret;
    }

    public boolean updateMessageTime(Message message, long sendSuccessTime) {
        if (!BizHelper.checkInitAndLogin(stringTable[15], null)) {
            return false;
        }
        boolean result = false;
        try {
            ((ChatMessage) message).setCreateTime(sendSuccessTime);
            result = MessageDao.updateCreateTime(this.tableName, message.getId(), sendSuccessTime);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean updateMessageContent(Message message, MessageContent newMessageContent) {
        if (!BizHelper.checkInitAndLogin(stringTable[26], null)) {
            return false;
        }
        boolean result = false;
        try {
            if (message == null || newMessageContent == null) {
                Logger2.error(stringTable[2], stringTable[25] + message + stringTable[24] + newMessageContent);
            } else {
                ChatMessage chatMessage = (ChatMessage) message;
                chatMessage.setContentType(newMessageContent.getContentType());
                chatMessage.setContentTypeName(newMessageContent.getContentType().toString());
                chatMessage.setContent(newMessageContent);
                result = MessageDao.updateContent(this.tableName, message.getId(), newMessageContent);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean updateMessageStatus(Message message, MessageStatus newMessageStatus) {
        if (!BizHelper.checkInitAndLogin(stringTable[11], null)) {
            return false;
        }
        boolean result = false;
        try {
            if (message == null || newMessageStatus == null) {
                Logger2.error(stringTable[2], stringTable[12] + message + stringTable[13] + newMessageStatus);
            } else {
                ((ChatMessage) message).setStatus(newMessageStatus);
                result = MessageDao.updateStatus(this.tableName, message.getId(), newMessageStatus);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean updateServerMessageId(Message message, Long serverMessageId) {
        boolean result = false;
        if (BizHelper.checkInitAndLogin(stringTable[17], null)) {
            try {
                if (message == null || 0 >= serverMessageId.longValue()) {
                    Logger2.error(stringTable[2], stringTable[12] + message + stringTable[16] + serverMessageId);
                } else {
                    ((ChatMessage) message).setServerMessageId(serverMessageId);
                    result = MessageDao.updateServerMessageId(this.tableName, message.getId(), serverMessageId);
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public synchronized int recountUnreadCount() {
        Logger2.debug(stringTable[2], stringTable[21] + this.unReadMsgCnt + stringTable[20] + this.readMarkerId);
        int originalUnreadCnt = this.unReadMsgCnt;
        List<Long> messageIds = getUnreadIdsPage(0);
        int offset = 0;
        int newUnreadCnt = 0;
        for (; messageIds != null && !messageIds.isEmpty(); messageIds = getUnreadIdsPage(offset)) {
            for (Long msgId : messageIds) {
                Logger2.debug(stringTable[2], stringTable[22] + msgId + stringTable[20] + this.readMarkerId + " " + (msgId.longValue() > this.readMarkerId));
                if (msgId.longValue() > this.readMarkerId) {
                    newUnreadCnt++;
                    continue;
                }
                applyUnreadCount(originalUnreadCnt, newUnreadCnt);
                return this.unReadMsgCnt;
            }
            offset += 100;
        }
        applyUnreadCount(originalUnreadCnt, newUnreadCnt);
        return this.unReadMsgCnt;
    }

    public final void assignUnreadCount(int unReadMsgCnt) {
        this.unReadMsgCnt = unReadMsgCnt;
    }

    public final void setReadMarkerId(long readMarkerId) {
        this.readMarkerId = readMarkerId;
    }

    public final void saveMessageContent(Message message, MessageContent newMessageContent) {
        if (BizHelper.checkInitAndLogin(stringTable[26], null)) {
            try {
                if (message == null || newMessageContent == null) {
                    Logger2.error(stringTable[2], stringTable[25] + message + stringTable[24] + newMessageContent);
                    return;
                }
                ((ChatMessage) message).setContent(newMessageContent);
                MessageDao.saveContent(this.tableName, message.getId(), newMessageContent);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    public final void saveMessageStatus(Message message, MessageStatus newMessageStatus) {
        if (BizHelper.checkInitAndLogin(stringTable[11], null)) {
            try {
                if (message == null || newMessageStatus == null) {
                    Logger2.error(stringTable[2], stringTable[12] + message + stringTable[13] + newMessageStatus);
                    return;
                }
                ((ChatMessage) message).setStatus(newMessageStatus);
                MessageDao.saveStatus(this.tableName, message.getId(), newMessageStatus);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public boolean markMessagesRead(Collection<Long> msgIds) {
        if (!BizHelper.checkInitAndLogin(stringTable[59], null)) {
            return false;
        }
        for (Long msgId : msgIds) {
            ChatMessage latestMsg = (ChatMessage) getLatestMessage();
            if (latestMsg != null && msgId.equals(latestMsg.getServerMessageId())) {
                latestMsg.setReadFlag(1);
            }
        }
        boolean ret = false;
        try {
            String table = this.tableName;
            ContentValues contentValues = new ContentValues();
            contentValues.put(stringTable[60], Integer.valueOf(1));
            ret = DbUtils.update(table, contentValues, SqlUtils.buildInClause(stringTable[58], msgIds), null);
            Logger2.debug(stringTable[61], stringTable[57] + msgIds + stringTable[56] + ret);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public final Collection<Long> filterNewMessageIds(Collection<Long> messageIdList) {
        if (messageIdList.isEmpty()) {
            Logger2.debug(stringTable[2], stringTable[48]);
        } else {
            if (this.pendingMessageIds == null) {
                this.pendingMessageIds = ConversationDao.loadMessageIds(this.sessionKey);
            }
            Logger2.debug(stringTable[2], stringTable[50] + this.targetId + stringTable[49] + this.pendingMessageIds);
            messageIdList.removeAll(this.pendingMessageIds);
        }
        return messageIdList;
    }

    public final void cacheMessageId(long serverMsgId) {
        this.pendingMessageIds.add(Long.valueOf(serverMsgId));
    }

    public final void setTargetAppKey(String targetAppKey) {
        this.targetAppKey = targetAppKey;
    }

    @Override
    public Message createLocationMessage(double latitude, double longitude, int scale, String address) {
        return createSendMessage(new LocationContent(latitude, longitude, scale, address));
    }

    @Override
    public Message createSendCustomMessage(Map<? extends String, ? extends String> map) {
        return createSendCustomMessage(map, null);
    }

    @Override
    public Message createSendCustomMessage(Map<? extends String, ? extends String> map, String customFromName) {
        CustomContent customContent = new CustomContent();
        customContent.setAllValues(map);
        return createSendMessage(customContent, customFromName);
    }

    @Override
    public Message createSendFileMessage(File file, String fileName) throws FileNotFoundException, JMFileSizeExceedException {
        return createSendFileMessage(file, fileName, null);
    }

    @Override
    public Message createSendFileMessage(File file, String fileName, String customFromName) throws FileNotFoundException, JMFileSizeExceedException {
        return createSendMessage(new FileContent(file, fileName), customFromName);
    }

    @Override
    public Message createSendImageMessage(File imageFile) throws FileNotFoundException {
        return createSendImageMessage(imageFile, null);
    }

    @Override
    public Message createSendImageMessage(File imageFile, String customFromName) throws FileNotFoundException {
        return createSendMessage(new ImageContent(imageFile), customFromName);
    }

    @Override
    public Message createSendMessage(MessageContent content) {
        return createSendMessage(content, null);
    }

    @Override
    public Message createSendMessage(MessageContent content, String customFromName) {
        return createSendMessage(content, null, customFromName);
    }

    @Override
    public Message createSendMessage(MessageContent content, List<UserInfo> atList, String customFromName) {
        return buildSendMessage(content, atList, false, customFromName);
    }

    @Override
    public Message createSendMessageAtAllMember(MessageContent content, String customFromName) {
        return buildSendMessage(content, null, true, customFromName);
    }

    @Override
    public Message createSendTextMessage(String text) {
        return createSendTextMessage(text, null);
    }

    @Override
    public Message createSendTextMessage(String text, String customFromName) {
        return createSendMessage(new TextContent(text), customFromName);
    }

    @Override
    public Message createSendVoiceMessage(File voiceFile, int duration) throws FileNotFoundException {
        return createSendVoiceMessage(voiceFile, duration, null);
    }

    @Override
    public Message createSendVoiceMessage(File voiceFile, int duration, String customFromName) throws FileNotFoundException {
        return createSendMessage(new VoiceContent(voiceFile, duration), customFromName);
    }

    public final String getTableName() {
        return this.tableName;
    }

    public final void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean deleteAllMessage() {
        if (BizHelper.checkInitAndLogin(stringTable[0], null)) {
            try {
                boolean ret = MessageDao.deleteAll(this.tableName);
                if (ret) {
                    resetUnreadCount();
                    ConversationManager.getInstance().updateLastMessage(this.type, this.targetId, this.targetAppKey, (ChatMessage) null);
                }
                return ret;
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean deleteMessage(int messageId) {
        if (BizHelper.checkInitAndLogin(stringTable[47], null)) {
            try {
                boolean ret = MessageDao.deleteMessage(messageId, this.tableName);
                if (ret) {
                    ChatMessage lastMsg = MessageDao.queryLatestMessage(getTargetInfo(), this.type, this.tableName);
                    ConversationManager.getInstance().updateLastMessage(this.type, this.targetId, this.targetAppKey, lastMsg);
                }
                return ret;
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public final String getSessionKey() {
        return this.sessionKey;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final long getReadMarkerId() {
        return this.readMarkerId;
    }

    public final void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public final void setLatestText(String text) {
        this.latestText = text;
    }

    public final boolean isNoDisturb() {
        boolean noDisturb = false;
        Object targetInfo = getTargetInfo();
        if (targetInfo != null) {
            if (this.type == ConversationType.single) {
                noDisturb = ((UserInfo) targetInfo).getNoDisturb() == 1;
            } else if (this.type == ConversationType.group) {
                noDisturb = ((GroupInfo) targetInfo).getNoDisturb() == 1;
            }
        }
        return noDisturb;
    }

    @Override
    public List<Message> getAllMessage() {
        if (BizHelper.checkInitAndLogin(stringTable[54], null)) {
            try {
                return MessageDao.queryAllMessages(new ArrayList(), getTargetInfo(), this.type, this.tableName);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public Message getLatestMessage() {
        if (!BizHelper.checkInitAndLogin(stringTable[41], null)) {
            return null;
        }
        Message msg = null;
        if (this.latestMessage != null) {
            msg = this.latestMessage;
        } else {
            try {
                ChatMessage chatMessage = MessageDao.queryLatestMessage(getTargetInfo(), this.type, this.tableName);
                if (chatMessage != null) {
                    chatMessage.setTargetName(resolveTitle());
                }
                msg = chatMessage;
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    @Override
    public Message getMessage(int messageId) {
        Message foundMsg = null;
        if (BizHelper.checkInitAndLogin(stringTable[18], null)) {
            Message msg = getLatestMessage();
            if (msg != null && msg.getId() == messageId) {
                foundMsg = msg;
            } else {
                try {
                    foundMsg = MessageDao.queryMessage(messageId, getTargetInfo(), this.type, this.tableName);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            }
        }
        return foundMsg;
    }

    @Override
    public Message getMessage(long serverID) {
        Message foundMsg = null;
        if (BizHelper.checkInitAndLogin(stringTable[18], null)) {
            Message msg = getLatestMessage();
            if (msg != null && msg.getServerMessageId().longValue() == serverID) {
                foundMsg = msg;
            } else {
                try {
                    foundMsg = MessageDao.queryMessageByServerId(serverID, getTargetInfo(), this.type, this.tableName);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            }
        }
        return foundMsg;
    }

    @Override
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        List msgList = null;
        if (BizHelper.checkInitAndLogin(stringTable[19], null)) {
            try {
                msgList = MessageDao.queryMessagesFromNewest(new ArrayList(), offset, limit, getTargetInfo(), this.type, this.tableName);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return msgList;
    }

    @Override
    public List<Message> getMessagesFromOldest(int offset, int limit) {
        List msgList = null;
        if (BizHelper.checkInitAndLogin(stringTable[51], null)) {
            try {
                msgList = MessageDao.queryMessagesFromOldest(new ArrayList(), offset, limit, getTargetInfo(), this.type, this.tableName);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return msgList;
    }

    @Override
    public String getTargetAppKey() {
        if (this.targetAppKey == null) {
            Logger2.warn(stringTable[2], stringTable[55]);
            return ConversationType.single == this.type ? JCoreInterface.getAppKey() : "";
        } else {
            return this.targetAppKey;
        }
    }

    @Override
    public Object getTargetInfo() {
        boolean canFetch = BizHelper.checkInitAndLogin(stringTable[64], null);
        if (this.targetInfo != null) {
            return this.targetInfo;
        }
        if (this.type == ConversationType.single) {
            this.targetInfo = UserInfoCache.getInstance().getUserByName(this.targetId, this.targetAppKey);
            if (this.targetInfo == null) {
                Logger2.debug(stringTable[2], stringTable[62]);
                InternalUser user = new InternalUser();
                user.setUserName(this.targetId);
                user.setAppKey(this.targetAppKey);
                this.targetInfo = user;
                if (canFetch) {
                    new GetUserInfoTask(this.targetId, this.targetAppKey, new UserInfoCallback(this), true, false, true).execute();
                }
            }
            return this.targetInfo;
        } else if (this.type == ConversationType.group) {
            this.targetInfo = GroupInfoCache.getInstance().getGroupInfo(Long.parseLong(this.targetId));
            if (this.targetInfo == null) {
                GroupEntity group = new GroupEntity();
                group.setGroupId(Long.parseLong(this.targetId));
                this.targetInfo = group;
                if (canFetch) {
                    new GetGroupInfoTask(Long.parseLong(this.targetId), new GroupInfoCallback(this), false).execute();
                }
            }
            return this.targetInfo;
        } else {
            Logger2.warn(stringTable[2], stringTable[63]);
            return null;
        }
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public final void setFallbackTitle(String fallbackTitle) {
        this.fallbackTitle = fallbackTitle;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setAvatarPath(String avatarPath) {
        if (avatarPath == null) {
            this.avatar = null;
        } else {
            File file = new File(avatarPath);
            if (file.exists()) {
                this.avatar = file;
            } else {
                this.avatar = null;
            }
        }
    }

    @Override
    public synchronized boolean resetUnreadCount() {
        if (!BizHelper.checkInitAndLogin(stringTable[23], null)) {
            return false;
        }
        int originalUnreadCnt = this.unReadMsgCnt;
        ConversationManager.getInstance().clearUnreadCount(this.type, this.targetId, this.targetAppKey);
        if (!isNoDisturb()) {
            DatabaseType.adjustUnreadTotal(-originalUnreadCnt);
        }
        this.unReadMsgCnt = 0;
        MessageNotifier.getInstance().cancelNotification(this.targetId, this.targetAppKey);
        if (originalUnreadCnt > 0) {
            RequestManager.sendConversationMessage(this, originalUnreadCnt, ClientConfig.nextRequestId());
        }
        return true;
    }

    @Override
    public void retractMessage(Message message, BasicCallback callback) {
        if (BizHelper.checkInitAndLogin(stringTable[38], callback)) {
            if (message == null) {
                Logger2.error(stringTable[2], stringTable[37]);
                BizHelper.dispatchResult(callback, 871301, stringTable[36]);
            } else {
                Context context = DatabaseType.appContext;
                RequestManager.retractMessage(message.getServerMessageId().longValue(), ClientConfig.nextRequestId(), this, message, callback);
            }
        }
    }

    @Override
    public synchronized boolean setUnReadMessageCnt(int count) {
        boolean result = false;
        if (BizHelper.checkInitAndLogin(stringTable[43], null)) {
            if (count < 0) {
                Logger2.warn(stringTable[2], stringTable[42]);
            } else {
                int orgUnreadCnt = getUnReadMsgCnt();
                result = ConversationManager.getInstance().setUnreadCount(this.type, this.targetId, this.targetAppKey, count, true);
                if (result) {
                    if (!isNoDisturb()) {
                        DatabaseType.adjustUnreadTotal(-orgUnreadCnt);
                        DatabaseType.adjustUnreadTotal(count);
                    }
                    this.unReadMsgCnt = count;
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return stringTable[32] + this.type + stringTable[35] + this.targetId + '\'' + stringTable[27] + this.latestText + '\'' + stringTable[29] + this.latestType + stringTable[31] + this.lastMsgDate + stringTable[30] + this.unReadMsgCnt + stringTable[34] + this.tableName + '\'' + stringTable[28] + this.targetAppKey + '\'' + stringTable[33] + this.extra + '\'' + '}';
    }

    @Override
    public boolean updateConversationExtra(String extra) {
        boolean result = false;
        if (BizHelper.checkInitAndLogin(stringTable[52], null)) {
            if (extra == null) {
                Logger2.error(stringTable[2], stringTable[53] + extra);
            } else {
                result = ConversationManager.getInstance().setDraft(this.type, this.targetId, this.targetAppKey, extra);
            }
        }
        return result;
    }

    @Override
    public boolean updateMessageExtra(Message message, String key, Boolean value) {
        if (BizHelper.checkInitAndLogin(stringTable[9], null)) {
            try {
                if (message != null && message.getContent() != null && key != null && value != null) {
                    ((ChatMessage) message).getContent().setBooleanExtra(key, value);
                    return MessageDao.updateContent(this.tableName, message.getId(), ((ChatMessage) message).getContent());
                }
                Logger2.error(stringTable[2], stringTable[7] + message + stringTable[10] + key + stringTable[8] + value);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean updateMessageExtra(Message message, String key, Number value) {
        if (BizHelper.checkInitAndLogin(stringTable[9], null)) {
            try {
                if (message != null && message.getContent() != null && key != null && value != null) {
                    ((ChatMessage) message).getContent().setNumberExtra(key, value);
                    return MessageDao.updateContent(this.tableName, message.getId(), ((ChatMessage) message).getContent());
                }
                Logger2.error(stringTable[2], stringTable[7] + message + stringTable[10] + key + stringTable[8] + value);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean updateMessageExtra(Message message, String key, String value) {
        if (BizHelper.checkInitAndLogin(stringTable[9], null)) {
            try {
                if (message != null && message.getContent() != null && key != null && value != null) {
                    ((ChatMessage) message).getContent().setStringExtra(key, value);
                    return MessageDao.updateContent(this.tableName, message.getId(), ((ChatMessage) message).getContent());
                }
                Logger2.error(stringTable[2], stringTable[7] + message + stringTable[10] + key + stringTable[8] + value);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean updateMessageExtras(Message message, Map<String, String> extras) {
        if (BizHelper.checkInitAndLogin(stringTable[67], null)) {
            try {
                if (message != null && message.getContent() != null && extras != null) {
                    ((ChatMessage) message).getContent().setExtras(extras);
                    return MessageDao.updateContent(this.tableName, message.getId(), ((ChatMessage) message).getContent());
                }
                Logger2.error(stringTable[2], stringTable[66] + message + stringTable[65] + extras);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    final void replaceTargetInfo(Object targetInfo) {
        this.targetInfo = targetInfo;
    }

    // Undoes the XOR cycle applied to the encoded string tables.
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (key[i % key.length] ^ chars[i]);
        }
        return new String(chars).intern();
    }
}
