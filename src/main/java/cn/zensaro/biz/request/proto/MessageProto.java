/*
 * Read-only model of one message, built from nested holders. MessageInfo links the sender id,
 * creation time and message id to a MsgOption, a ContentInfo and a Target. ContentInfo in turn
 * links the body bytes to a Notification. No type defines setters, so values only reach these
 * fields through however an instance is built.
 */
package cn.zensaro.biz.request.proto;

import com.google.protobuf.ByteString;

public final class MessageProto {
   public static final class MessageInfo {
      private long fromUid;
      private long ctime;
      private long msgId;
      private MsgOption msgOption;
      private ContentInfo content;
      private Target target;

      public long getFromUid() {
         return fromUid;
      }

      public long getCtime() {
         return ctime;
      }

      public long getMsgId() {
         return msgId;
      }

      public MsgOption getMsgOption() {
         return msgOption;
      }

      public ContentInfo getContent() {
         return content;
      }

      public Target getTarget() {
         return target;
      }
   }

   public static final class MsgOption {
      private boolean noNotification;

      public boolean getNoNotification() {
         return noNotification;
      }
   }

   public static final class ContentInfo {
      /**
       * The body and every notification text are raw ByteStrings. No character encoding is applied
       * here, so each reader decides how to decode them.
       */
      private ByteString body;
      private Notification notification;

      public ByteString getBody() {
         return body;
      }

      public Notification getNotification() {
         return notification;
      }
   }

   public static final class Notification {
      private boolean customEnabled;
      private ByteString title;
      private ByteString text;
      private ByteString atPrefix;

      public boolean getCustomEnabled() {
         return customEnabled;
      }

      public ByteString getTitle() {
         return title;
      }

      public ByteString getText() {
         return text;
      }

      public ByteString getAtPrefix() {
         return atPrefix;
      }
   }

   public static final class Target {
      /**
       * Type, id and app key together name the target. The type is a bare int with no range
       * enforced here.
       */
      private int type;
      private long id;
      private String appKey;

      public int getType() {
         return type;
      }

      public long getId() {
         return id;
      }

      public String getAppKey() {
         return appKey;
      }
   }
}
