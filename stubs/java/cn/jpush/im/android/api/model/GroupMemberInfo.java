// Replacement for the IM SDK's public API: one member of a group.
package cn.jpush.im.android.api.model;

public abstract class GroupMemberInfo {
   protected String displayName;
   protected long joinGroupTime;

   public String getDisplayName() {
      return displayName;
   }

   public long getJoinGroupTime() {
      return joinGroupTime;
   }
}
