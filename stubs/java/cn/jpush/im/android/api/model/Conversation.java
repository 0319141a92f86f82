// Replacement for the IM SDK's public API: a conversation with its messages.
package cn.jpush.im.android.api.model;

import cn.zensaro.biz.cache.ConversationManager;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.exceptions.JMFileSizeExceedException;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

public abstract class Conversation {
   protected String id;
   protected String targetId;
   protected ConversationType type;
   protected Object targetInfo;
   protected int unReadMsgCnt;
   protected long lastMsgDate;
   protected ContentType latestType;
   protected Message latestMessage;
   protected String latestText;
   protected String extra;
   protected String title;
   protected File avatar;

   public static Conversation createSingleConversation(String userName, String appKey) {
      // In this stub the conversation comes from the app's own ConversationManager singleton, not
      // from the SDK's store.
      return ConversationManager.getInstance().createConversation(ConversationType.single, userName, appKey, null, 0L);
   }

   public ConversationType getType() {
      return type;
   }

   public String getTargetId() {
      return targetId;
   }

   public long getLastMsgDate() {
      return lastMsgDate;
   }

   public int getUnReadMsgCnt() {
      return unReadMsgCnt;
   }

   public String getLatestText() {
      return latestText;
   }

   public abstract Message createLocationMessage(double latitude, double longitude, int scale, String address);

   public abstract Message createSendCustomMessage(Map<? extends String, ? extends String> map);

   public abstract Message createSendCustomMessage(Map<? extends String, ? extends String> map, String customFromName);

   public abstract Message createSendFileMessage(File file, String fileName) throws FileNotFoundException, JMFileSizeExceedException;

   public abstract Message createSendFileMessage(File file, String fileName, String customFromName) throws FileNotFoundException, JMFileSizeExceedException;

   public abstract Message createSendImageMessage(File imageFile) throws FileNotFoundException;

   public abstract Message createSendImageMessage(File imageFile, String customFromName) throws FileNotFoundException;

   public abstract Message createSendMessage(MessageContent content);

   public abstract Message createSendMessage(MessageContent content, String customFromName);

   public abstract Message createSendMessage(MessageContent content, List<UserInfo> atList, String customFromName);

   public abstract Message createSendMessageAtAllMember(MessageContent content, String customFromName);

   public abstract Message createSendTextMessage(String text);

   public abstract Message createSendTextMessage(String text, String customFromName);

   public abstract Message createSendVoiceMessage(File voiceFile, int duration) throws FileNotFoundException;

   public abstract Message createSendVoiceMessage(File voiceFile, int duration, String customFromName) throws FileNotFoundException;

   public abstract boolean deleteAllMessage();

   public abstract boolean deleteMessage(int messageId);

   public abstract List<Message> getAllMessage();

   public abstract Message getLatestMessage();

   public abstract Message getMessage(int messageId);

   public abstract Message getMessage(long serverID);

   public abstract List<Message> getMessagesFromNewest(int offset, int limit);

   public abstract List<Message> getMessagesFromOldest(int offset, int limit);

   public abstract String getTargetAppKey();

   public abstract Object getTargetInfo();

   public abstract String getTitle();

   public abstract boolean resetUnreadCount();

   public abstract void retractMessage(Message message, BasicCallback callback);

   public abstract boolean setUnReadMessageCnt(int count);

   public abstract boolean updateConversationExtra(String extra);

   public abstract boolean updateMessageExtra(Message message, String key, Boolean value);

   public abstract boolean updateMessageExtra(Message message, String key, Number value);

   public abstract boolean updateMessageExtra(Message message, String key, String value);

   public abstract boolean updateMessageExtras(Message message, Map<String, String> extras);
}
