/*
 * A chat message model that Gson serializes: only the @Expose fields reach the JSON written by
 * serialize, under their @SerializedName keys. The other fields hold local state such as row id,
 * direction, status and parsed content. Before a message is used, initialize must run once content
 * and direction are set, because it derives the content type, its name, the version and the
 * starting status. Sender lookup and send callbacks go to UserInfoCache and CallbackManager.
 */
package cn.zensaro.biz.conversation;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.zensaro.biz.ClientConfig;
import cn.zensaro.biz.cache.UserInfoCache;
import cn.zensaro.biz.util.CallbackManager;
import cn.zensaro.media.JsonUtils;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public class ChatMessage extends Message implements Cloneable {
   @Expose
   private int version;
   @Expose
   @SerializedName("target_type")
   private ConversationType targetType;
   @Expose
   @SerializedName("target_id")
   private String targetID;
   @Expose
   @SerializedName("target_name")
   private String targetName;
   @Expose
   @SerializedName("target_appkey")
   private String targetAppKey;
   @Expose
   @SerializedName("from_id")
   private String fromID;
   @Expose
   @SerializedName("from_name")
   private String fromName;
   @Expose
   @SerializedName("from_appkey")
   private String fromAppKey;
   @Expose
   @SerializedName("create_time")
   private long createTime;
   @Expose
   @SerializedName("msg_type")
   private String contentTypeName;
   /**
    * Filled from content by serialize; it is stale until serialize runs.
    */
   @Expose
   @SerializedName("msg_body")
   private JsonElement contentJson;
   @Expose
   @SerializedName("at_list")
   private List<Long> atList;
   @Expose
   @SerializedName("sui_mtime")
   private int senderUserInfoMTime;
   @Expose
   @SerializedName("custom_name_flag")
   private Integer customNameFlag;
   public String rawMessage;
   public String rawJson;
   private int id;
   /**
    * Starts at 0 rather than null, so getServerMessageId returns 0 for a message the server has
    * not yet assigned.
    */
   private Long serverMessageId = 0L;
   private MessageDirect direct;
   private MessageStatus status;
   private ContentType contentType;
   private MessageContent content;
   private Object targetInfo;
   private int unreceiptCnt;
   private long unreceiptMtime;
   private int readFlag;
   private MessageSendingOptions sendingOptions;

   /**
    * No-argument constructor that Gson can use when building instances from JSON.
    */
   private ChatMessage() {
   }

   public ChatMessage(MessageDirect direct, MessageContent content, String fromID, String fromAppKey, String fromName, String targetID, String targetAppKey, String targetName, ConversationType targetType, List<Long> atList) {
      this.direct = direct;
      this.content = content;
      this.fromID = fromID;
      this.fromAppKey = fromAppKey;
      this.fromName = fromName;
      this.targetID = targetID;
      this.targetAppKey = targetAppKey;
      this.targetName = targetName;
      this.targetType = targetType;
      this.atList = atList;
   }

   /**
    * content must be non-null, or this throws. An outgoing message starts as created and any other
    * direction as receive_success.
    */
   public void initialize() {
      version = 1;
      contentType = content.getContentType();
      contentTypeName = contentType.toString();
      status = direct == MessageDirect.send ? MessageStatus.created : MessageStatus.receive_success;
   }

   /**
    * super.clone gives a shallow copy, so atList, targetInfo and sendingOptions stay shared with
    * the original. The content alone is rebuilt through a JSON round trip using the current
    * contentType, which must match the content.
    */
   @Override
   public Object clone() {
      try {
         ChatMessage copy = (ChatMessage) super.clone();
         if (content != null) {
            copy.content = MessageContent.fromJson(content.toJson(), contentType);
         }
         return copy;
      } catch (CloneNotSupportedException e) {
         // Unreachable in practice because the class implements Cloneable; the checked exception
         // is rethrown unchecked.
         throw new IllegalStateException(e);
      }
   }

   /**
    * Refreshes msg_body from the live content first, so the JSON reflects content changes made
    * after construction.
    */
   public String serialize() {
      if (content != null) {
         contentJson = content.toJson();
      }
      return JsonUtils.toExposedJson(this);
   }

   @Override
   public int getId() {
      return id;
   }

   public void setId(int id) {
      this.id = id;
   }

   public int getVersion() {
      return version;
   }

   @Override
   public Long getServerMessageId() {
      return serverMessageId;
   }

   public void setServerMessageId(Long serverMessageId) {
      this.serverMessageId = serverMessageId;
   }

   @Override
   public long getCreateTime() {
      return createTime;
   }

   public void setCreateTime(long createTime) {
      this.createTime = createTime;
   }

   @Override
   public Object getTargetInfo() {
      return targetInfo;
   }

   public void setTargetInfo(Object targetInfo) {
      this.targetInfo = targetInfo;
   }

   @Override
   public ConversationType getTargetType() {
      return targetType;
   }

   public void setTargetType(ConversationType targetType) {
      this.targetType = targetType;
   }

   @Override
   public String getTargetID() {
      return targetID;
   }

   public void setTargetID(String targetID) {
      this.targetID = targetID;
   }

   public String getTargetName() {
      return targetName;
   }

   public void setTargetName(String targetName) {
      this.targetName = targetName;
   }

   @Override
   public String getTargetAppKey() {
      return targetAppKey;
   }

   public void setTargetAppKey(String targetAppKey) {
      this.targetAppKey = targetAppKey;
   }

   public String getFromID() {
      return fromID;
   }

   public String getFromName() {
      return fromName;
   }

   public String getFromAppKey() {
      return fromAppKey;
   }

   public void setFromAppKey(String fromAppKey) {
      this.fromAppKey = fromAppKey;
   }

   /**
    * Looked up each time from UserInfoCache by sender id and app key; nothing is stored on the
    * message.
    */
   @Override
   public UserInfo getFromUser() {
      return UserInfoCache.getInstance().getUserByName(fromID, fromAppKey);
   }

   public int getSenderUserInfoMTime() {
      return senderUserInfoMTime;
   }

   public void setCustomNameFlag(Integer customNameFlag) {
      this.customNameFlag = customNameFlag;
   }

   /**
    * An unset flag reads as 0.
    */
   public int getFromNameFlag() {
      return customNameFlag == null ? 0 : customNameFlag;
   }

   @Override
   public ContentType getContentType() {
      return contentType;
   }

   public void setContentType(ContentType contentType) {
      this.contentType = contentType;
   }

   public String getContentTypeName() {
      return contentTypeName;
   }

   public void setContentTypeName(String contentTypeName) {
      this.contentTypeName = contentTypeName;
   }

   public JsonElement getContentJson() {
      return contentJson;
   }

   @Override
   public MessageContent getContent() {
      return content;
   }

   public void setContent(MessageContent content) {
      this.content = content;
   }

   @Override
   public MessageDirect getDirect() {
      return direct;
   }

   public void setDirect(MessageDirect direct) {
      this.direct = direct;
   }

   @Override
   public MessageStatus getStatus() {
      return status;
   }

   public void setStatus(MessageStatus status) {
      this.status = status;
   }

   public int getReadFlag() {
      return readFlag;
   }

   public void setReadFlag(int readFlag) {
      this.readFlag = readFlag;
   }

   public int getUnreceiptCnt() {
      return unreceiptCnt;
   }

   public void setUnreceiptCnt(int unreceiptCnt) {
      this.unreceiptCnt = unreceiptCnt;
   }

   public long getUnreceiptMtime() {
      return unreceiptMtime;
   }

   public void setUnreceiptMtime(long unreceiptMtime) {
      this.unreceiptMtime = unreceiptMtime;
   }

   public MessageSendingOptions getSendingOptions() {
      return sendingOptions;
   }

   public void setMessageSendingOptions(MessageSendingOptions sendingOptions) {
      this.sendingOptions = sendingOptions;
   }

   /**
    * Compares the mention list with the current user id from ClientConfig, so the answer depends
    * on who is signed in at call time.
    */
   public boolean isAtMe() {
      return atList != null && atList.contains(ClientConfig.getUid());
   }

   /**
    * True only when the mention list contains the value 1.
    */
   public boolean isAtAll() {
      return atList != null && atList.contains(1L);
   }

   /**
    * Registered under target app key, target id and the local id as it is when this is called, so
    * the id should already be assigned.
    */
   @Override
   public void setOnSendCompleteCallback(BasicCallback callback) {
      CallbackManager.addCallback(targetAppKey, targetID, id, callback);
   }
}
