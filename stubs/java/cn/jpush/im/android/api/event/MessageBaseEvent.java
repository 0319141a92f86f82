// Replacement for the IM SDK's public API: base of the message events, with a result code.
package cn.jpush.im.android.api.event;

public abstract class MessageBaseEvent {
   protected final int responseCode;
   protected final String responseDesc;

   protected MessageBaseEvent(int responseCode, String responseDesc) {
      this.responseCode = responseCode;
      this.responseDesc = responseDesc;
   }
}
