// Replacement for the IM SDK's public API: a group's profile.
package cn.jpush.im.android.api.model;

public abstract class GroupInfo {
   protected long groupID;
   protected String groupName;
   protected String groupDescription;
   protected String groupOwner;
   protected int noDisturb;

   public long getGroupID() {
      return groupID;
   }

   public String getGroupName() {
      return groupName;
   }

   public int getNoDisturb() {
      return noDisturb;
   }
}
