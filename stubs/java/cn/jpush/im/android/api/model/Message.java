// Replacement for the IM SDK's public API: one chat message.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

/**
 * Every getter and the send-complete callback setter are left to subclasses.
 */
public abstract class Message {
   public abstract int getId();

   public abstract Long getServerMessageId();

   public abstract long getCreateTime();

   public abstract MessageContent getContent();

   public abstract ContentType getContentType();

   public abstract MessageDirect getDirect();

   public abstract MessageStatus getStatus();

   public abstract ConversationType getTargetType();

   public abstract String getTargetID();

   public abstract String getTargetAppKey();

   public abstract Object getTargetInfo();

   public abstract UserInfo getFromUser();

   public abstract void setOnSendCompleteCallback(BasicCallback callback);
}
