/*
 * Extends the SDK group model with setters for group id and no-disturb. Its member list comes from
 * MemberCache rather than from the entity itself.
 */
package cn.zensaro.biz.conversation;

import cn.zensaro.biz.cache.MemberCache;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;

import java.util.List;

public class GroupEntity extends GroupInfo {
   public void setGroupId(long groupId) {
      this.groupID = groupId;
   }

   public void setNoDisturb(int noDisturb) {
      this.noDisturb = noDisturb;
   }

   /**
    * Reads MemberCache each call; an uncached group gives an empty list.
    */
   public List<GroupMemberInfo> getMemberList() {
      return MemberCache.getInstance().get(groupID);
   }

   /**
    * Linear scan that casts every member to InternalGroupMemberInfo. It returns null when no
    * member has that uid.
    */
   public GroupMemberInfo getGroupMember(long uid) {
      for (GroupMemberInfo member : getMemberList()) {
         if (((InternalGroupMemberInfo) member).getUid() == uid) {
            return member;
         }
      }
      return null;
   }
}
