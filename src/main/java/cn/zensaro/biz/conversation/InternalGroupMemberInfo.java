/*
 * Adds a numeric uid to the SDK member model, which GroupEntity.getGroupMember matches against.
 */
package cn.zensaro.biz.conversation;

import cn.jpush.im.android.api.model.GroupMemberInfo;

public class InternalGroupMemberInfo extends GroupMemberInfo {
   private long uid;

   public long getUid() {
      return uid;
   }
}
