/*
 * Turns message records from the server, which are protobuf records carrying a JSON body, into
 * ChatMessage objects and attaches them to local conversations. createMessage parses and checks
 * one JSON body. On failure it returns null after logging and, if asked, posting an event; on
 * success it fills in direction, status, times, app keys and sending options.
 * buildConversationMessages runs a batch through it, resolves one conversation from the first
 * accepted message, counts unread messages, sorts the batch and saves it asynchronously.
 * fromSyncPacket and fromMessageInfo take a single record through createMessage and then
 * toMessage. The static strings table, filled once when the class loads, supplies every log tag,
 * log text and event reason used here.
 */
package cn.zensaro.biz.message.build;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.ClientConfig;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.conversation.ChatMessage;
import cn.zensaro.biz.conversation.ConversationImpl;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.request.proto.ConversationProto;
import cn.zensaro.biz.request.proto.MessageProto;
import cn.zensaro.biz.request.proto.sync.ProtoPayload;
import cn.zensaro.biz.util.BizHelper;
import cn.zensaro.biz.util.SqlUtils;
import cn.zensaro.media.JsonUtils;
import cn.zensaro.common.log.Logger2;
import cn.zensaro.common.task.Task;
import cn.zensaro.common.task.TaskContinuation;
import com.google.gson.JsonElement;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members and is never instantiated within this class.
 */
public final class MessageFactory
{
    /**
     * Builds and saves the messages of one conversation from a batch of records. The map is looked
     * up by server message id and gives unreceipt data for messages the current user sent.
     * unreadMessageIds decides which received messages count as unread, and extraMessageIds is
     * only passed on to saveMessages. The returned task yields null straight away if no record
     * parsed or no conversation was found. Otherwise it yields the sorted list once saving
     * finishes, or null if saving did not report true.
     */
    public static Task<List<ChatMessage>> buildConversationMessages(final long conversationId, final List<MessageProto.MessageInfo> list, final Map<Long, ConversationProto.ConversationInfo> map, final Collection<Long> unreadMessageIds, final Collection<Long> extraMessageIds) {
        final ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
        ChatMessage latestMessage = null;
        final long myUid = ClientConfig.getUid();
        ConversationImpl conversationImpl = null;
        int unreadCount = 0;
        final Iterator<MessageProto.MessageInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            final MessageProto.MessageInfo messageInfo = iterator.next();
            final MessageSendingOptions messageSendingOptions = new MessageSendingOptions();
            // Each record gets its own options copied from its protobuf fields; the proto's
            // no-notification flag is inverted into showNotification.
            messageSendingOptions.setShowNotification(!messageInfo.getMsgOption().getNoNotification());
            messageSendingOptions.setCustomNotificationEnabled(messageInfo.getContent().getNotification().getCustomEnabled());
            messageSendingOptions.setNotificationTitle(messageInfo.getContent().getNotification().getTitle().toStringUtf8());
            messageSendingOptions.setNotificationText(messageInfo.getContent().getNotification().getText().toStringUtf8());
            messageSendingOptions.setNotificationAtPrefix(messageInfo.getContent().getNotification().getAtPrefix().toStringUtf8());
            ChatMessage message;
            // Direction comes from comparing the sender uid with the current user's uid, so a
            // message sent from another device of the same account is still treated as sent.
            if (messageInfo.getFromUid() == myUid) {
                int unreceiptCnt = 0;
                long unreceiptMtime = 0L;
                // With no map entry the count and time stay 0, and createMessage then uses the
                // creation time as the unreceipt time.
                final ConversationProto.ConversationInfo conversationInfo = map.get(messageInfo.getMsgId());
                if (conversationInfo != null) {
                    unreceiptCnt = conversationInfo.getUnreceiptCount();
                    unreceiptMtime = conversationInfo.getUnreceiptMtime();
                    Logger2.debug(MessageFactory.strings[5], MessageFactory.strings[20] + unreceiptCnt + MessageFactory.strings[22] + unreceiptMtime);
                }
                message = createMessage(messageInfo.getContent().getBody().toStringUtf8(), MessageDirect.send, messageInfo.getCtime(), messageInfo.getMsgId(), unreceiptCnt, unreceiptMtime, messageSendingOptions, true);
            }
            else {
                // Received messages never carry unreceipt data, so zeros are passed.
                message = createMessage(messageInfo.getContent().getBody().toStringUtf8(), MessageDirect.receive, messageInfo.getCtime(), messageInfo.getMsgId(), 0, 0L, messageSendingOptions, true);
            }
            if (message != null) {
                messages.add(message);
                // The conversation is resolved only from the first accepted message. Later
                // messages reuse it and take its target info rather than being matched one by one.
                if (conversationImpl == null) {
                    conversationImpl = getConversation(message);
                }
                if (conversationImpl != null) {
                    // A message counts as unread only if all four tests hold. It must be received,
                    // not custom, newer than the conversation's last message date, and listed in
                    // unreadMessageIds. With lastMsgDate 1000, a listed message created at 1200
                    // counts, while one created at 900 does not.
                    if (message.getDirect() == MessageDirect.receive && ContentType.custom != message.getContentType() && message.getCreateTime() > conversationImpl.getLastMsgDate() && unreadMessageIds.contains(message.getServerMessageId())) {
                        ++unreadCount;
                    }
                    message.setTargetInfo(conversationImpl.getTargetInfo());
                }
                // Keeps the earliest-seen message among equal creation times. For times 5, 7, 7
                // the latest is the first message with time 7, because the strict comparison skips
                // the second.
                if (latestMessage != null && message.getCreateTime() <= latestMessage.getCreateTime()) {
                    continue;
                }
                latestMessage = message;
            }
        }
        Object result;
        if (messages.isEmpty()) {
            Logger2.warn(MessageFactory.strings[5], MessageFactory.strings[19]);
            result = Task.forResult(null);
        }
        else if (conversationImpl == null) {
            Logger2.warn(MessageFactory.strings[5], MessageFactory.strings[21]);
            result = Task.forResult(null);
        }
        else {
            // Sorted with BizHelper's creation-time comparator before saving; latestMessage was
            // found before sorting and does not depend on list order.
            Collections.sort(messages, new BizHelper.MessageCreateTimeComparator());
            // saveMessages runs asynchronously. The continuation maps a true result to the built
            // list, and a false or null result to null.
            result = conversationImpl.saveMessages(conversationId, messages, unreadMessageIds, extraMessageIds, latestMessage, unreadCount).continueWith(new TaskContinuation<Boolean, List<ChatMessage>>() {
                @Override
                public final List<ChatMessage> then(final Task<Boolean> task) {
                    List<ChatMessage> list = null;
                    if (task.getResult() != null) {
                        if (task.getResult()) {
                            list = messages;
                        }
                    }
                    return list;
                }
            });
        }
        // result is declared as Object, so both branches are cast back to the task type here.
        return (Task<List<ChatMessage>>)result;
    }
    
    /**
     * Parses one JSON body into a ChatMessage, or returns null when it is rejected. The checks run
     * in order: required fields first, then version, then a numeric target id for group and
     * chatroom targets. The report flag decides whether a rejection also posts an event through
     * MessageNotifier. lastActiveTime becomes the creation time, and serverMessageId is stored on
     * the message.
     */
    public static ChatMessage createMessage(final String json, final MessageDirect messageDirect, final long lastActiveTime, final long serverMessageId, final int unreceiptCnt, final long unreceiptMtime, final MessageSendingOptions messageSendingOptions, final boolean report) {
        final ChatMessage chatMessage = JsonUtils.fromExposedJsonAs(json, ChatMessage.class);
        ChatMessage result;
        if (chatMessage == null) {
            Logger2.warn(MessageFactory.strings[5], MessageFactory.strings[6]);
            result = null;
        }
        else {
            final int version = chatMessage.getVersion();
            final String targetID = chatMessage.getTargetID();
            final String fromID = chatMessage.getFromID();
            final String contentTypeName = chatMessage.getContentTypeName();
            final JsonElement contentJson = chatMessage.getContentJson();
            // Rejects a missing or non-positive version, empty target or sender ids, or a missing
            // content type name or content JSON. Version 0 fails here, while version 2 passes this
            // test and fails the next one.
            if (version <= 0 || SqlUtils.isEmpty((CharSequence)targetID) || SqlUtils.isEmpty((CharSequence)fromID) || contentTypeName == null || contentJson == null) {
                final String reason = MessageFactory.strings[16];
                Logger2.error(MessageFactory.strings[5], MessageFactory.strings[12] + reason + MessageFactory.strings[17] + version + MessageFactory.strings[7] + targetID + MessageFactory.strings[14] + fromID + MessageFactory.strings[18] + contentTypeName + MessageFactory.strings[11] + contentJson);
                if (report) {
                    // getInstance is called and its result discarded before the static
                    // postMessageEvent call.
                    MessageNotifier.getInstance();
                    MessageNotifier.postMessageEvent(871314, reason, null);
                }
                result = null;
            }
            else if (1 != chatMessage.getVersion()) {
                final String reason = MessageFactory.strings[9];
                Logger2.error(MessageFactory.strings[5], MessageFactory.strings[12] + reason + MessageFactory.strings[17] + chatMessage.getVersion());
                if (report) {
                    MessageNotifier.getInstance();
                    MessageNotifier.postMessageEvent(871313, reason, null);
                }
                result = null;
            }
            else {
                // Group and chatroom target ids must be numeric.
                if (ConversationType.group == chatMessage.getTargetType() || ConversationType.chatroom == chatMessage.getTargetType()) {
                    try {
                        // The parsed value is discarded; the call only checks the format. "123"
                        // passes, while "abc" throws, reports and returns null at once.
                        Long.parseLong(targetID);
                    }
                    catch (NumberFormatException ex) {
                        final String reason = MessageFactory.strings[2];
                        Logger2.error(MessageFactory.strings[5], MessageFactory.strings[15]);
                        if (report) {
                            MessageNotifier.getInstance();
                            MessageNotifier.postMessageEvent(871315, reason, null);
                        }
                        return null;
                    }
                }

                ConversationType targetType = chatMessage.getTargetType();
                final String targetAppKey = chatMessage.getTargetAppKey();
                final String fromAppKey = chatMessage.getFromAppKey();
                // A missing target type defaults to single. The local variable is updated too, so
                // the single-chat checks below see the default.
                if (targetType == null) {
                    Logger2.info(MessageFactory.strings[5], MessageFactory.strings[13]);
                    chatMessage.setTargetType(targetType = ConversationType.single);
                }
                // Only single chats get the local app key as a fallback target key; group and
                // chatroom messages keep whatever target key they had.
                if (targetType == ConversationType.single && SqlUtils.isEmpty((CharSequence)targetAppKey)) {
                    chatMessage.setTargetAppKey(JCoreInterface.getAppKey());
                }
                if (SqlUtils.isEmpty((CharSequence)fromAppKey)) {
                    Logger2.info(MessageFactory.strings[5], MessageFactory.strings[10]);
                    chatMessage.setFromAppKey(JCoreInterface.getAppKey());
                }
                // The caller's creation time and server id are set after parsing, so they come
                // from the protobuf record and not from the JSON.
                chatMessage.setCreateTime(lastActiveTime);
                chatMessage.setServerMessageId(Long.valueOf(serverMessageId));
                ContentType contentType;
                try {
                    // A content type name that does not match the enum becomes
                    // ContentType.unknown, and the full JSON is kept in rawJson. The original name
                    // is still stored by setContentTypeName below.
                    contentType = ContentType.valueOf(contentTypeName);
                }
                catch (IllegalArgumentException ex2) {
                    Logger2.warn(MessageFactory.strings[5], MessageFactory.strings[8]);
                    contentType = ContentType.unknown;
                    chatMessage.rawJson = json;
                }
                chatMessage.setContentType(contentType);
                chatMessage.setContentTypeName(contentTypeName);
                // Content is built from the content JSON using the resolved type, so unknown types
                // are parsed as unknown content.
                chatMessage.setContent(MessageContent.fromJson(contentJson, contentType));
                chatMessage.setDirect(messageDirect);
                chatMessage.setMessageSendingOptions(messageSendingOptions);
                // Sent messages are marked send_success. When the unreceipt time is 0 it falls
                // back to lastActiveTime, so a message created at 1500 with no unreceipt time gets
                // 1500.
                if (messageDirect == MessageDirect.send) {
                    chatMessage.setStatus(MessageStatus.send_success);
                    chatMessage.setUnreceiptCnt(unreceiptCnt);
                    if (0L == unreceiptMtime) {
                        chatMessage.setUnreceiptMtime(lastActiveTime);
                    }
                    else {
                        chatMessage.setUnreceiptMtime(unreceiptMtime);
                    }
                }
                else {
                    // For a received single-chat message the target fields are rewritten to the
                    // sender's. The conversation looked up later is then the one with the other
                    // party rather than with the current user.
                    if (targetType == ConversationType.single) {
                        chatMessage.setTargetAppKey(chatMessage.getFromAppKey());
                        chatMessage.setTargetID(chatMessage.getFromID());
                        chatMessage.setTargetName(chatMessage.getFromName());
                    }
                    // Content that asks for automatic download on receipt is marked receive_fail;
                    // all other received content is marked receive_success.
                    if (chatMessage.getContent() != null && chatMessage.getContent().needAutoDownloadWhenRecv()) {
                        chatMessage.setStatus(MessageStatus.receive_fail);
                    }
                    else {
                        chatMessage.setStatus(MessageStatus.receive_success);
                    }
                }
                result = chatMessage;
            }
        }
        return result;
    }
    
    /**
     * Adds one built message to its conversation and returns the stored copy with the
     * conversation's target info. It returns null for null input, for a missing conversation, or
     * when addMessage returns null. The unread flag uses the same direction, type and date tests
     * as the batch path, but without any id set.
     */
    private static Message toMessage(final ChatMessage chatMessage) {
        ChatMessage saveMessage = null;
        if (chatMessage != null) {
            final ConversationImpl conversationImpl = getConversation(chatMessage);
            if (conversationImpl == null) {
                Logger2.warn(MessageFactory.strings[5], MessageFactory.strings[21]);
            }
            else {
                saveMessage = conversationImpl.addMessage(chatMessage, chatMessage.getDirect() == MessageDirect.receive && chatMessage.getContentType() != ContentType.custom && chatMessage.getCreateTime() > conversationImpl.getLastMsgDate());
                if (saveMessage != null) {
                    saveMessage.setTargetInfo(conversationImpl.getTargetInfo());
                }
            }
        }
        return saveMessage;
    }
    
    /**
     * Handles one sync payload. A null payload or empty body is logged, an event is posted, and
     * null is returned. Exceptions thrown while building or storing the message are caught and
     * reported the same way. No sending options are passed, and the creation time doubles as the
     * unreceipt time.
     */
    public static Message fromSyncPacket(final ProtoPayload protoPayload, final int unreceiptCnt) {
        if (protoPayload == null) {
            Logger2.error(MessageFactory.strings[5], MessageFactory.strings[3]);
            MessageNotifier.getInstance();
            MessageNotifier.postMessageEvent(871315, MessageFactory.strings[2], null);
        }
        else {
            final MessageDirect messageDirect = (protoPayload.getFromUid() == ClientConfig.getUid()) ? MessageDirect.send : MessageDirect.receive;
            final String content = protoPayload.getBody().toStringUtf8();
            if (!TextUtils.isEmpty(content)) {
                try {
                    Logger2.debug(MessageFactory.strings[5], MessageFactory.strings[1] + content);
                    // Passes report as true, so createMessage may post its own event before
                    // returning null; toMessage then also returns null.
                    final Message message = toMessage(createMessage(content, messageDirect, protoPayload.getCtime(), protoPayload.getMsgId(), unreceiptCnt, protoPayload.getCtime(), null, true));
                    Logger2.debug(MessageFactory.strings[5], MessageFactory.strings[0] + message);
                    return message;
                }
                catch (Exception ex) {
                    final String reason = MessageFactory.strings[2];
                    Logger2.errorWithCause(MessageFactory.strings[5], MessageFactory.strings[4] + ex.getMessage(), ex);
                    MessageNotifier.getInstance();
                    MessageNotifier.postMessageEvent(871315, reason, null);
                }
            }
            else {
                final String reason = MessageFactory.strings[2];
                Logger2.error(MessageFactory.strings[5], MessageFactory.strings[3]);
                MessageNotifier.getInstance();
                MessageNotifier.postMessageEvent(871315, reason, null);
            }
        }
        return null;
    }
    
    /**
     * Works like fromSyncPacket, but takes its body from the message content and builds sending
     * options from the record the same way the batch path does.
     */
    public static Message fromMessageInfo(final MessageProto.MessageInfo messageInfo, final int unreceiptCnt) {
        if (messageInfo == null) {
            Logger2.error(MessageFactory.strings[5], MessageFactory.strings[3]);
            MessageNotifier.getInstance();
            MessageNotifier.postMessageEvent(871315, MessageFactory.strings[2], null);
        }
        else {
            final MessageDirect messageDirect = (messageInfo.getFromUid() == ClientConfig.getUid()) ? MessageDirect.send : MessageDirect.receive;
            final String content = messageInfo.getContent().getBody().toStringUtf8();
            if (!TextUtils.isEmpty(content)) {
                try {
                    Logger2.debug(MessageFactory.strings[5], MessageFactory.strings[1] + content);
                    final MessageSendingOptions messageSendingOptions = new MessageSendingOptions();
                    messageSendingOptions.setShowNotification(!messageInfo.getMsgOption().getNoNotification());
                    messageSendingOptions.setCustomNotificationEnabled(messageInfo.getContent().getNotification().getCustomEnabled());
                    messageSendingOptions.setNotificationTitle(messageInfo.getContent().getNotification().getTitle().toStringUtf8());
                    messageSendingOptions.setNotificationText(messageInfo.getContent().getNotification().getText().toStringUtf8());
                    messageSendingOptions.setNotificationAtPrefix(messageInfo.getContent().getNotification().getAtPrefix().toStringUtf8());
                    final Message message = toMessage(createMessage(content, messageDirect, messageInfo.getCtime(), messageInfo.getMsgId(), unreceiptCnt, messageInfo.getCtime(), messageSendingOptions, true));
                    Logger2.debug(MessageFactory.strings[5], MessageFactory.strings[0] + message);
                    return message;
                }
                catch (Exception ex) {
                    final String reason = MessageFactory.strings[2];
                    Logger2.errorWithCause(MessageFactory.strings[5], MessageFactory.strings[4] + ex.getMessage(), ex);
                    MessageNotifier.getInstance();
                    MessageNotifier.postMessageEvent(871315, reason, null);
                }
            }
            else {
                final String reason = MessageFactory.strings[2];
                Logger2.error(MessageFactory.strings[5], MessageFactory.strings[3]);
                MessageNotifier.getInstance();
                MessageNotifier.postMessageEvent(871315, reason, null);
            }
        }
        return null;
    }
    
    /**
     * Gets the conversation for the message's target from ConversationManager.createConversation,
     * passing the creation time. It then sets a fallback title: the sender's name for single chats
     * and the target name for other types. It returns null if the manager returns null.
     */
    private static ConversationImpl getConversation(final ChatMessage chatMessage) {
        final String targetID = chatMessage.getTargetID();
        final String targetName = chatMessage.getTargetName();
        final String targetAppKey = chatMessage.getTargetAppKey();
        final ConversationType targetType = chatMessage.getTargetType();
        final ConversationImpl conversationImpl = ConversationManager.getInstance().createConversation(targetType, targetID, targetAppKey, targetName, chatMessage.getCreateTime());
        if (conversationImpl == null) {
            return null;
        }
        if (targetType == ConversationType.single) {
            conversationImpl.setFallbackTitle(chatMessage.getFromName());
        }
        else {
            conversationImpl.setFallbackTitle(targetName);
        }
        return conversationImpl;
    }
    
    /**
     * Filled by the static block below and indexed 0 to 22 by every log call and event reason in
     * this class.
     */
    private static final String[] strings;
    
    static {
        // Literals are XOR-encoded with the repeating key 73, 20, 27, 52, 51.
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        // Sized to 23 to match the count of encoded entries; the loop writes one slot per entry.
        final String[] decoded = new String[23];
        for (int index = 0; index < encoded.length; index++) {
            final char[] charArray = encoded[index].toCharArray();
            for (int position = 0; position < charArray.length; position++) {
                final int key;
                // The key cycles through five values by character position. Position 7 gives 7 % 5
                // = 2 and so key 27, while position 10 starts again at key 73.
                switch (position % 5) {
                    case 0: {
                        key = 73;
                        break;
                    }
                    case 1: {
                        key = 20;
                        break;
                    }
                    case 2: {
                        key = 27;
                        break;
                    }
                    case 3: {
                        key = 52;
                        break;
                    }
                    default: {
                        key = 51;
                        break;
                    }
                }
                // XOR with the same key is its own inverse, so each character is restored in place
                // in the copied array.
                charArray[position] = (char)(key ^ charArray[position]);
            }
            // Interning makes each decoded text share the JVM's canonical String instance.
            decoded[index] = new String(charArray).intern();
        }
        // The field is assigned only after every entry is decoded, so no method in this class sees
        // a partly filled table.
        strings = decoded;
    }
}
