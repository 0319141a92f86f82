/*
 * Read-only holder for a conversation's unreceipt count and its modification time, exposed through
 * getters alone.
 */
package cn.zensaro.biz.request.proto;

public final class ConversationProto {
   public static final class ConversationInfo {
      private int unreceiptCount;
      private long unreceiptMtime;

      public int getUnreceiptCount() {
         return unreceiptCount;
      }

      public long getUnreceiptMtime() {
         return unreceiptMtime;
      }
   }
}
