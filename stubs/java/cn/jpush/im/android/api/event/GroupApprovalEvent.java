// Replacement for the IM SDK's public API: someone asks to join a group.
package cn.jpush.im.android.api.event;

import java.util.List;

/**
 * Event fields are filled through a Builder whose setters write into one shared event and return
 * the builder. build returns that same instance, so setter calls made after build still change it.
 */
public class GroupApprovalEvent {
   long cTime;
   String desc;
   long eventId;
   int eventType;
   int extra;
   long gid;
   long fromUid;
   List<Long> toUidList;
   long fromGid;
   int returnCode;

   public static class Builder {
      private final GroupApprovalEvent event;

      public Builder() {
         this(new GroupApprovalEvent());
      }

      Builder(GroupApprovalEvent event) {
         this.event = event;
      }

      public Builder setcTime(long cTime) {
         event.cTime = cTime;
         return this;
      }

      public Builder setDesc(String desc) {
         event.desc = desc;
         return this;
      }

      public Builder setEventId(long eventId) {
         event.eventId = eventId;
         return this;
      }

      public Builder setEventType(int eventType) {
         event.eventType = eventType;
         return this;
      }

      public Builder setExtra(int extra) {
         event.extra = extra;
         return this;
      }

      public Builder setGid(long gid) {
         event.gid = gid;
         return this;
      }

      public Builder setFromUid(long fromUid) {
         event.fromUid = fromUid;
         return this;
      }

      public Builder setToUidList(List<Long> toUidList) {
         event.toUidList = toUidList;
         return this;
      }

      public Builder setFromGid(long fromGid) {
         event.fromGid = fromGid;
         return this;
      }

      public Builder setReturnCode(int returnCode) {
         event.returnCode = returnCode;
         return this;
      }

      public GroupApprovalEvent build() {
         return event;
      }
   }
}
