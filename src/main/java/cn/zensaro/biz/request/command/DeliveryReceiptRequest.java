/*
 * Command whose JSON body carries three long keys and an int version alongside the ids inherited
 * from BaseRequest. No reply data is used, so the callback gets only code and message.
 */
package cn.zensaro.biz.request.command;

public final class DeliveryReceiptRequest extends BaseRequest {
   private final long syncKey;
   private final long eventKey;
   private final long receiptKey;
   private final int syncVersion;

   public DeliveryReceiptRequest(final long syncKey, final long eventKey, final long receiptKey, final int syncVersion, final long requestId, final long uid) {
      super(requestId, uid);
      this.syncKey = syncKey;
      this.eventKey = eventKey;
      this.receiptKey = receiptKey;
      this.syncVersion = syncVersion;
   }
}
