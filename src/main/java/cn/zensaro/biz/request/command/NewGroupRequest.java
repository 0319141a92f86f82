/*
 * Holds the fields for a group-creation request and reads the new group's id out of the reply.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.JsonObject;

public final class NewGroupRequest extends BaseRequest {
   private final String groupName;
   private final String groupDesc;
   /**
    * Boxed, so the level can be left null, unlike the int type and flag beside it.
    */
   private final Integer groupLevel;
   private final int groupType;
   private final int flag;
   private final String avatarMediaId;

   public NewGroupRequest(final String groupName, final String groupDesc, final Integer groupLevel, final int groupType, final int flag, final String avatarMediaId, final long requestId, final long uid) {
      super(requestId, uid);
      this.groupName = groupName;
      this.groupDesc = groupDesc;
      this.groupLevel = groupLevel;
      this.groupType = groupType;
      this.flag = flag;
      this.avatarMediaId = avatarMediaId;
   }

   @Override
   protected Object result(final JsonObject data) {
      return data.get("gid").getAsLong();
   }
}
