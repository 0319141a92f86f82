// Replacement for the IM SDK's public API: a group announcement.
package cn.jpush.im.android.api.model;

public abstract class GroupAnnouncement {
   public abstract long getTopTime();

   public abstract long getCtime();
}
