/*
 * Holds four ids, an integer type and a text for one operation request, and leaves reply handling
 * to the base request.
 */
package cn.zensaro.biz.request.command;

public final class TextOperationRequest extends BaseRequest {
   private final long targetId;
   private final long relatedId;
   private final long referenceId;
   private final long extraId;
   /**
    * Stored as a raw int; nothing here limits it to a fixed set of values.
    */
   private final int type;
   private final String text;

   public TextOperationRequest(final long targetId, final long relatedId, final long referenceId, final long extraId, final int type, final String text, final long requestId, final long uid) {
      super(requestId, uid);
      this.targetId = targetId;
      this.relatedId = relatedId;
      this.referenceId = referenceId;
      this.extraId = extraId;
      this.type = type;
      this.text = text;
   }
}
