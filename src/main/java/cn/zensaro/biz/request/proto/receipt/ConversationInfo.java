/*
 * Read-only receipt state for one message, exposed through getters only: its server id, its
 * unreceipt count and a modification time.
 */
package cn.zensaro.biz.request.proto.receipt;

public final class ConversationInfo {
   private long serverMsgId;
   private int unreceiptCount;
   private long unreceiptMtime;

   public long getServerMsgId() {
      return serverMsgId;
   }

   public int getUnreceiptCount() {
      return unreceiptCount;
   }

   public long getUnreceiptMtime() {
      return unreceiptMtime;
   }
}
