/*
 * Sends a group message through MessageSendRequest, passing the sending options and the message
 * through unchanged. Argument order is requestId, then uid.
 */
package cn.zensaro.biz.request.command;

import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

public final class GroupMessageRequest extends MessageSendRequest {
   public GroupMessageRequest(final long targetId, final String body, final long requestId, final long uid, final MessageSendingOptions options, final Message message) {
      super(targetId, body, requestId, uid, options, message);
   }
}
