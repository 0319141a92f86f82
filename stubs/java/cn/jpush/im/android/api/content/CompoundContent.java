// Replacement for the IM SDK's public API: content made of several media parts.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.model.Message;

public abstract class CompoundContent extends MessageContent {
   public abstract void clearLocalInfosWhenSend();

   public abstract void autoDownloadWhenMsgReceived(Message message, DownloadCompletionCallback callback);
}
