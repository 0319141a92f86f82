// Replacement for the IM SDK's public API: a join request was approved.
package cn.jpush.im.android.api.event;

import java.util.List;

/**
 * Holds the approval result, group, operator and approved ids, all fixed at construction.
 */
public class GroupApprovedNotificationEvent {
   private final boolean approved;
   private final long approvalEventId;
   private final long gid;
   private final long operatorUid;
   private final List<Long> approvedUids;

   public GroupApprovedNotificationEvent(boolean approved, long approvalEventId, long gid, long operatorUid, List<Long> approvedUids) {
      this.approved = approved;
      this.approvalEventId = approvalEventId;
      this.gid = gid;
      this.operatorUid = operatorUid;
      this.approvedUids = approvedUids;
   }
}
