/*
 * Holds the per-gid entry used by the batch group fetch: a fixed gid plus group info that the
 * batch task fills in after a successful response.
 */
package cn.zensaro.biz.httptask.task;

public final class GetGroupInfoListTaskMng {
   public static final class GroupEntity {
      public final long gid;
      public cn.zensaro.biz.conversation.GroupEntity info;

      public GroupEntity(long gid, cn.zensaro.biz.conversation.GroupEntity info) {
         this.gid = gid;
         this.info = info;
      }
   }
}
