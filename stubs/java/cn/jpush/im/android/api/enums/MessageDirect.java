// Replacement for the IM SDK's public API: whether a message was sent or received.
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
   send, receive
}
