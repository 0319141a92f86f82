/*
 * Read-only sync payload with the sender id, raw body bytes, creation time and message id. No
 * setters exist, so values come only from how an instance is built.
 */
package cn.zensaro.biz.request.proto.sync;

import com.google.protobuf.ByteString;

public final class ProtoPayload {
   private long fromUid;
   private ByteString body;
   private long ctime;
   private long msgId;

   public long getFromUid() {
      return fromUid;
   }

   public ByteString getBody() {
      return body;
   }

   public long getCtime() {
      return ctime;
   }

   public long getMsgId() {
      return msgId;
   }
}
