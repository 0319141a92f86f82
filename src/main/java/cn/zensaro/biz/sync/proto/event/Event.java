/*
 * Read-only sync event record holding the sender, event id and type, group ids, a recipient list,
 * raw description bytes and a return code. BaseSyncHandler.dispatch picks a handler from
 * getEventType and uses getEventId, turned into a string, as the sync id.
 */
package cn.zensaro.biz.sync.proto.event;

import com.google.protobuf.ByteString;

import java.util.List;

public final class Event {
   private long cTime;
   private long fromUid;
   private long eventId;
   private int eventType;
   private int extra;
   private ByteString desc;
   /**
    * Returned by reference, so callers share the stored list.
    */
   private List<Long> toUidList;
   private long gid;
   private long fromGid;
   private int returnCode;

   public long getCTime() {
      return cTime;
   }

   public long getFromUid() {
      return fromUid;
   }

   public long getEventId() {
      return eventId;
   }

   public int getEventType() {
      return eventType;
   }

   public int getExtra() {
      return extra;
   }

   public ByteString getDesc() {
      return desc;
   }

   public List<Long> getToUidList() {
      return toUidList;
   }

   public long getGid() {
      return gid;
   }

   public long getFromGid() {
      return fromGid;
   }

   public int getReturnCode() {
      return returnCode;
   }
}
