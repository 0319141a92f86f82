/*
 * Command carrying a target id together with a user name and an app key. All three are sent as
 * JSON fields next to the inherited ids.
 */
package cn.zensaro.biz.request.command;

public final class FriendDeleteRequest extends BaseRequest {
   private final long targetId;
   private final String userName;
   private final String appKey;

   public FriendDeleteRequest(final long targetId, final String userName, final String appKey, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
      this.userName = userName;
      this.appKey = appKey;
   }
}
