/*
 * Holds raw bytes and an on/off flag for an upload request. The bytes are an immutable protobuf
 * ByteString.
 */
package cn.zensaro.biz.request.command;

import com.google.protobuf.ByteString;

public final class UploadFileRequest extends BaseRequest {
   private final boolean enabled;
   private final ByteString data;

   public UploadFileRequest(final long uid, final long requestId, final boolean enabled, final ByteString data) {
      super(requestId, uid);
      this.enabled = enabled;
      this.data = data;
   }
}
